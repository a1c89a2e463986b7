package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.miderix.LogoHeader
import app.miderix.MideRixCard as ProExperienceCard
import kotlinx.coroutines.CoroutineScope
import menu.DrawerContent
import common.AppPrefs.prefs

/**
 * Declared on ColumnScope so it lays out inside the column that ModalDrawerSheet provides.
 */
@Composable
fun ColumnScope.DrawerSheetContent(
   onCloseClick: () -> Unit,
   onPrivacyClick: () -> Unit,
   onHelpClick: () -> Unit,
   onRateClick: () -> Unit,
   onShareClick: () -> Unit,
   onRestoreClick: () -> Unit,
   onPurchaseClick: () -> Unit,
   onContactClick: () -> Unit,
   scope: CoroutineScope,
   drawerState: DrawerState
) {
    // Without the in-app purchase the upgrade card is shown instead of the logo
    if (!prefs.getBoolean("INAPPPURCHASE", false)) ProExperienceCard(
        onDismiss = onCloseClick
    ) else {
        Column(
            modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LogoHeader()
        }
    }
    // The menu's close action is the drawer-closing CloseDrawerAction, not the caller's
    // onCloseClick. That callback reaches only the upgrade card.
    DrawerContent(onPrivacyClick = onPrivacyClick,
        onHelpClick = onHelpClick,
        onRateClick = onRateClick,
        onShareClick = onShareClick,
        onRestoreClick = onRestoreClick,
        onPurchaseClick = onPurchaseClick,
        onContactClick = onContactClick,
        onCloseClick = CloseDrawerAction(scope = scope, sheetState = drawerState)
    )

}

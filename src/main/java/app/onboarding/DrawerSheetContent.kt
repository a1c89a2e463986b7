/*
 * Builds the drawer body: a header chosen by a stored purchase flag, followed by the shared menu.
 * The header is either an upgrade card wired to onProCardClick or a centred logo. The menu gets
 * the other callbacks unchanged, and its close action closes drawerState through scope.
 */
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
 * The purchase flag is read from prefs each time this composes, not observed as state, so a change
 * shows only on the next recomposition. A missing key counts as not purchased.
 */
@Composable
fun ColumnScope.DrawerSheetContent(
   onProCardClick: () -> Unit,
   onTipsClick: () -> Unit,
   onCheckUpdatesClick: () -> Unit,
   onSendLogClick: () -> Unit,
   onExploreAppsClick: () -> Unit,
   onShareAppClick: () -> Unit,
   onContactSupportClick: () -> Unit,
   onAboutClick: () -> Unit,
   scope: CoroutineScope,
   drawerState: DrawerState
) {
    // Without the in-app purchase the upgrade card is shown instead of the logo
    if (!prefs.getBoolean("INAPPPURCHASE", false)) ProExperienceCard(
        onDismiss = onProCardClick
    ) else {
        // A full-width padded column keeps the logo centred horizontally inside the sheet.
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
    // onProCardClick. That callback reaches only the upgrade card.
    DrawerContent(onTipsClick = onTipsClick,
        onCheckUpdatesClick = onCheckUpdatesClick,
        onSendLogClick = onSendLogClick,
        onExploreAppsClick = onExploreAppsClick,
        onShareAppClick = onShareAppClick,
        onContactSupportClick = onContactSupportClick,
        onAboutClick = onAboutClick,
        onCloseClick = CloseDrawerAction(scope = scope, drawerState = drawerState)
    )

}

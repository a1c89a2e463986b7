package app.onboarding

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps the drawer menu in a material3 sheet and passes every callback through unchanged.
 */
@Composable
fun DrawerThemeContent(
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
    // ModalDrawerSheet supplies the ColumnScope that DrawerSheetContent requires.
    ModalDrawerSheet {
        DrawerSheetContent(onCloseClick = onCloseClick,
            onPrivacyClick = onPrivacyClick,
            onHelpClick = onHelpClick,
            onRateClick = onRateClick,
            onShareClick = onShareClick,
            onRestoreClick = onRestoreClick,
            onPurchaseClick = onPurchaseClick,
            onContactClick = onContactClick,
            scope = scope,
            drawerState = drawerState
        )
    }
}

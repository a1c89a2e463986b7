/*
 * Wraps the drawer body in a Material 3 ModalDrawerSheet and passes every callback, the scope and
 * drawerState straight through to DrawerSheetContent.
 */
package app.onboarding

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

@Composable
fun DrawerThemeContent(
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
    // ModalDrawerSheet gives its content a ColumnScope receiver, which DrawerSheetContent needs
    // because it is declared as an extension on ColumnScope.
    ModalDrawerSheet {
        DrawerSheetContent(onProCardClick = onProCardClick,
            onTipsClick = onTipsClick,
            onCheckUpdatesClick = onCheckUpdatesClick,
            onSendLogClick = onSendLogClick,
            onExploreAppsClick = onExploreAppsClick,
            onShareAppClick = onShareAppClick,
            onContactSupportClick = onContactSupportClick,
            onAboutClick = onAboutClick,
            scope = scope,
            drawerState = drawerState
        )
    }
}

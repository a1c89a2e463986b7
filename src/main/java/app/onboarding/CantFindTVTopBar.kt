package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import app.miderix.showAppBar
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CantFindTVTopBar(
    scope: CoroutineScope,
    drawerState: DrawerState,
    refreshDevices: () -> Unit,
    onDismiss: () -> Unit
) {

    // The title slot gets empty styled text and the navigation-icon slot holds the menu button. The
    // refresh button runs refreshDevices, then onDismiss.
    showAppBar(
        title = TopBarComposables.emptyText,
        navigationIcon = {
            DrawerMenuButton(
                drawerState = drawerState,
                scope = scope
            )
        },
        actions = {
            RefreshAndDismissButton(
                onRefresh = refreshDevices,
                onDismiss = onDismiss
            )
        }
    )
}

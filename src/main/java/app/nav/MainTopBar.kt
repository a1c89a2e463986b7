package app.nav

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import app.miderix.showAppBar
import app.onboarding.TopBarComposables

@Composable
fun MainTopBar(
    scope: CoroutineScope,
    drawerState: DrawerState,
    onRefresh: () -> Unit
) {
    // The bar is rebuilt with the current scope and onRefresh: the menu button on the left, the
    // onRefresh button on the right.
    showAppBar(TopBarComposables.emptyText, { TopBarContent(drawerState, scope) }, { RefreshButton(onRefresh) })
}

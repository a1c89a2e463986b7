/*
 * Shows the top bar's menu icon button. Each click goes through ToggleDrawerAction, which launches
 * a drawer toggle in scope.
 */
package app.nav

import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import app.onboarding.TopBarComposables

@Composable
fun TopBarContent(
    drawerState: DrawerState,
    scope: CoroutineScope
) {
    IconButton(onClick = ToggleDrawerAction(drawerState, scope), content = TopBarComposables.menuIcon)
}

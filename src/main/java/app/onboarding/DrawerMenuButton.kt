/*
 * Shows a menu icon button whose tap opens or closes the drawer from a coroutine launched in the
 * caller's scope.
 */
package app.onboarding

import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DrawerMenuButton(scope: CoroutineScope, drawerState: DrawerState) {
    IconButton(
        onClick = {
            scope.launch {
                // toggleDrawer is a suspend function, so it can only run inside this coroutine.
                toggleDrawer(drawerState)
            }
        },
        content = TopBarComposables.menuIcon
    )
}

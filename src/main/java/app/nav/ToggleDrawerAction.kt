package app.nav

import androidx.compose.material3.DrawerState
import app.onboarding.toggleDrawer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleDrawerAction(
    val drawerState: DrawerState,
    val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The click hands the drawer toggle to scope.
        scope.launch { toggleDrawer(drawerState) }
    }
}

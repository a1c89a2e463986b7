/*
 * Turns closing a drawer into a plain no-argument callback that launches DrawerState.close in the
 * given coroutine scope.
 */
package app.onboarding

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseDrawerAction(
    val drawerState: DrawerState,
    val scope: CoroutineScope
    ) :Function0<Unit> {
    override fun invoke() {
        scope.launch {
            drawerState.close()
        }
    }
}

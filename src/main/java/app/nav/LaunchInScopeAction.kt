package app.nav

import androidx.compose.material3.DrawerState
import app.onboarding.ExpandSheetCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchInScopeAction(
    val scaffoldState: DrawerState,
    val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // The click hands the drawer toggle to scope.
        scope.launch { ExpandSheetCoroutine(scaffoldState) }
    }
}

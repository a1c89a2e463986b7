package app.nav

import tg.c0_2

class LaunchInScopeAction(
    val scaffoldState: androidx.compose.material3.k0_2,
    val scope: c0_2
) : () -> Unit {
    override fun invoke() {
        // The click hands DrawerStateCoroutine, built with a null second argument, to scope.
        tg.e_2.b(scope, null, 0, DrawerStateCoroutine(scaffoldState, null), 3)
    }
}

/*
 * Callable usable as a () -> Unit; each invocation navigates navigator to route.
 */
package app.nav

import androidx.navigation.NavHostController

class NavigateOnLongPress(val navigator: NavHostController, val route: String) : () -> Unit {
    override fun invoke() {
        navigator.navigate(route)
    }
}

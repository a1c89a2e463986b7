/*
 * Function object whose every invoke() call navigates navigator to the captured route.
 */
package app.nav

import androidx.navigation.NavHostController

class NavigateOnRetry(val navigator: NavHostController, val route: String) : () -> Unit {
    override fun invoke() {
        navigator.navigate(route)
    }
}

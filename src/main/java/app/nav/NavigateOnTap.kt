/*
 * A () -> Unit callback that navigates navigator to the stored route.
 */
package app.nav

import androidx.navigation.NavHostController

class NavigateOnTap(val navigator: NavHostController, val route: String) : () -> Unit {
    override fun invoke() {
        navigator.navigate(route)
    }
}

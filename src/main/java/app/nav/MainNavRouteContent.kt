/*
 * Draws HomeScreen for a navigation entry. The first action navigates to route, the third
 * navigates to title used as a route, and the second does nothing.
 */
package app.nav

import app.galvorix.HomeScreen
import app.navigation.deeplink.f_2
import app.navigation.deeplink.j0_2

class MainNavRouteContent(
    val navController: j0_2,
    val route: String,
    val title: String
) : (w.k_2, f_2, r0.i_2, Int) -> Unit {
    override fun invoke(
        scope: w.k_2,
        entry: f_2,
        composer: r0.i_2,
        changed: Int
    )
    {
        HomeScreen(NavigateRouteAction2(navController, route),
            EmptyUnitLambda.instance, NavigateToMirroringAction(navController, title), composer, 48)
    }
}

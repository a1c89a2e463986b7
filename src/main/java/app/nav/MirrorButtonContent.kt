package app.nav

import android.app.Activity
import app.ui.gopro.NavigationBarHelper
import app.navigation.deeplink.f_2
import app.navigation.deeplink.j0_2

class MirrorButtonContent(
    val action: () -> Unit,
    val navController: j0_2,
    val activity: Activity,
    val route: String
) : (w.k_2, f_2, r0.i_2, Int) -> Unit {
    override fun invoke(
        scope: w.k_2,
        entry: f_2,
        composer: r0.i_2,
        changed: Int
    )
    {
        composer.e(1179198673)
        // The wrapper is rebuilt only when action differs from last time or nothing is stored yet,
        // so render otherwise gets the same instance.
        val actionChanged = composer.m(action)
        var remembered = composer.f()
        if (actionChanged || remembered == r0.i_2.a_2.a) {
            remembered = InvokeUnitLambda(action)
            composer.D(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val action = remembered as () -> Unit
        composer.I()
        // The second button gets a new ResumeOrStartMirroringAction on every call.
        NavigationBarHelper.render(action, ResumeOrStartMirroringAction(activity, navController, route), composer, 0)
    }
}

package app.nav

import tg.c0_2

class TopBarContent(
    val scaffoldState: androidx.compose.material3.k0_2,
    val scope: c0_2
) : (r0.i_2, Int) -> Unit {
    override fun invoke(
        composer: r0.i_2,
        changed: Int
    )
    {
        // Drawing is skipped only when changed & 0xb is exactly 2, e.g. 2 or 6, and u() is true.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            androidx.compose.material3.r0_2.a(LaunchInScopeAction(scaffoldState, scope), null, false, null, null, MainScreenIcons.menuIcon, composer, 196608, 30)
        }
    }
}

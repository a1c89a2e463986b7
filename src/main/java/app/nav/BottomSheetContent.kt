package app.nav

import tg.c0_2
import app.miderix.AppTopBar

class BottomSheetContent(
    val scope: c0_2,
    val scaffoldState: androidx.compose.material3.k0_2,
    val action: () -> Unit
) : (r0.i_2, Int) -> Unit {
    override fun invoke(
        composer: r0.i_2,
        changed: Int
    )
    {
        // Same skip test as TopBarContent; otherwise the bar is rebuilt with the current scope and
        // action.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            // Each slot goes through y0.b_2.b with its own fixed integer; keep each integer paired
            // with its content.
            AppTopBar(MainScreenIcons.topBarTitle, y0.b_2.b(composer, -1847307215, TopBarContent(scaffoldState, scope)), y0.b_2.b(composer, -466146928, MirrorButtonAction(action)),
                composer, 438, 0)
        }
    }
}

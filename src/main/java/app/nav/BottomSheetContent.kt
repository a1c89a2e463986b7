package app.nav

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import app.miderix.showAppBar
import app.onboarding.OfferComposables

@Composable
fun BottomSheetContent(
    scope: CoroutineScope,
    scaffoldState: DrawerState,
    action: () -> Unit
) {
    // The bar is rebuilt with the current scope and action: the menu button on the left, the
    // action button on the right.
    showAppBar(OfferComposables.emptyText, { TopBarContent(scaffoldState, scope) }, { MirrorButtonAction(action) })
}

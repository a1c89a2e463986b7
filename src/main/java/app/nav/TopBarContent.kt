package app.nav

import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import app.onboarding.OfferComposables

@Composable
fun TopBarContent(
    scaffoldState: DrawerState,
    scope: CoroutineScope
) {
    IconButton(onClick = LaunchInScopeAction(scaffoldState, scope), content = OfferComposables.primaryIcon)
}

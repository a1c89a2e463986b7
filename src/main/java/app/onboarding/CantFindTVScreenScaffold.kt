package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.Scaffold
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CantFindTVScreenScaffold(
    scope: CoroutineScope,
    drawerState: DrawerState,
    refreshDevices: () -> Unit,
    onDismiss: () -> Unit,
    navigateHelpFindTV: () -> Unit
) {

    // onDismiss is wired twice: to the top-bar refresh button and to the body. The body's help link
    // runs navigateHelpFindTV.
    Scaffold(
        topBar = {
            CantFindTVTopBar(
                refreshDevices = refreshDevices,
                onDismiss = onDismiss,
                scope = scope,
                drawerState = drawerState
            )
        },
        content = {
            CantFindTVBody(
                navigateHelpFindTV = navigateHelpFindTV,
                onDismiss = onDismiss
            )
        }
    )
}

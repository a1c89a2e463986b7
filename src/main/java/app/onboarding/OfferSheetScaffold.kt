package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.Scaffold
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OfferSheetScaffold(
    state: CoroutineScope,
    scaffoldState: DrawerState,
    onClose: () -> Unit,
    onNext: () -> Unit,
    onSkip: () -> Unit
) {

    // onNext is wired twice: to the top-bar secondary button and to the body's secondary action.
    // The body's primary action skips instead.
    Scaffold(
        topBar = {
            OfferScaffoldContent(
                onClose = onClose,
                onNext = onNext,
                state = state,
                scaffoldState = scaffoldState
            )
        },
        content = {
            OfferSheetBody(
                onPrimary = onSkip,
                onSecondary = onNext
            )
        }
    )
}

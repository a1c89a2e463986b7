package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import app.miderix.showAppBar
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OfferScaffoldContent(
    state: CoroutineScope,
    scaffoldState: DrawerState,
    onClose: () -> Unit,
    onNext: () -> Unit
) {

    // The title slot gets empty styled text and the navigation-icon slot holds the menu button. onClose
    // drives the primary button, onNext the secondary one.
    showAppBar(
        title = OfferComposables.emptyText,
        navigationIcon = {
            SheetContent(
                sheetState = scaffoldState,
                scope = state
            )
        },
        actions = {
            OnboardingButtonContent(
                onPrimaryClick = onClose,
                onSecondaryClick = onNext
            )
        }
    )
}

package app.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.k0_2
import androidx.compose.runtime.Composable
import app.miderix.AppBarLayout
import tg.c0_2

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OfferScaffoldContent(
    state: c0_2,
    scaffoldState: k0_2,
    onClose: () -> Unit,
    onNext: () -> Unit
) {

    // The top-bar slot gets empty styled text and the scaffold-state slot holds the sheet. onClose
    // drives the primary button, onNext the secondary one.
    AppBarLayout.showAppBar(
        topBar = OfferComposables.emptyText,
        scaffoldState = {
            SheetContent(
                sheetState = scaffoldState,
                scope = state
            )
        },
        bottomBar = {
            OnboardingButtonContent(
                onPrimaryClick = onClose,
                onSecondaryClick = onNext
            )
        }
    )
}

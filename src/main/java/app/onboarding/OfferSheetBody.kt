package app.onboarding

import androidx.compose.runtime.Composable

/**
 * Passes both callbacks unchanged, in the same order, to CantFindTVScreen.
 */
@Composable
fun OfferSheetBody(
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    CantFindTVScreen(
        navigateHelpFindTV = onPrimary,
        onDismiss = onSecondary
    )
}

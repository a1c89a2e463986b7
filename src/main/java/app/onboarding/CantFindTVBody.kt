/*
 * Passes both callbacks unchanged to CantFindTVScreen, adding no state or layout.
 */
package app.onboarding

import androidx.compose.runtime.Composable

@Composable
fun CantFindTVBody(
    navigateHelpFindTV: () -> Unit,
    onDismiss: () -> Unit
) {
    CantFindTVScreen(
        navigateHelpFindTV = navigateHelpFindTV,
        onDismiss = onDismiss
    )
}

/*
 * Provides the app bar's back button, which draws the shared back arrow and calls navigateBack
 * when clicked.
 */
package app.ui.gopro

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The back button for the app bar.
 */
@Composable
fun BackButtonContent(navigateBack: () -> Unit) {
    IconButton(
        onClick = remember(navigateBack) { NavigateCallback(navigateBack) },
        content = AboutComposables.backIconComposable
    )
}

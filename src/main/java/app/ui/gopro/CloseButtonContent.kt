/*
 * Draws an icon button that calls onClose on each click, using GoProComposables.navigationIcon as
 * its icon.
 */
package app.ui.gopro

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun CloseButtonContent(
    onClose: () -> Unit,
) {
    IconButton(
        onClick = { onClose() },
        content = GoProComposables.navigationIcon,
    )
}

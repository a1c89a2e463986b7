/*
 * White filled back-arrow icon for a navigation button; with no content description, screen
 * readers get no label for it.
 */
package app.mirror

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun NavigationIconContent() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.White
    )
}

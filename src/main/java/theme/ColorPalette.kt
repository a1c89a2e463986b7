/*
 * Named Compose colors, each given as a 32-bit ARGB literal.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * Color codes.
 */
object ColorPalette {
    val Black = Color(0xFF000000)
    val Neutral = Color(0xFFEF9847)

    val Gray = Color(0xFFAB5A0E)

    val LightGray = Color(0xFFAF6826)
}

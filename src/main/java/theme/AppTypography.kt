/*
 * Builds one font family from three weights of a bundled font, then a Material 3 typography whose
 * two overridden text styles use it; any style not passed keeps the library default.
 */
package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R

/**
 * Typography tokens for the application.
 */
object AppTypography {

    /**
     * Each Font ties a weight to its own resource, so a style asking for SemiBold, Bold or Normal
     * picks the matching file.
     */
    val fontFamily = FontFamily(
        Font(resId = R.font.plus_jakarta_sans_semibold, weight = FontWeight.SemiBold),
        Font(resId = R.font.plus_jakarta_sans_bold, weight = FontWeight.Bold),
        Font(resId = R.font.plus_jakarta_sans_regular, weight = FontWeight.Normal)
    )

    /**
     * Must stay below fontFamily, because object properties initialise in order and this reads it.
     */
    val typography = Typography(
        titleLarge = TextStyle(
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            letterSpacing = 0.15.sp,
            lineHeight = 25.2.sp,
        ),
        bodyLarge = TextStyle(
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontFamily,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp,
        ),
    )
}

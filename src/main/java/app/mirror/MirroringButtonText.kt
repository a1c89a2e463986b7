/*
 * Draws the fixed start-mirroring label in white, at 16 sp medium weight with 24 sp line height,
 * in the app's font family.
 */
package app.mirror

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

@Composable
fun MirroringButtonText() {
    // The text always comes from one resource, unlike MirroringButtonContent, which follows a
    // state value.
    Text(
        text = stringResource(R.string.start_mirroring_button),
        style = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppTypography.fontFamily,
            lineHeight = 24.sp
        )
    )
}

package app.ui.gopro

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.mirrormeister.R

/**
 * Composables that are used in various places through the AboutScreen screen.
 */
object AboutComposables {
    /**
     * Renders the title of the app bar for the screen.
     */
    val titleComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.about_screen_title),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = appFontFamily,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * Renders the back arrow icon of the back button.
     */
    val backIconComposable: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}

/*
 * Provides the composable pieces of the go-pro screen: a bold white title, a back-arrow icon and a
 * row-scoped continue label. Each is a lambda stored once in an object, so every caller receives
 * the same instance. titleText and navigationIcon take no receiver and fit any plain composable
 * slot, while continueButton needs a RowScope receiver. The title takes its font family from the
 * app typography, imported under the alias appFontFamily.
 */
package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.dornetor.mirrormeister.R
import theme.AppTypography.fontFamily as appFontFamily

object GoProComposables {
    
    /**
     * A 24sp line height over a 16sp font leaves 8sp of extra vertical space per line.
     */
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.go_pro_screen_title),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 24.sp
            )
        )
    }
    
    /**
     * With a null contentDescription, accessibility services have no label to announce for this
     * icon.
     */
    val navigationIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
    
    val continueButton: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // fillMaxWidth makes the text box span the column, so the centre alignment places the
            // box and the text stays start-aligned within it.
            Text(
                text = stringResource(R.string.label_continue),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}

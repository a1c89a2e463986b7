/*
 * Holds two button labels as composable RowScope lambdas, each one bold 16sp Text from a string
 * resource, ready to pass as a Button's content.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

object SettingsButtons {
    val checkSettingsButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.check_settings),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF5B5B5B)
        )
    }

    /**
     * Styled like the check-settings label, but with white text instead of grey 0xFF5B5B5B.
     */
    val watchVideoButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.watch_video),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
    }
}

/*
 * Holds two button labels as composable RowScope lambdas, each drawing one bold 16sp string
 * resource, so a Button can take them directly as its content.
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

object BrowserButtons {
    val installInBrowserButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.install_in_browser),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF5B5B5B)
        )
    }

    /**
     * White text: ReceiverInstallScreen puts this label on the primary-colored Done button and the
     * grey label above on the white install button.
     */
    val doneButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.done),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
    }
}

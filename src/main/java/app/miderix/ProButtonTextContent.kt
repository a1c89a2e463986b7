/*
 * Holds a row-scoped composable label for the pro button: it reads pro_experience_button from
 * string resources and draws it in bold 14 sp app font with a 24 sp line height.
 */
package app.miderix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.mirrormeister.R

internal object ProButtonTextContent {
	@JvmField
	internal val content: @Composable RowScope.() -> Unit = {
		Text(text = stringResource(R.string.pro_experience_button), style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily, lineHeight = 24.sp))
	}
}

/*
 * Draws the app logo, a gap and the app name in bold; all three are emitted without a container of
 * their own, so the caller's layout decides how they are arranged.
 */
package app.miderix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.mirrormeister.R

@Composable
internal fun LogoHeader() {
	// The logo has a fixed size, leaving room for what follows it, and is always tinted black.
	Image(
		modifier = Modifier.size(96.dp),
		painter = painterResource(id = R.drawable.app_logo),
		colorFilter = ColorFilter.tint(Color.Black),
		contentDescription = null,
	)
	// Only a height is set, so this spacer adds room only when the caller stacks these items
	// vertically; in a horizontal layout it has zero width.
	Spacer(modifier = Modifier.height(16.dp))

	// The title is the app's name.
	Text(
		text = stringResource(R.string.app_name),
		style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily, lineHeight = 24.sp),
	)
}

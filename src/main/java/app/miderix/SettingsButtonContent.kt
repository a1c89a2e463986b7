/*
 * Keeps a row-scoped composable for a settings button: a filled settings icon and the word
 * Settings, centred side by side inside a Row of their own.
 */
package app.miderix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SettingsButtonContent {
	@JvmField
	internal val content: @Composable RowScope.() -> Unit = {
		Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
			Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
			// A 4 dp horizontal gap between icon and text; because the icon has no content
			// description, the text is the only label this content provides.
			Spacer(modifier = Modifier
					.width(4.dp))
			Text(text = "Settings")
		}
	}
}

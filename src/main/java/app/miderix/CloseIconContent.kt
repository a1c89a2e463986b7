/*
 * Keeps one composable lambda drawing the filled Material close icon with a null content
 * description, so accessibility services treat it as decorative.
 */
package app.miderix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object CloseIconContent {
	@JvmField
	internal val content: @Composable () -> Unit = {
		Icon(imageVector = Icons.Filled.Close, contentDescription = null)
	}
}

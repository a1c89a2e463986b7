/*
 * Holds one shared row-scoped composable lambda that labels a button with the text Cancel.
 */
package app.miderix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CancelButtonContent {
	@JvmField
	internal val content: @Composable RowScope.() -> Unit = {
		Text(text = "Cancel")
	}
}

/*
 * Shared composable lambda showing the fixed title text No Wifi Connection.
 */
package app.miderix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NoWifiTextContent {
	@JvmField
	internal val content: @Composable () -> Unit = {
		Text(text = "No Wifi Connection")
	}
}

/*
 * Mutable shared slots for a no-wifi dialog: row-scoped cancel and settings button contents plus
 * title and body text, each starting from the matching content object.
 */
package app.miderix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object DialogTextSingletons {
	@JvmField
	internal var cancelButton: @Composable RowScope.() -> Unit = CancelButtonContent.content

	@JvmField
	internal var settingsButton: @Composable RowScope.() -> Unit = SettingsButtonContent.content

	@JvmField
	internal var noWifiTitle: @Composable () -> Unit = NoWifiTextContent.content

	@JvmField
	internal var noWifiText: @Composable () -> Unit = WifiPromptTextContent.content
}

/*
 * Mutable shared slot for the close icon, starting from CloseIconContent's filled close icon.
 */
package app.miderix

import androidx.compose.runtime.Composable

internal object CloseButtonSingletons {
	@JvmField
	internal var closeIcon: @Composable () -> Unit = CloseIconContent.content
}

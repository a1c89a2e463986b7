/*
 * Shared empty composable lambda; EmptySingletons uses it as the starting value of contentB.
 */
package app.miderix

import androidx.compose.runtime.Composable

internal object ContentBContent {
	// Renders nothing.
	@JvmField
	internal val content: @Composable () -> Unit = {}
}

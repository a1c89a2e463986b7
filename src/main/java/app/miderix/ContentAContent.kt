/*
 * Shared empty composable lambda; EmptySingletons uses it as the starting value of contentA.
 */
package app.miderix

import androidx.compose.runtime.Composable

internal object ContentAContent {
	// Renders nothing.
	@JvmField
	internal val content: @Composable () -> Unit = {}
}

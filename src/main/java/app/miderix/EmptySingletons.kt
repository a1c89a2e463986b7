/*
 * Two mutable shared slots, contentA and contentB, both starting from composables that draw
 * nothing.
 */
package app.miderix

import androidx.compose.runtime.Composable

internal object EmptySingletons {
	@JvmField
	internal var contentA: @Composable () -> Unit = ContentAContent.content

	@JvmField
	internal var contentB: @Composable () -> Unit = ContentBContent.content
}

/*
 * Mutable shared slot for the pro button's label, starting from the resource-backed
 * ProButtonTextContent label.
 */
package app.miderix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ProButtonSingletons {
	@JvmField
	internal var proButtonText: @Composable RowScope.() -> Unit = ProButtonTextContent.content
}

/*
 * Draws one lazy-list row per index by looking up the renderer, building a remembered select
 * action from both click callbacks, and passing both to RendererItem.
 */
package app.ui.renderers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cast.DlnaRenderer

class RenderersList(
    private val renderers: List<DlnaRenderer>,
    private val onItemClick: () -> Unit,
    private val onItemLongClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // getOrNull means an out-of-range index, such as 5 in a three-item list, draws nothing
        // instead of throwing.
        val renderer = renderers.getOrNull(index)
        if (renderer != null) {
            // Keep the combined action stable across recompositions while both callbacks are unchanged
            val selectAction = remember(onItemClick, onItemLongClick) {
                // The click callback becomes onAfterOnBoarding and the long-click callback becomes
                // onMainScreen.
                RendererSelectAction(
                    onAfterOnBoarding = onItemClick,
                    onMainScreen = onItemLongClick
                )
            }
            RendererItem(
                renderer = renderer,
                onSelect = selectAction
            )
        }
    }
}

/*
 * Lazy-list item body that renders PlanListItemAlt for planItems[index]; the index must lie within
 * planItems, or the lookup throws.
 */
package app.ui.gopro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.galvorix.PlanItem

internal class PlanListItemContentAlt(
    private val planItems: List<PlanItem>,
) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        PlanListItemAlt(planItem = planItems[index])
    }
}

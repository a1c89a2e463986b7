/*
 * Click action that stores its fixed plan into the shared selection state, replacing any earlier
 * choice.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan

internal class SelectPlanAction(
    private val planState: MutableState<SubscriptionPlan?>,
    private val plan: SubscriptionPlan,
) : () -> Unit {
    override fun invoke() {
        planState.value = plan
    }
}

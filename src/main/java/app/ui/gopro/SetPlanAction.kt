package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan

/**
 * Sets the plan state to the given plan.
 */
class SetPlanAction(private val planState: MutableState<SubscriptionPlan>, private val plan: SubscriptionPlan) : Function0<Unit> {
    /**
     * The plan is fixed at construction, so each instance always selects the same plan.
     */
    override fun invoke() {
        planState.value = plan
    }
}

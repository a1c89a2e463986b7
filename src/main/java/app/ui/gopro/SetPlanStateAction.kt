/*
 * Callable action that stores the given plan into the shared plan state when invoked.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan

class SetPlanStateAction(
    private val planState: MutableState<SubscriptionPlan>,
    private val plan: SubscriptionPlan
) : Function0<Unit> {
    override fun invoke() {
        planState.value = plan
    }
}

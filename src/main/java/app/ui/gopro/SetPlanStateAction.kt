package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan as GoProProduct

/**
 * Click handler that writes one fixed plan into the shared plan state.
 */
class SetPlanStateAction(
    private val planState: MutableState<GoProProduct>,
    private val plan: GoProProduct
) : Function0<Unit> {
    override fun invoke() {
        planState.value = plan
    }
}

package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan as GoProProduct

/**
 * Click handler that makes plan the selected one, replacing any earlier choice.
 */
internal class SelectPlanAction(
    private val planState: MutableState<GoProProduct?>,
    private val plan: GoProProduct,
) : () -> Unit {
    override fun invoke() {
        planState.value = plan
    }
}

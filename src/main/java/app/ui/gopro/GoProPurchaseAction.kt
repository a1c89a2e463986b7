/*
 * On invoke, starts a purchase in the view model for the plan held in the shared state at that
 * moment.
 */
package app.ui.gopro

import android.app.Activity
import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan
import com.dornetor.app.ui.main.GoProViewModel
import kotlin.jvm.functions.Function0

/**
 * Initiates the purchase flow for the selected product
 */
class GoProPurchaseAction(
    val activity: Activity,
    val state: MutableState<SubscriptionPlan>,
    val viewModel: GoProViewModel
) : Function0<Unit> {
    
    override fun invoke() {
        // state.value is read on each call, so later selection changes are used.
        viewModel.launchPurchase(activity, state.value.sku)
    }
}

/*
 * Starts a purchase for the plan currently held in planState, passing the activity and that plan's
 * sku. planState must be non-null when this is invoked, or the !! throws.
 */
package app.ui.gopro

import android.app.Activity
import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan
import com.dornetor.app.ui.main.GoProViewModel

internal class PurchasePlanAction(
    private val activity: Activity,
    private val planState: MutableState<SubscriptionPlan?>,
    private val viewModel: GoProViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.launchPurchase(activity, planState.value!!.sku)
    }
}

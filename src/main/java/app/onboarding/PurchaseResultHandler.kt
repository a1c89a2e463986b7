/*
 * Reacts to a purchase result by reopening the offers bottom sheet after a cancel or an error, so
 * the user can choose an offer again. Each reopened sheet gets a new SkuSelectionHandler bound to
 * the same activity, so picking an offer there sends its SKU back into launchPurchase.
 */
package app.onboarding

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.dornetor.app.purchase.billing.PurchaseResult

class PurchaseResultHandler(
    private val fragmentManager: FragmentManager,
    private val activity: Activity,
) : (PurchaseResult) -> Unit {

    override fun invoke(result: PurchaseResult) {
        when (result) {
            is PurchaseResult.Success -> {

            }

            PurchaseResult.Canceled -> {
                Log.d("Onboarding4", "Purchase canceled, showing all offers")
                val sheet = PurchaseOffersBottomSheet().apply {
                    // this@PurchaseResultHandler is needed because inside apply, this refers to
                    // the sheet.
                    onPurchaseClicked = SkuSelectionHandler(this@PurchaseResultHandler.activity)
                }
                // Shown through the stored fragment manager under the tag "sheet"; the error
                // branch uses the same tag.
                sheet.show(fragmentManager, "sheet")
            }

            PurchaseResult.Pending -> {

            }

            is PurchaseResult.Error -> {
                Log.e("Onboarding4", "Purchase error: ${result.message}")
                val sheet = PurchaseOffersBottomSheet().apply {
                    onPurchaseClicked = SkuSelectionHandler(this@PurchaseResultHandler.activity)
                }
                sheet.show(fragmentManager, "sheet")
            }
        }
    }
}

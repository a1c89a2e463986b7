/*
 * Records the chosen SKU in productId, then asks goProViewModel, when not null, to launch that
 * purchase.
 */
package app.onboarding

import android.app.Activity

class SkuSelectionHandler(
    private val activity: Activity,
) : (String) -> Unit {

    override fun invoke(selectedSku: String) {
        productId = selectedSku
        goProViewModel?.launchPurchase(
            activity,
            selectedSku
        )
    }
}

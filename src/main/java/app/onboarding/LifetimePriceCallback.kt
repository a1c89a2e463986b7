/*
 * Price observer for the lifetime offer. It logs the price and shows it, followed by a space and
 * the lifetime description, in the sheet's lifetime price text.
 */
package app.onboarding

import android.util.Log
import com.dornetor.mirrormeister.R

class LifetimePriceCallback(private val sheet: PurchaseOffersBottomSheet) : (String) -> Unit {
    override fun invoke(lifetimePrice: String) {
        Log.d("PurchaseOffersBottomSheet", "LIFETIME price $lifetimePrice")
        val desc = sheet.getString(R.string.go_pro_option_lifetime_description)
        sheet.binding.lifetimeOfferPrice?.text = "$lifetimePrice $desc"
    }
}

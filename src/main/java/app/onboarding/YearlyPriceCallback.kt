/*
 * Price observer for the yearly offer: it logs the price and shows it immediately followed, with
 * no space, by the yearly description.
 */
package app.onboarding

import android.util.Log
import com.dornetor.mirrormeister.R

class YearlyPriceCallback(private val sheet: PurchaseOffersBottomSheet) : (String) -> Unit {
    override fun invoke(yearlyPrice: String) {
        Log.d("PurchaseOffersBottomSheet", "YEARLY price $yearlyPrice")
        val desc = sheet.getString(R.string.go_pro_option_yearly_description)
        sheet.binding.yearlyOfferPrice.text = "$yearlyPrice$desc"
    }

}

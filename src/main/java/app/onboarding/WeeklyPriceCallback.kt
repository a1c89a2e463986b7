/*
 * Price observer for the weekly offer: it logs the price and inserts it into the weekly price text
 * through a formatted description string.
 */
package app.onboarding

import android.util.Log
import com.dornetor.mirrormeister.R

class WeeklyPriceCallback(private val sheet: PurchaseOffersBottomSheet) : (String) -> Unit {
    override fun invoke(weeklyPrice: String) {
        Log.d("PurchaseOffersBottomSheet", "weekly price $weeklyPrice")
        sheet.binding.weeklyOfferPrice.text = sheet.getString(
            R.string.onboarding_4_description,
            weeklyPrice
        )
    }
}

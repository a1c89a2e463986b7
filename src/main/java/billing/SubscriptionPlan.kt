package billing

import androidx.annotation.StringRes
import com.dornetor.mirrormeister.R

/**
 * One of the app's store products, named by its product id (SKU): weekly andmmpro004nt, monthly
 * andmmpro001nt, yearly andmmpro002nt, lifetime andmmpro003.
 */
data class SubscriptionPlan(val productId: String) {

    val sku: String
        get() = productId

    /** The plan's name, e.g. "Yearly plan". */
    @StringRes
    fun titleRes(): Int = when (productId) {
        "andmmpro004nt" -> R.string.about_screen_subscription_type_weekly
        "andmmpro001nt" -> R.string.about_screen_subscription_type_monthly
        "andmmpro002nt" -> R.string.about_screen_subscription_type_yearly
        else -> R.string.about_screen_subscription_type_lifetime
    }

    /** What the price pays for, shown after it: " per week", ..., "one-time payment". */
    @StringRes
    fun descriptionRes(): Int = when (productId) {
        "andmmpro004nt" -> R.string.go_pro_option_weekly_description
        "andmmpro001nt" -> R.string.go_pro_option_monthly_description
        "andmmpro002nt" -> R.string.go_pro_option_yearly_description
        else -> R.string.go_pro_option_lifetime_description
    }

    /** The same period text as [descriptionRes]. */
    @StringRes
    fun displayNameRes(): Int = descriptionRes()
}

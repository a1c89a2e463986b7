package util

import billing.SubscriptionPlan

object StringUtil {

    /**
     * The text a plan card shows for [title] as the store gives it: the store appends the app's
     * name in parentheses ("Yearly (App)"), which is cut off. [fallback] is used when nothing is
     * left.
     */
    @Suppress("UNUSED_PARAMETER")
    fun formatTitle(title: String, plan: SubscriptionPlan, fallback: String): String {
        val text = title.substringBefore(" (").trim()
        return text.ifEmpty { fallback }
    }
}

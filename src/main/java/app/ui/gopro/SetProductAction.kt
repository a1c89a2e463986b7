/*
 * Each instance captures one plan and, on invoke, writes it into the shared selection state,
 * replacing the previous choice.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState
import billing.SubscriptionPlan
import kotlin.jvm.functions.Function0

class SetProductAction(
    val selectedProduct: MutableState<SubscriptionPlan>,
    val product: SubscriptionPlan
) : Function0<Unit> {
    override fun invoke() {
        selectedProduct.value = product
    }
}

package purchase

import com.dornetor.app.purchase.billing.BillingDataSource
import com.dornetor.mirrormeister.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The app's view of its purchases over [billingDataSource]: per-SKU flags and one status text.
 */
class PurchaseRepository(val billingDataSource: BillingDataSource, private val defaultScope: CoroutineScope) {

    /** R.string.premium_member while any SKU is owned, else null. */
    val purchaseState: Flow<Int?> =
        combine(billingDataSource.skuStateMap.values) { states ->
            if (states.any { it.purchase == BillingDataSource.SkuPurchase.PURCHASED }) R.string.premium_member else null
        }.stateIn(defaultScope, SharingStarted.WhileSubscribed(), null)

    fun isPurchased(sku: String): Flow<Boolean> =
        billingDataSource.skuStateMap[sku]
            ?.map { it.purchase == BillingDataSource.SkuPurchase.PURCHASED }
            ?.distinctUntilChanged()
            ?: flowOf(false)

    fun flag(sku: String): Flow<Boolean> = isPurchased(sku)

    companion object {
        /** Lifetime. */
        @JvmField
        val INAPP_SKUS = arrayOf("andmmpro003")

        /** Weekly, monthly, yearly. */
        @JvmField
        val SUBSCRIPTION_SKUS = arrayOf("andmmpro004nt", "andmmpro001nt", "andmmpro002nt")

        /** None of the products is consumable. */
        @JvmField
        val AUTO_CONSUME_SKUS = arrayOf<String>()
    }
}

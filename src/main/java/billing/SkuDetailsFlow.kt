/*
 * Turns the billing SKU state into a stream of the product's store title.
 */
package billing

import com.dornetor.app.purchase.billing.BillingDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/**
 * The product's title from the store, once its details are known.
 */
class SkuDetailsFlow(private val skuState: StateFlow<BillingDataSource.SkuState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // States without details are skipped, and an unchanged title is sent once, e.g. two states
        // differing only in price emit one title.
        skuState.mapNotNull { it.details?.title }.distinctUntilChanged().collect(collector)
    }
}

/*
 * Turns the billing SKU state into a stream of the product's store description.
 */
package billing

import com.dornetor.app.purchase.billing.BillingDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/**
 * The product's description from the store, once its details are known.
 */
class SkuInfoFlow(private val skuState: StateFlow<BillingDataSource.SkuState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // States without details are skipped, and an unchanged description is sent once, e.g. a
        // price-only change emits nothing new.
        skuState.mapNotNull { it.details?.description }.distinctUntilChanged().collect(collector)
    }
}

package billing

import com.dornetor.app.purchase.billing.BillingDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/**
 * The product's price from the store, e.g. "$2.99", once its details are known.
 */
class SkuPriceFlow(private val skuState: StateFlow<BillingDataSource.SkuState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        skuState.mapNotNull { it.details?.price }.distinctUntilChanged().collect(collector)
    }
}

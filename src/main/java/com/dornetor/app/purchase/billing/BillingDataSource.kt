/*
 * Keeps one Play Billing client connected and mirrors the store's state into a StateFlow for each
 * known SKU. The init block starts a collector that turns "any SKU PURCHASED" into proStatus, then
 * opens the connection. Once setup finishes, product details and owned purchases are queried, and
 * a lost connection is reopened. Purchases from refresh and from onPurchasesUpdated both pass
 * through handlePurchase, which sets SKU states and records tokens. It consumes auto-consume SKUs
 * and acknowledges the rest. The purchase flows need the SKU's details first, and their outcome
 * returns as a PurchaseResult.
 */
package com.dornetor.app.purchase.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The app's one connection to Play Billing: product details and purchase state per SKU
 * ([skuStateMap]), the purchase flows, and their outcome ([purchaseResult], [proStatus]).
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInappSkus: Array<String>?,
    knownSubscriptionSkus: Array<String>?,
    autoConsumeSkus: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    enum class SkuPurchase { UNPURCHASED, PENDING, PURCHASED }

    /** What is known of one SKU: its store details (null until queried) and whether it is owned. */
    data class SkuState(
        val details: com.android.billingclient.api.SkuDetails? = null,
        val purchase: SkuPurchase = SkuPurchase.UNPURCHASED
    )

    private val inappSkus = knownInappSkus?.toList() ?: emptyList()
    private val subscriptionSkus = knownSubscriptionSkus?.toList() ?: emptyList()
    /**
     * Null arrays become empty collections. The auto-consume set decides which owned SKUs
     * handlePurchase consumes instead of keeping.
     */
    private val autoConsumeSkus = autoConsumeSkus?.toSet() ?: emptySet()

    /**
     * There is one flow per distinct known SKU, fixed at construction, so an SKU listed in both
     * arrays shares one flow. Any SKU the store reports outside this map is ignored.
     */
    val skuStateMap: Map<String, MutableStateFlow<SkuState>> =
        (inappSkus + subscriptionSkus).associateWith { MutableStateFlow(SkuState()) }

    /** Purchase tokens of the owned SKUs, for upgrades. */
    private val purchaseTokens = HashMap<String, String>()

    private val _proStatus = MutableLiveData(false)
    val proStatus: LiveData<Boolean> = _proStatus

    /**
     * No initial value: observers hear nothing until a flow fails to launch or a purchase result
     * arrives.
     */
    private val _purchaseResult = MutableLiveData<PurchaseResult>()
    val purchaseResult: LiveData<PurchaseResult> = _purchaseResult

    /**
     * This object receives flow results in onPurchasesUpdated, and enablePendingPurchases lets
     * purchases arrive in the PENDING state.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        defaultScope.launch {
            // Example: states UNPURCHASED and PURCHASED combine to true. distinctUntilChanged
            // posts only changes, and postValue may be called from any thread.
            combine(skuStateMap.values) { states -> states.any { it.purchase == SkuPurchase.PURCHASED } }
                .distinctUntilChanged()
                .collect { _proStatus.postValue(it) }
        }
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(inappSkus, BillingClient.SkuType.INAPP)
            querySkuDetails(subscriptionSkus, BillingClient.SkuType.SUBS)
            refresh()
        }
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects at once, with no delay, on each disconnect.
        billingClient.startConnection(this)
    }

    private fun querySkuDetails(skus: List<String>, type: String) {
        if (skus.isEmpty()) {
            return
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        billingClient.querySkuDetailsAsync(params) { result, detailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in detailsList) {
                    // Details for an SKU outside the map are dropped.
                    skuStateMap[details.sku]?.update { it.copy(details = details) }
                }
            } else {
                // After a failure the details stay null, so launchFlow for those SKUs posts an
                // error.
                Log.e(TAG, "querySkuDetails $type: ${result.debugMessage}")
            }
        }
    }

    /** Asks the store again which SKUs the account owns. */
    fun refresh() {
        if (!billingClient.isReady) {
            // The connection is still being set up; onBillingSetupFinished refreshes then.
            return
        }
        // One query per type. Each answer resets only that type's SKUs, so an empty subscription
        // answer leaves the in-app state as it is.
        for ((type, skus) in listOf(BillingClient.SkuType.INAPP to inappSkus, BillingClient.SkuType.SUBS to subscriptionSkus)) {
            billingClient.queryPurchasesAsync(type) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Example: with subscription SKUs a and b and one purchase listing b, a is set
                    // UNPURCHASED and b goes through handlePurchase.
                    val ownedSkus = purchases.flatMap { it.skus }.toSet()
                    for (sku in skus) {
                        if (sku !in ownedSkus) {
                            setPurchase(sku, SkuPurchase.UNPURCHASED)
                        }
                    }
                    purchases.forEach { handlePurchase(it) }
                } else {
                    Log.e(TAG, "queryPurchases $type: ${result.debugMessage}")
                }
            }
        }
    }

    private fun setPurchase(sku: String, purchase: SkuPurchase) {
        // An unknown SKU is a no-op, and update applies the copy atomically on the StateFlow.
        skuStateMap[sku]?.update { it.copy(purchase = purchase) }
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> purchase.skus.forEach { setPurchase(it, SkuPurchase.PENDING) }
            Purchase.PurchaseState.PURCHASED -> {
                // Tokens are kept for every SKU of the purchase, consumed ones included, and stay
                // in the map after a later reset.
                purchase.skus.forEach { purchaseTokens[it] = purchase.purchaseToken }
                // If any SKU of the purchase is auto-consumed, the whole purchase is consumed and
                // none of its SKUs is marked PURCHASED.
                if (purchase.skus.any { it in autoConsumeSkus }) {
                    // A consumable is used up at once, so it never stays owned.
                    val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.consumeAsync(params) { result, _ ->
                        Log.d(TAG, "consume ${purchase.skus}: ${result.responseCode}")
                        // Runs for any consume result code, failures included.
                        purchase.skus.forEach { setPurchase(it, SkuPurchase.UNPURCHASED) }
                    }
                    return
                }
                purchase.skus.forEach { setPurchase(it, SkuPurchase.PURCHASED) }
                // The result is only logged. A later refresh tries again while isAcknowledged
                // stays false.
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.acknowledgePurchase(params) { result ->
                        Log.d(TAG, "acknowledge ${purchase.skus}: ${result.responseCode}")
                    }
                }
            }
            else -> purchase.skus.forEach { setPurchase(it, SkuPurchase.UNPURCHASED) }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK answer without purchases is still reported as an error.
                if (purchases.isNullOrEmpty()) {
                    _purchaseResult.postValue(PurchaseResult.Error("No purchase returned"))
                    return
                }
                purchases.forEach { handlePurchase(it) }
                // One pending purchase makes the whole batch Pending. Otherwise Success carries
                // every SKU of every purchase.
                if (purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }) {
                    _purchaseResult.postValue(PurchaseResult.Pending)
                } else {
                    _purchaseResult.postValue(PurchaseResult.Success(purchases.flatMap { it.skus }))
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> _purchaseResult.postValue(PurchaseResult.Canceled)
            else -> {
                // When the item is already owned, refresh lets the local state catch up with the
                // store, and the error is still reported.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    refresh()
                }
                _purchaseResult.postValue(PurchaseResult.Error(billingResult.debugMessage))
            }
        }
    }

    /** True while any SKU is owned. */
    fun isPro(): Boolean = skuStateMap.values.any { it.value.purchase == SkuPurchase.PURCHASED }

    fun launchPurchaseFlow(activity: Activity, sku: String) {
        launchFlow(activity, sku, null)
    }

    /** Replaces the owned subscription oldSku by sku; a plain purchase when oldSku is not owned. */
    fun launchUpgradeFlow(activity: Activity, sku: String, oldSku: String) {
        // The old token is used only when oldSku is currently PURCHASED and a token was recorded.
        // Otherwise null makes launchFlow a plain purchase.
        launchFlow(activity, sku, purchaseTokens[oldSku]?.takeIf { skuStateMap[oldSku]?.value?.purchase == SkuPurchase.PURCHASED })
    }

    private fun launchFlow(activity: Activity, sku: String, oldPurchaseToken: String?) {
        // Missing details, for an unknown SKU or before the query has answered, stop the flow with
        // an Error result.
        val details = skuStateMap[sku]?.value?.details
        if (details == null) {
            Log.e(TAG, "No product details for $sku")
            _purchaseResult.postValue(PurchaseResult.Error("No product details for $sku"))
            return
        }
        val builder = BillingFlowParams.newBuilder().setSkuDetails(details)
        if (oldPurchaseToken != null) {
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldPurchaseToken).build()
            )
        }
        val result = billingClient.launchBillingFlow(activity, builder.build())
        // Only a failed launch is reported here; the flow's outcome arrives later in
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "launchBillingFlow $sku: ${result.debugMessage}")
            _purchaseResult.postValue(PurchaseResult.Error(result.debugMessage))
        }
    }

    companion object {
        private const val TAG = "BillingDataSource"

        /**
         * Volatile together with the synchronized double check ensures one instance is built.
         * Arguments of later calls are ignored.
         */
        @Volatile
        private var instance: BillingDataSource? = null

        /** The one data source of the process, made on the first call. */
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappSkus: Array<String>?,
            knownSubscriptionSkus: Array<String>?,
            autoConsumeSkus: Array<String>?
        ): BillingDataSource =
            instance ?: synchronized(this) {
                instance ?: BillingDataSource(
                    application, defaultScope, knownInappSkus, knownSubscriptionSkus, autoConsumeSkus
                ).also { instance = it }
            }
    }
}

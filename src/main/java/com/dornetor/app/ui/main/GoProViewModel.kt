/*
 * Starts purchase flows and exposes purchase and per-SKU billing state as LiveData. launchPurchase
 * maps each of the two pro SKUs to the other one and starts an upgrade flow with that pair. Any
 * other SKU starts a plain purchase flow. createSkuState keeps one SkuState per SKU in a HashMap,
 * so repeated calls for a SKU share the same LiveData objects.
 */
package com.dornetor.app.ui.main

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import billing.SkuDetailsFlow
import billing.SkuInfoFlow
import billing.SkuPriceFlow
import purchase.PurchaseRepository

class GoProViewModel(val purchaseRepository: PurchaseRepository) : ViewModel() {

    fun launchPurchase(activity: Activity, sku: String) {
        with(purchaseRepository) {
            // Each of the two pro SKUs is passed along with the other one
            val upgradeSku = when (sku) {
                "andmmpro001nt" -> "andmmpro002nt"
                "andmmpro002nt" -> "andmmpro001nt"
                else -> null
            }
            // For example, "andmmpro001nt" gives upgradeSku "andmmpro002nt", while any other SKU
            // gives null and takes this branch.
            if (upgradeSku == null) {
                billingDataSource.launchPurchaseFlow(activity, sku)
            } else {
                billingDataSource.launchUpgradeFlow(activity, sku, upgradeSku)
            }
        }
    }

    /**
     * Each call wraps purchaseState in a new LiveData, so callers that want a single instance
     * should keep the result.
     */
    fun getPurchaseState() = purchaseRepository.purchaseState.asLiveData()

    private val skuStates = HashMap<String, SkuState>()

    /** One SkuState per SKU, so a screen that asks again on each composition observes the same LiveData. */
    fun createSkuState(sku: String): SkuState {
        return skuStates.getOrPut(sku) { SkuState(sku, purchaseRepository) }
    }

    class SkuState(sku: String, purchaseRepository: PurchaseRepository) {
        /**
         * The SKU must already be a key of skuStateMap; otherwise the !! throws a
         * NullPointerException while the SkuState is being built.
         */
        val detailsState = SkuDetailsFlow(purchaseRepository.billingDataSource.skuStateMap[sku]!!).asLiveData()

        init {
            SkuInfoFlow(purchaseRepository.billingDataSource.skuStateMap[sku]!!).asLiveData()
        }

        @JvmField
        val priceState = SkuPriceFlow(purchaseRepository.billingDataSource.skuStateMap[sku]!!).asLiveData()

        fun getPriceState(): LiveData<String> = priceState
    }
}

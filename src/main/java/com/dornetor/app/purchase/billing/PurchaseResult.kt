package com.dornetor.app.purchase.billing

/**
 * The outcome of one purchase flow, as the billing listener reports it.
 */
sealed class PurchaseResult {
    data class Success(val skus: List<String>) : PurchaseResult()
    object Canceled : PurchaseResult()
    object Pending : PurchaseResult()
    data class Error(val message: String) : PurchaseResult()
}

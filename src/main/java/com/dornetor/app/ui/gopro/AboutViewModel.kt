/*
 * ViewModel that only holds a PurchaseRepository as a public property.
 */
package com.dornetor.app.ui.gopro

import androidx.lifecycle.ViewModel
import purchase.PurchaseRepository

class AboutViewModel(val purchaseRepository: PurchaseRepository) : ViewModel()

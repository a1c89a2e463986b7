package com.dornetor.app

import app.di.BaseApplication
import app.di.SingletonComponentImpl
import purchase.PurchaseRepository

/**
 * The application: builds the app's DI graph (BaseApplication) and holds the purchase repository
 * that the activity and the onboarding read.
 */
class MirrorMeisterApplication : BaseApplication() {

    val container by lazy { AppContainer(SingletonComponentImpl.createPurchaseRepository(generatedComponent() as SingletonComponentImpl)) }

    val appContainer get() = container

    class AppContainer(val billing: PurchaseRepository) {
        val billingRepository get() = billing
    }
}

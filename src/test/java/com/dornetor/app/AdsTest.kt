package com.dornetor.app

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.app.ui.main.StartMirroringAction
import com.dornetor.mirrormeister.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsTest {
    private fun prefs() = ApplicationProvider.getApplicationContext<Context>().let {
        it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    private fun consentGiven() = prefs().getBoolean("CONSENTGIVEN", false)

    @Test
    fun consentIsStoredAndStartsAdsAndAFailedRequestKeepsTheEarlierAnswer() {
        val first = startApp(onboardingDone = true)
        assertEquals(1, UserMessagingPlatform.getFormsShown())
        assertTrue(consentGiven())
        assertTrue(MobileAds.isInitialized())
        assertTrue(MobileAds.getBannerLoadCount() > 0)

        // A failed banner load clears the stored flag (AdLoadListener); the next start asks UMP
        // again, whose request fails: the status the SDK knew from the form still allows ads.
        first.pause().stop().destroy()
        prefs().edit().putBoolean("CONSENTGIVEN", false).commit()
        UserMessagingPlatform.setRequestFailure(FormError(2, "Network error"))
        val banners = MobileAds.getBannerLoadCount()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        runMainLooper(3)
        assertEquals(1, UserMessagingPlatform.getFormsShown())
        assertTrue(consentGiven())
        assertTrue(MobileAds.getBannerLoadCount() > banners)
    }

    @Test
    fun declinedConsentOrAPurchaseLoadsNoAd() {
        startApp(onboardingDone = true) { UserMessagingPlatform.setUserConsents(false) }
        assertEquals(1, UserMessagingPlatform.getFormsShown())
        assertFalse(consentGiven())
        assertFalse(MobileAds.isInitialized())
        assertEquals(0, MobileAds.getBannerLoadCount() + MobileAds.getInterstitialLoadCount())

        // A purchaser who consented on an earlier run: no consent request, and no ad loads.
        startApp(onboardingDone = true) {
            prefs().edit().putBoolean("INAPPPURCHASE", true).putBoolean("CONSENTGIVEN", true).commit()
            BillingClient.reportTestPurchase("andmmpro003")
        }
        assertEquals(0, UserMessagingPlatform.getFormsShown())
        assertTrue(prefs().getBoolean("INAPPPURCHASE", false))
        assertEquals(0, MobileAds.getBannerLoadCount() + MobileAds.getInterstitialLoadCount())
    }

    @Test
    fun withConsentTheBannerShowsAndTheInterstitialIsDismissedBeforeMirroringStarts() {
        val activity = startApp(onboardingDone = true) {
            prefs().edit().putBoolean("CONSENTGIVEN", true).commit()
        }.get()
        assertTrue(views(activity.window.decorView).any { it is AdView && it.childCount > 0 })
        // The main screen loaded the interstitial.
        assertEquals(1, MobileAds.getInterstitialLoadCount())
        assertNotNull(activity.interstitialAd)

        // The start button's action (onMirror): the ad shows; mirroring starts once it is dismissed.
        val connected = mutableStateOf(false)
        StartMirroringAction(activity, connected).invoke()
        assertEquals(1, MobileAds.getInterstitialShowCount())
        assertNull(shadowOf(activity).lastRequestedPermission)
        runMainLooper(1)
        val started = shadowOf(activity).lastRequestedPermission
        assertEquals(101, started.requestCode)
        assertTrue(connected.value)

        // 15 s after the dismissal the next one loads; this load fails, and with the retries
        // count MainActivity passes (0) it is not tried again: the next start skips the ad.
        MobileAds.failNextInterstitialLoads(1)
        runMainLooper(16)
        assertEquals(2, MobileAds.getInterstitialLoadCount())
        assertNull(activity.interstitialAd)
        runMainLooper(6)
        assertEquals(2, MobileAds.getInterstitialLoadCount())
        StartMirroringAction(activity, connected).invoke()
        assertNotSame(started, shadowOf(activity).lastRequestedPermission)
        assertEquals(1, MobileAds.getInterstitialShowCount())
    }

    @Test
    fun theMirroringScreensStartShowsTheInterstitialBeforeAskingForTheAudioPermission() {
        val tv = FakeDlnaRenderer()
        System.setProperty("upnp.discovery", tv.descriptionUrl)
        try {
            val activity = startApp(onboardingDone = true) {
                prefs().edit().putBoolean("CONSENTGIVEN", true).commit()
            }.get()
            val root = activity.window.decorView
            assertTrue(runUntil(30) { tv.friendlyName in texts(root) })
            clickText(root, tv.friendlyName)
            runMainLooper(1)
            clickText(root, activity.getString(R.string.start_mirroring_button))
            assertEquals(1, MobileAds.getInterstitialShowCount())
            assertNull(shadowOf(activity).lastRequestedPermission)
            // The screen now shows an endless progress indicator, which the main looper can't idle
            // past: its tasks are run one by one until the ad's dismissal has started mirroring.
            val looper = shadowOf(Looper.getMainLooper())
            repeat(200) { if (shadowOf(activity).lastRequestedPermission == null) looper.runOneTask() }
            assertEquals(101, shadowOf(activity).lastRequestedPermission.requestCode)
        } finally {
            System.clearProperty("upnp.discovery")
            tv.stop()
        }
    }
}

/*
 * Robolectric UI tests that drive MainActivity through its Compose semantics tree and classic
 * views: first-run onboarding, the paywall variant that remote config selects, the review request
 * for an unknown variant, and a pro purchase. Text is found with textsUnder, and taps go through
 * the OnClick action of a node chosen from clickables; after each tap, tap runs the main looper
 * before the test reads the next screen. Remote config values are set with
 * FirebaseRemoteConfig.setServerValues, either inside startApp's block or later followed by
 * fetchAndActivate. The paywall tests put the shared tv renderer into DeviceManager's registry and
 * reach each paywall by tapping that TV.
 */
package com.dornetor.app

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.widget.VideoView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cast.DeviceManager
import app.cast.DlnaRenderer
import app.mirror2.ConnectionManager
import app.onboarding.PurchaseOffersBottomSheet
import com.android.billingclient.api.BillingClient
import com.dornetor.app.purchase.billing.PurchaseResult
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingPaywallTest {
    /**
     * Walks depth first: the node's own Text entries come before its children's, and a node
     * without a Text property adds nothing. A clickable therefore counts as textless only if no
     * node anywhere under it holds text.
     */
    private fun textsUnder(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap(::textsUnder)

    /**
     * Keeps every semantics node under the decor view that exposes OnClick, in the order nodes
     * returns them. tap picks the first match and backFromMirroringScreen picks the last.
     */
    private fun clickables(activity: MainActivity) =
        nodes(activity.window.decorView).filter { it.config.contains(SemanticsActions.OnClick) }

    /** Taps the first clickable holding [text] (the main screen's before the drawer's); an empty text taps the first clickable with no text (a close icon). */
    private fun tap(activity: MainActivity, text: String) {
        // first() throws NoSuchElementException when nothing matches, which fails the test. The
        // text match is a substring check, so "Continue" also matches a longer label that contains
        // it.
        val node = if (text.isEmpty()) clickables(activity).first { textsUnder(it).isEmpty() }
        else clickables(activity).first { textsUnder(it).any { t -> t.contains(text) } }
        // The action is assumed to be set (!!), and its Boolean result is ignored.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(2)
    }

    /**
     * Reaches the billing data source through the application's appContainer, so that tests can
     * read purchaseResult after a purchase attempt.
     */
    private fun billing(activity: MainActivity) =
        (activity.application as MirrorMeisterApplication).appContainer.billingRepository.billingDataSource

    @Test
    fun firstRunGoesThroughOnboardingToMainScreen() {
        val activity = startApp(onboardingDone = false).get()
        for (page in 1..3) {
            screenshot(activity, "onboarding$page")
            tap(activity, "Continue")
        }
        screenshot(activity, "onboarding4")
        // The offer page's video plays once prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), ShadowMediaPlayer.MediaInfo())
        val player = MediaPlayer().apply { setDataSource("clip"); prepare() }
        // single() requires exactly one VideoView in the hierarchy.
        shadowOf(views(activity.window.decorView).filterIsInstance<VideoView>().single()).onPreparedListener.onPrepared(player)
        assertTrue(player.isPlaying)
        assertTrue(texts(activity.window.decorView).contains("$2.99 per week. Renews automatically. Cancel at any time."))
        // Buying the weekly plan ends cancelled (billing answers unpaid): the offers sheet opens.
        tap(activity, "Continue")
        // The sheet must be the only PurchaseOffersBottomSheet among the activity's fragments.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PurchaseOffersBottomSheet>().single()
        assertEquals(PurchaseResult.Canceled, billing(activity).purchaseResult.value)
        assertEquals(listOf("$2.99 per week.", "$29.99 per year", "$49.99 one-time payment"),
            listOf(sheet.binding.weeklyOfferPrice, sheet.binding.yearlyOfferPrice, sheet.binding.lifetimeOfferPrice).map { it.text.toString() })
        // The sheet is hidden first and the paywall's closeButton view is clicked second, which
        // leads on to the notification step.
        sheet.binding.hideOptions.performClick()
        runMainLooper(1)
        views(activity.window.decorView).single { it.id == R.id.closeButton }.performClick()
        runMainLooper(1)
        screenshot(activity, "onboarding-notifications")
        tap(activity, "Continue")
        // Robolectric records the request instead of showing a dialog, so the test answers it with
        // PERMISSION_GRANTED as a user would.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        runMainLooper(1)
        screenshot(activity, "onboarding-wifi")
        // The ONBOARDING flag stays false through every step until the Wi‑Fi step's button is
        // tapped.
        assertFalse(AppPrefs.prefs.getBoolean("ONBOARDING", false))
        tap(activity, "Open Wi-Fi settings")
        assertTrue(AppPrefs.prefs.getBoolean("ONBOARDING", false))
        assertEquals("main", routeShown(activity))
    }

    @Test
    fun belowAndroid13TheNotificationStepGoesOnWithoutAsking() {
        val activity = startApp(onboardingDone = false).get()
        repeat(3) { tap(activity, "Continue") }
        views(activity.window.decorView).single { it.id == R.id.closeButton }.performClick()
        runMainLooper(1)
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to S_V2 (API 32) only for this one tap, and the finally block puts
        // back the real value even if the tap throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            tap(activity, "Continue")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // No permission request was made, and the Wi‑Fi step is shown directly.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue("Open Wi-Fi settings" in texts(activity.window.decorView))
    }

    /**
     * Unpaid, with the paywall placed after onboarding and a TV in the list: for each value of
     * remote config's PaywallVersion, tapping the TV opens that paywall; its close leads back.
     */
    private val tv = DlnaRenderer().apply { friendlyName = "Living Room" }

    /** Taps a TV put in the app's registry; the start's own discovery (worker threads) may post the list again. */
    private fun tapTv(activity: MainActivity) {
        // Each pass re-adds the TV if it has gone from the registry; the membership check keeps
        // the same instance from being added twice. The loop stops once "Living Room" is on
        // screen, or gives up at the limit of 20.
        runUntil(20) {
            if (tv !in DeviceManager.getInstance().validDevices) {
                DeviceManager.getInstance().validDevices.add(tv)
                ConnectionManager.notifyDevicesChanged()
            }
            "Living Room" in texts(activity.window.decorView)
        }
        tap(activity, "Living Room")
    }

    /** On the mirroring screen of the TV picked; its back arrow (the screen's last control without text) returns to the list. */
    private fun backFromMirroringScreen(activity: MainActivity) {
        // The start button's string confirms that the mirroring screen is showing before its back
        // control is pressed.
        assertTrue(activity.getString(R.string.start_mirroring_button) in texts(activity.window.decorView))
        clickables(activity).last { textsUnder(it).isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(2)
        assertEquals("main", routeShown(activity))
    }

    /**
     * Starts one activity with only PaywallPos set, then shows each of the variants "1", "2" and
     * "3" in turn. Each round sets PaywallVersion and activates it, and ends back on "main" so
     * that the next tapTv finds the list. form is used only in screenshot names.
     */
    private fun paywallVariants(form: String): Map<String, List<String>> {
        val activity = startApp(onboardingDone = true) {
            FirebaseRemoteConfig.setServerValues(mapOf("PaywallPos" to "AfterOnBoarding"))
        }.get()
        return listOf("1", "2", "3").associateWith { variant ->
            FirebaseRemoteConfig.setServerValues(mapOf("PaywallPos" to "AfterOnBoarding", "PaywallVersion" to variant))
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            tapTv(activity)
            screenshot(activity, "paywall-$variant-$form")
            val shown = texts(activity.window.decorView)
            // Every variant must show the yearly price, $29.99, somewhere.
            assertTrue(shown.any { it.contains("$29.99") })
            // An empty text taps the first textless clickable, which is the paywall's close icon.
            tap(activity, "")
            // Closed, the paywall leads on to mirroring to the TV picked.
            backFromMirroringScreen(activity)
            // The texts captured before closing become this variant's value in the map.
            shown
        }
    }

    /**
     * A PaywallVersion other than 1, 2 or 3 goes on at once: the store is asked for a review (its
     * dialog only when the review info needs one; a failure is logged) and the TV's mirroring
     * screen shows in every case.
     */
    @Test
    fun unknownPaywallVersionAsksForReviewThenShowsTheRoute() {
        // The "media" provider receives the app's log file, which is read at the end for "review
        // error".
        val media = Robolectric.setupContentProvider(DrawerTest.MediaFiles::class.java, "media")
        val activity = startApp(onboardingDone = true) {
            FirebaseRemoteConfig.setServerValues(mapOf("PaywallPos" to "AfterOnBoarding", "PaywallVersion" to "4"))
        }.get()
        // Drains every started activity until nextStartedActivity returns null and keeps only the
        // Play Core dialog ones, so each call sees only the starts since the previous call.
        fun reviewDialogs() = generateSequence { shadowOf(activity).nextStartedActivity }
            .filter { it.component?.className == PlayCoreDialogWrapperActivity::class.java.name }.toList()
        // The PendingIntent serves as the review info's form. Exactly one dialog carrying it as
        // "confirmation_intent" is expected.
        val form = PendingIntent.getActivity(activity, 0, Intent("review form"), PendingIntent.FLAG_IMMUTABLE)
        ReviewManager.setReviewInfo(ReviewInfo(form))
        tapTv(activity)
        assertEquals(listOf(form), reviewDialogs().map { it.getParcelableExtra("confirmation_intent", PendingIntent::class.java) })
        backFromMirroringScreen(activity)

        // A ReviewInfo with no form must start no dialog.
        ReviewManager.setReviewInfo(ReviewInfo(null))
        tapTv(activity)
        assertEquals(0, reviewDialogs().size)
        backFromMirroringScreen(activity)

        // A null ReviewInfo is the failure case: no dialog, and an error is written to the log
        // file.
        ReviewManager.setReviewInfo(null)
        tapTv(activity)
        assertEquals(0, reviewDialogs().size)
        assertTrue(media.dir.listFiles()!!.single().readText().contains("review error"))
        backFromMirroringScreen(activity)
    }

    @Test
    fun paywallVariantsOnPhone() {
        val shown = paywallVariants("phone")
        assertTrue(shown.getValue("1").containsAll(listOf("Weekly", "Continue")))
        assertTrue("Loved by happy users" in shown.getValue("2") && "Claim offer" !in shown.getValue("2"))
        assertTrue(shown.getValue("3").containsAll(listOf("Get the pro experience", "Weekly", "Become a premium member")))
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    fun paywallVariantsOnTablet() {
        val shown = paywallVariants("tablet")
        assertTrue(shown.getValue("1").containsAll(listOf("Monthly", "Buy now")))
        assertTrue(shown.getValue("2").containsAll(listOf("Loved by happy users", "Claim offer")))
        assertTrue(shown.getValue("3").containsAll(listOf("Get the pro experience", "Weekly Weekly plan")))
    }

    @Test
    fun proCardPurchaseEndsUnpaidUntilTheStoreReportsOne() {
        val activity = startApp(onboardingDone = true).get()
        tap(activity, "Try pro")
        screenshot(activity, "gopro")
        tap(activity, "Yearly")
        tap(activity, "Continue")
        assertEquals(PurchaseResult.Canceled, billing(activity).purchaseResult.value)
        assertFalse(AppPrefs.prefs.getBoolean("INAPPPURCHASE", false))
        BillingClient.reportTestPurchase("andmmpro002nt")
        runMainLooper(3)
        assertTrue(AppPrefs.prefs.getBoolean("INAPPPURCHASE", false))
        assertEquals("main", routeShown(activity))
        assertFalse(texts(activity.window.decorView).contains("Try pro"))
    }

    @Test
    fun phonePaywallReviewCardsTakeTheirShareOfTheRow() {
        val activity = startApp(onboardingDone = true) {
            FirebaseRemoteConfig.setServerValues(mapOf("PaywallPos" to "AfterOnBoarding"))
        }.get()
        FirebaseRemoteConfig.setServerValues(mapOf("PaywallPos" to "AfterOnBoarding", "PaywallVersion" to "2"))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        tapTv(activity)
        val review = activity.getString(R.string.review_desrciption3)
        // joinToString uses ", " as its separator, so only a node whose whole Text equals the
        // review string matches. Both widths compared below are in pixels.
        val text = nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == review }
        assertTrue(text.size.width < activity.window.decorView.width / 2)
    }
}

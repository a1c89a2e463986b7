/*
 * Walks the main screen's routes through its Compose semantics tree. One test lets the empty list
 * turn into the can't-find-TV screen, another pages through the help tips, a third lists a DLNA TV
 * and a Roku served on this machine and refreshes them, and a fourth taps a Roku that refuses
 * mobile control and drags its setup sheet one step on. Discovery is steered with the
 * upnp.discovery property, which each test that sets it clears in finally. The private click()
 * runs the main looper after each tap, so the next check sees the screen it led to.
 */
package com.dornetor.app

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cast.DeviceManager
import app.galvorix.checkRokuRendererStatus
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenRoutesTest {
    /** Clicks the node showing [text], or the nearest clickable node holding it (a button's label). */
    private fun click(activity: MainActivity, text: String) {
        // Matches a node only if its whole text, with its parts joined by ", ", equals [text],
        // unlike clickText, which accepts any single part; first() throws, failing the test, when
        // no node matches.
        var node: SemanticsNode? = nodes(activity.window.decorView)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == text }
        // Climbs to the nearest ancestor with an OnClick action; past the root, node becomes null
        // and the !! below fails the test.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(1)
    }

    @Test
    fun emptyListLeadsToCantFindTvAfterSixSeconds() {
        val activity = startApp(onboardingDone = true, seconds = 2).get()
        val title = activity.getString(R.string.cant_find_tv_screen_title)
        assertEquals("main", routeShown(activity))
        // The screen's 6 s wait is a coroutine delay, which runs on the wall clock: let the wall
        // clock and the main looper pass together, at most 8 s.
        val end = System.currentTimeMillis() + 8000
        // Ends as soon as the title shows or 8 s of wall clock pass; the assert below then tells
        // the two cases apart.
        while (!texts(activity.window.decorView).contains(title) && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(texts(activity.window.decorView).contains(title))
        screenshot(activity, "cant-find-tv")
    }

    @Test
    fun helpPagerPagesThroughItsTipsToDone() {
        val activity = startApp(onboardingDone = true, seconds = 2).get()
        click(activity, activity.getString(R.string.cant_find_tv_screen_help))
        val tips = listOf(R.string.help_find_tv_tip_1_title, R.string.help_find_tv_tip_2_title,
            R.string.help_find_tv_tip_3_title, R.string.help_find_tv_tip_4_title)
        // Each tip must show before its button is pressed: the first three pages end with Next and
        // the last with Done, so i = 3 picks help_find_tv_done.
        for ((i, tip) in tips.withIndex()) {
            assertTrue(texts(activity.window.decorView).contains(activity.getString(tip)))
            val button = if (i < tips.size - 1) R.string.help_find_tv_next else R.string.help_find_tv_done
            click(activity, activity.getString(button))
        }
        // Done closes the pager and leads back to the main route.
        assertEquals("main", routeShown(activity))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's height, on which both rows show
    fun tvsOnThisMachineAreListedAndARefreshFindsThemAgain() {
        val dlna = FakeDlnaRenderer()
        val roku = FakeRoku()
        // Both TVs come from this one property: two description URLs joined by a comma.
        System.setProperty("upnp.discovery", dlna.descriptionUrl + "," + roku.http.base + "/description.xml")
        try {
            val activity = startApp(onboardingDone = true).get()
            val root = activity.window.decorView
            val names = listOf(dlna.friendlyName, "Fake Roku")
            // runUntil gives false after 30 s without both names, and the assert fails.
            assertTrue(runUntil(30) { texts(root).containsAll(names) })
            // The top bar's refresh button: the clickable without text after the menu button.
            val noText = nodes(root).filter { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    generateSequence(listOf(n)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }.flatten()
                        .none { it.config.getOrNull(SemanticsProperties.Text) != null }
            }
            // The filter keeps each clickable whose whole subtree shows no text; generateSequence
            // walks it level by level and ends at the first empty level. Index 1 is the second
            // such node in tree order, after the menu button.
            noText[1].config[SemanticsActions.OnClick].action!!.invoke()
            // The refresh empties the registry right away, before any TV answers again.
            assertTrue(DeviceManager.getInstance().validDevices.isEmpty())
            // Both TVs must come back on screen and as exactly two valid devices, so a refresh
            // that duplicated them fails the size check.
            assertTrue(runUntil(30) { texts(root).containsAll(names) && DeviceManager.getInstance().validDevices.size == 2 })
        } finally {
            // Cleared in finally, so a failed assert leaves neither the discovery list nor open
            // sockets to a later test.
            System.clearProperty("upnp.discovery")
            dlna.stop()
            roku.close()
        }
    }

    @Test
    fun aRokuRefusingMobileControlOpensItsSetupSheetWhenTapped() {
        // FakeRoku answers its apps query with 403, its way of showing control by mobile apps
        // turned off.
        val roku = FakeRoku(appsStatus = 403)
        System.setProperty("upnp.discovery", roku.http.base + "/description.xml")
        try {
            val activity = startApp(onboardingDone = true).get()
            assertTrue(runUntil(30) { "Fake Roku" in texts(activity.window.decorView) })
            click(activity, "Fake Roku")
            // The sheet is a window of its own.
            val global = Class.forName("android.view.WindowManagerGlobal")
            // WindowManagerGlobal's private mViews list, read by reflection, holds the root view
            // of every attached window, the sheet's among them.
            val instance = global.getMethod("getInstance").invoke(null)
            val windows = global.getDeclaredField("mViews").apply { isAccessible = true }
            val step = activity.getString(R.string.stepTitle1)
            assertTrue(runUntil(10) { (windows.get(instance) as List<*>).filterIsInstance<View>().any { step in texts(it) } })
            // One long drag to the left in one press goes on by one step.
            runMainLooper(2)
            // The window that shows step 1 is the sheet; the drag runs along the vertical centre
            // of that title.
            val sheet = (windows.get(instance) as List<*>).filterIsInstance<View>().first { step in texts(it) }
            val y = nodes(sheet).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == step }.boundsInWindow.center.y
            val down = SystemClock.uptimeMillis()
            // Every event shares one down time and starts at 80 % of the sheet's width; dx moves
            // left from there and t is ms after the press.
            fun touch(action: Int, dx: Float, t: Long) = sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + t, action, sheet.width * 0.8f + dx, y, 0))
            touch(MotionEvent.ACTION_DOWN, 0f, 0)
            // Twenty moves 10 px and 16 ms apart take x to 200 px left of the start by 320 ms, and
            // the up at 400 ms ends the same gesture.
            for (i in 1..20) touch(MotionEvent.ACTION_MOVE, -10f * i, 16L * i)
            touch(MotionEvent.ACTION_UP, -200f, 400)
            runMainLooper(1)
            assertTrue(activity.getString(R.string.stepTitle2) in texts(sheet))
        } finally {
            System.clearProperty("upnp.discovery")
            roku.close()
        }
    }

    @Test
    fun reconnectingWithNoRendererLeavesAsOnItsTimeout() {
        var left = false
        // With no renderer, the first callback must have run by the time the call returns, with no
        // looper run in between.
        checkRokuRendererStatus(null, { left = true }, {}, {})
        assertTrue(left)
    }
}

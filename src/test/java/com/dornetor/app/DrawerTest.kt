/*
 * Drives the main screen's navigation drawer through Compose semantics nodes: each test starts the
 * app with onboarding done, opens the drawer by pressing the top-left clickable, taps entries by
 * their text, and checks what follows, either text on screen or the intent the activity started.
 * Nodes are gathered from every window, so dialogs and popups are reached as well. A content
 * provider registered under the media authority keeps shared files in a temporary folder, so the
 * log the contact form attaches can be read back. Each press is followed by one second of
 * simulated looper time.
 */
package com.dornetor.app

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.nav.EXPLORE_APPS_URL
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetwork
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawerTest {
    /** The shared Documents collection FileLogger writes its log file to, kept in a temp folder. */
    class MediaFiles : ContentProvider() {
        /**
         * Each provider instance gets its own temporary folder; the test reads attached files back
         * through the instance that start returns.
         */
        val dir: File = kotlin.io.path.createTempDirectory("media").toFile()
        override fun onCreate() = true
        /**
         * Names the new item by its display name, so openFile later maps the URI's last segment to
         * a file of that name in dir; null values or a missing DISPLAY_NAME throw.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        /**
         * The mode string, such as "w" or "rw", is turned into descriptor flags, so the file is
         * created in dir when the mode asks for creation.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        /**
         * No query is answered: callers always get a null cursor.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String = "text/plain"
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var activity: MainActivity

    /** Every window's views: the activity's, dialogs' and popups'. */
    private fun windows(): List<View> {
        // WindowManagerGlobal keeps the root view of each window the process added in its private
        // mViews list; a copy is returned so windows opened or closed later do not change it.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    private fun allNodes() = windows().flatMap { nodes(it) }

    /**
     * Joins the Text pieces with ", " and falls back to the editable text, so text fields match
     * too; a node with neither gives null.
     */
    private fun textOf(n: SemanticsNode) =
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text

    private fun onScreen(text: String) = allNodes().any { textOf(it) == text }

    /** Whether [text] comes on screen within 10 s (the app's background work runs on the wall clock). */
    private fun shown(text: String) = runUntil(10) { onScreen(text) }

    /**
     * Runs the node's click action directly, with no touch event, then lets a second of looper
     * time pass so the result is composed; a node without OnClick throws.
     */
    private fun press(n: SemanticsNode) {
        n.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(1)
    }

    /** Taps the clickable that holds [text] (the text node itself or the nearest clickable above it). */
    private fun tap(text: String) {
        // Only waits for the text; the result is not checked, so text that never appears makes
        // maxBy below throw on an empty list.
        shown(text)
        // Of the nodes with this exact text the widest one is taken, then parents are walked up to
        // the first node with a click action.
        var n: SemanticsNode? = allNodes().filter { textOf(it) == text }.maxBy { it.boundsInWindow.width }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        press(n!!)
    }

    private fun s(id: Int) = activity.getString(id)

    /** The menu button: the top bar's left clickable, the top-left one on the screen. */
    private fun openDrawer() {
        // Ranks clickables by top * 1000 + left, so the higher node wins while left stays under
        // 1000: top 10, left 900 gives 10900 and beats top 11, left 0 at 11000. Zero-width nodes
        // are left out.
        press(allNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.width > 0 }
            .minBy { it.boundsInWindow.top * 1000 + it.boundsInWindow.left })
    }

    private fun drawerItem(label: String) {
        openDrawer()
        tap(label)
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        runMainLooper(1)
    }

    private fun start(): MediaFiles {
        // Registered before the app starts, so media URIs resolve to this provider from the first
        // write on.
        val media = Robolectric.setupContentProvider(MediaFiles::class.java, "media")
        activity = startApp(onboardingDone = true).get()
        return media
    }

    /** The intent inside the chooser the app started last. */
    private fun chosen(): Intent {
        // Each call takes the oldest started intent off Robolectric's list, so every check
        // consumes one intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    /**
     * Submitting with nothing chosen must start no activity and mark the issue title with an
     * asterisk; once an issue, an email and a TV are chosen, the mail's text holds all three and
     * its stream is the log file.
     */
    @Test
    fun contactFormRefusesEmptyAndMailsFilledWithLog() {
        val media = start()
        drawerItem(s(R.string.drawer_nav_item_contact_support))
        val submit = s(R.string.contact_support_submit)
        tap(submit)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(shown(s(R.string.contact_support_select_issue_title) + "*"))

        tap(s(R.string.contact_support_issue_1))
        // The first node that accepts SetText is taken as the email field.
        allNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("sam@example.com"))
        runMainLooper(1)
        // While the TV menu is open, frames come every 16 ms of looper time, so its popup
        // animation ends (with frames at once it never does under Robolectric).
        ShadowChoreographer.setPaused(true)
        tap(s(R.string.contact_support_choose_tv))
        tap("LG")
        ShadowChoreographer.setPaused(false)
        tap(submit)

        val mail = chosen()
        assertEquals(Intent.ACTION_SEND, mail.action)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        listOf("sam@example.com", "LG", s(R.string.contact_support_issue_1)).forEach { assertTrue(body, body.contains(it)) }
        val log = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream URI's last segment names the file in the provider's folder; it must hold the
        // line logged when the log was sent.
        assertTrue(File(media.dir, log.lastPathSegment!!).readText().contains("D/SupportLog: send log"))
        assertTrue(shown(s(R.string.contact_support_log_sent_title)))
        tap(s(R.string.contact_support_close_screen))
        assertEquals("main", routeShown(activity))
    }

    @Test
    fun eachDrawerItemLeadsToItsResult() {
        start()
        drawerItem(s(R.string.drawer_nav_item_tips))
        assertTrue(shown(s(R.string.help_find_tv_title)))
        back()

        drawerItem(s(R.string.drawer_nav_item_check_for_updates))
        // Check for updates opens the store page directly: playStoreUrl followed by the package
        // name, with no chooser.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(activity.playStoreUrl + activity.packageName, store.dataString)

        drawerItem(s(R.string.drawer_nav_item_send_log))
        val log = chosen()
        assertEquals(Intent.ACTION_SEND, log.action)
        assertNotNull(log.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        drawerItem(s(R.string.drawer_nav_item_explore_apps))
        assertEquals(EXPLORE_APPS_URL, shadowOf(activity).nextStartedActivity.dataString)

        drawerItem(s(R.string.drawer_nav_item_share_app))
        val share = chosen()
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(s(R.string.share_app_description)))

        drawerItem(s(R.string.drawer_nav_item_contact_support))
        assertTrue(shown(s(R.string.contact_support_select_issue_title) + "*"))
        back()

        // The About screen must show the free subscription type while nothing has been bought.
        drawerItem(s(R.string.about_screen_title))
        assertTrue(shown(s(R.string.about_screen_subscription_type_free)))
        // Each line under the logo is laid out with a height, not squeezed out by the logo.
        listOf(s(R.string.app_name), "Version 1.0 Build 1", s(R.string.about_screen_subscription_type_free)).forEach { text ->
            val lines = allNodes().filter { textOf(it) == text }
            assertTrue(text, lines.isNotEmpty() && lines.all { it.boundsInWindow.height > 0 })
        }
    }

    /**
     * Losing the network must bring up the Wi-Fi dialog; its Settings button opens the Wi-Fi
     * settings and Cancel closes it.
     */
    @Test
    fun wifiDialogShowsWhenOfflineAndItsButtonsWork() {
        start()
        assertTrue(!onScreen("No Wifi Connection"))
        val cm = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each registered network callback is told a network was lost, which is how the app learns
        // it is offline.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        runMainLooper(1)
        assertTrue(shown("No Wifi Connection"))

        tap("Settings")
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        tap("Cancel")
        assertTrue(!onScreen("No Wifi Connection"))
    }
}

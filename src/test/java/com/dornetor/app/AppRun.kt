package com.dornetor.app

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.mediarouter.media.MediaRouter
import app.cast.CastController
import app.cast.CastDiscoveryManager
import app.cast.DeviceManager
import com.google.android.gms.cast.framework.CastContext
import app.cast.UpnpSingleton
import com.dornetor.abtvandroidmirrortotvsdk.device.MediaRendererServiceImpl
import app.mirror2.FileLogger
import app.mirror2.FileStore
import app.platform.WhisperLink
import com.android.billingclient.api.BillingClient
import com.dornetor.app.purchase.billing.BillingDataSource
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dornetor.app.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration

/**
 * Forgets the process-wide state an earlier start in this test JVM left (a real start has a new
 * process), and the stand-ins' settings.
 */
fun resetApp() {
    // The previous start's activity ends, as its process would; its windows' animations stop.
    lastStart?.let { runCatching { it.pause().stop().destroy() } }
    lastStart = null
    FileStore.instance = null
    FileLogger.instance = null
    DeviceManager.instance = null
    app.cast.FlingController.instance = null
    app.mirror2.ConnectionManager.renderersList.value = ArrayList()
    BillingDataSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    MobileAds.reset()
    UserMessagingPlatform.reset()
    FirebaseRemoteConfig.reset()
    BillingClient.reset()
    WhisperLink.reset()
    CastDiscoveryManager.instance = null
    CastController.instance = null
    MediaRouter.reset()
    CastContext.reset()
    UpnpSingleton.instance = null
    app.mirror2.Analytics.instance = null
    util.GlobalData.mirroring = false
    forgetDroppedPosts(app.mirror2.ConnectionManager::class.java, util.GlobalData::class.java)
    upnpHost?.destroy()
    upnpHost = null
    restartComposeDispatcher()
}

/** The activity the last [startApp] started. */
var lastStart: ActivityController<MainActivity>? = null

/**
 * A LiveData whose postValue runnable an earlier test's looper reset dropped never posts again
 * (its pending value stays set): the static LiveData of [holders] forget it, as a new process would.
 * A pending value whose runnable is still queued, or is about to be (a worker thread's post), is
 * left alone: the runnable would otherwise deliver "not set" as a value.
 */
fun forgetDroppedPosts(vararg holders: Class<*>) {
    val live = androidx.lifecycle.LiveData::class.java
    fun field(name: String) = live.getDeclaredField(name).apply { isAccessible = true }
    val notSet = field("NOT_SET").get(null)
    val executor = androidx.arch.core.executor.ArchTaskExecutor.getInstance()
    val delegate = executor.javaClass.getDeclaredField("mDelegate").apply { isAccessible = true }.get(executor)
    val handler = delegate.javaClass.getDeclaredField("mMainHandler").apply { isAccessible = true }.get(delegate) as android.os.Handler?
    for (holder in holders) for (holderField in holder.declaredFields) {
        if (!java.lang.reflect.Modifier.isStatic(holderField.modifiers) || !live.isAssignableFrom(holderField.type)) continue
        holderField.isAccessible = true
        val data = holderField.get(null) as androidx.lifecycle.LiveData<*>? ?: continue
        val runnable = field("mPostValueRunnable").get(data) as Runnable
        fun dropped() = field("mPendingData").get(data) !== notSet && handler?.hasCallbacks(runnable) != true
        if (!dropped()) continue
        Thread.sleep(50)
        synchronized(field("mDataLock").get(data)) { if (dropped()) field("mPendingData").set(data, notSet) }
    }
}

/**
 * Compose's main-thread dispatcher is made once per JVM and, while it waits for the looper message
 * it posted, posts no other; an earlier test's looper reset can drop that message, after which
 * nothing recomposes: it is told that nothing is posted and given a task, so it posts again.
 */
fun restartComposeDispatcher() {
    val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main
    val dispatcher = main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
    for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    dispatcher.dispatch(main, Runnable {})
}

/** The UPnP host service the last start bound (MediaRendererServiceImpl over jUPnP). */
var upnpHost: ServiceController<MediaRendererServiceImpl>? = null

/**
 * Does what Android does when the app binds its UPnP service: creates the service and hands its
 * binder to the connection (Robolectric alone would hand a null binder).
 */
fun hostUpnpService(context: Context) {
    val controller = Robolectric.buildService(MediaRendererServiceImpl::class.java).create()
    upnpHost = controller
    shadowOf(context as Application).setComponentNameAndServiceForBindService(
        ComponentName(context, MediaRendererServiceImpl::class.java), controller.get().onBind(Intent()))
}

/** Starts the app as its host would: the Application, then MainActivity through its lifecycle. */
fun startApp(onboardingDone: Boolean, seconds: Long = 3, setUp: () -> Unit = {}): ActivityController<MainActivity> {
    resetApp()
    val context = ApplicationProvider.getApplicationContext<Context>()
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        .edit().putBoolean("ONBOARDING", onboardingDone).commit()
    hostUpnpService(context)
    setUp() // stand-in settings and earlier runs' prefs: after the reset, before the start
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    lastStart = controller
    runMainLooper(seconds)
    return controller
}

/** Lets the main looper run for [seconds] of simulated time, in small steps. */
fun runMainLooper(seconds: Long) {
    repeat((seconds * 10).toInt()) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
    is ViewRootForTest -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
    else -> emptyList()
}

fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

fun nodes(root: View): List<SemanticsNode> {
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    // Compose lays out changed content when the view is next drawn, which Robolectric may not do:
    // lay it out first, as Compose's own test rules do.
    return composeRoots(root).flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

fun texts(root: View): List<String> =
    nodes(root).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }

/** The route the window shows, told by what is on it. */
fun routeShown(activity: MainActivity): String {
    val root = activity.window.decorView
    return when {
        views(root).any { it is VideoView } -> "onboarding1"
        texts(root).contains(activity.getString(com.dornetor.mirrormeister.R.string.connected_tvs_headline)) -> "main"
        else -> "unknown"
    }
}

fun screenshot(activity: MainActivity, name: String): File {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val file = File("target/screenshots/$name.png")
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

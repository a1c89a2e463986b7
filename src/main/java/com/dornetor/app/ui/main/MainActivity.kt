/*
 * Runs the phone side of screen mirroring to a TV. Device discovery, consent-gated ads, purchase
 * tracking and Remote Config start from onCreate behind a splash screen. A session goes through
 * requestAudioPermission, then the screen-capture prompt, then onActivityResult with request code
 * 1, which starts the native layer, the web server and the ScreenRecorderService and asks the
 * chosen device to play the session URL. checkMirroringState then polls every 3 seconds until
 * stopMirroring clears GlobalData.mirroring. The session state (mirroring flag, serverStarted,
 * rtspPort, lastCheckNanos and the parked capture result) is shared by these methods and the
 * permission callbacks.
 */
package com.dornetor.app.ui.main

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.cast.CastController
import app.cast.CastDiscoveryManager
import app.cast.ConnectSdkDiscoveryListener
import app.cast.DeviceManager
import app.cast.DlnaRenderer
import app.cast.FlingController
import app.cast.UpnpSingleton
import com.connectsdk.discovery.CapabilityFilter
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.WebOSTVService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper
import com.dornetor.abtvandroidmirrortotvsdk.videocore.MediaPlayerService
import com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService
import com.dornetor.app.MirrorMeisterApplication
import com.dornetor.app.purchase.billing.BillingDataSource
import com.dornetor.mirrormeister.R
import common.AppPrefs
import app.mirror2.ConnectionManager
import common.StringUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.nav.AdLoadListener
import app.nav.InterstitialLoadCallback
import app.nav.mainNavHost
import app.miderix.showSettingsCard
import timber.log.Timber
import util.AppStartup
import app.mirror2.FileLogger
import app.mirror2.FileStore
import util.GlobalData
import app.mirror2.MirrorWebServer
import app.mirror2.Analytics
import app.nav.MirroringStateListener
import util.State

/**
 * Hilt fills networkConnectionManager inside super.onCreate, so onCreate can call it only after
 * that first line.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * One flag per subscription product, each written by its own billing observer in onCreate;
     * updatePurchaseState ORs all four into the INAPPPURCHASE preference.
     */
    var subscribedWeekly = false
    var subscribedMonthly = false
    var subscribedYearly = false
    var subscribedLifetime = false


    /**
     * Called from both the consent-form callback and the consent-update error callback. It stores
     * whether the consent now lets ads be requested and starts the ads SDK only in that case.
     */
    fun checkAndinitializeMobileAdsSdk(consent: ConsentInformation){
        Log.d(TAG, "checkAndinitializeMobileAdsSdk")
        if(consent.canRequestAds())
        {
            AppPrefs.prefs.edit().putBoolean("CONSENTGIVEN", true).apply()
            initializeMobileAdsSdk()
        }
        else{
            // A stored false makes the next onCreate take the consent-request branch again,
            // because none of its skip conditions then hold.
            AppPrefs.prefs.edit().putBoolean("CONSENTGIVEN", false).apply()
        }
    }

    /**
     * Per activity instance, so a recreated activity starts at false and initializes again.
     */
    val consentInitStarted = AtomicBoolean(false)

    fun initializeMobileAdsSdk() {
        // Ads start at most once per instance, and only after CONSENTGIVEN was stored as true.
        // That happens here through checkAndinitializeMobileAdsSdk, or from an earlier launch.
        if (!consentInitStarted.get() && AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)) {
            consentInitStarted.set(true)
            Log.d(TAG, "initializeMobileAdsSdk")

            MobileAds.initialize(this)

            FileLogger.log(TAG, "setupGoogleBannerAds${!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)}")
            // Users with any purchase get no banner; INAPPPURCHASE is kept current by
            // updatePurchaseState.
            if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)) {
                val adView = AdView(this)
                adView.setAdSize(AdSize.BANNER)
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
                adView.loadAd(AdRequest.Builder().build())
                // AdLoadListener gets this banner's load events.
                adView.adListener = AdLoadListener(this)
            }
        }
    }

    /**
     * The share action appends packageName to this prefix to build the store link.
     */
    val playStoreUrl = "https://play.google.com/store/apps/details?id="
    @Inject
    lateinit var networkConnectionManager: ConnectionManager
    /**
     * Set to System.nanoTime() when a session starts; checkMirroringState measures the session's
     * age from it.
     */
    var lastCheckNanos: Long = -1
    /**
     * Starts as the Configuration value (1 for portrait, 2 for landscape), but checkMirroringState
     * writes 1 or 0. A session started in landscape therefore always differs on the first pass (2
     * versus 0) and sends one orientation update.
     */
    var orientation: Int = -1
    var webServer: MirrorWebServer? = null
    /**
     * Moves up by one after each successful server start and after each failed attempt, so the
     * first session uses 8554, the next 8555, and so on.
     */
    var rtspPort = 8554
    var serverStarted = false
    /**
     * Set when the audio permission is asked for. The 101 grant callback uses it to continue into
     * the capture prompt.
     */
    var audioPermissionPending = false
    /**
     * When true, onCreate neither asks for consent nor starts ads.
     */
    var skipConsent = false
    var interstitialAd: InterstitialAd? = null

    /**
     * Called by each billing observer whenever one product flag changes. Example: monthly true and
     * the rest false gives INAPPPURCHASE true and the log line " monthly subscription".
     */
    private fun updatePurchaseState() {

        val isPurchased = subscribedMonthly || subscribedYearly || subscribedLifetime || subscribedWeekly
        AppPrefs.prefs.edit().putBoolean("INAPPPURCHASE", isPurchased).apply()

        // apply() updates the in-memory preferences at once, so this read already sees the value
        // written just above.
        if (AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)) {
            // When several flags are true, the first match in the order monthly, yearly, weekly is
            // logged; lifetime is logged only when none of those three is set.
            FileLogger.log(TAG, "user has ${
                if (subscribedMonthly) {
                    " monthly subscription"
                } else if (subscribedYearly) {
                    " yearly subscription"
                }else if (subscribedWeekly) {
                    " weekly subscription"
                } else {
                    "lifeTime subscription"
                }
            }")
        } else {
            FileLogger.log(TAG, "user has no subscription")
        }
        Log.d(TAG, "onResume: SharedPreferencesHelper.isProductPurchased= ${
            AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)}$subscribedMonthly$subscribedYearly$subscribedLifetime")

    }

    /**
     * Runs on an IO coroutine from onCreate and again from refreshRenderers. It restarts the
     * Connect SDK search for webOS TVs over SSDP, makes sure the UPnP and Fling singletons exist,
     * works out the phone's Wi-Fi IP once, and sorts devices that have no alias yet by their
     * resolved alias.
     */
    private fun startDiscovery() {
        GlobalData.reset()
        // Called from a background thread, so this is posted to the main thread and may run after
        // the rest of this method.
        runOnUiThread {
            if (UpnpSingleton.instance == null) UpnpSingleton.instance = UpnpSingleton(applicationContext)
        }

        // Destroying before init makes a second call start a new manager, so it does not add
        // another listener to the previous one.
        DiscoveryManager.destroy()
        DiscoveryManager.init(this)

        // Only services that offer the Launcher.App capability are reported to the listener.
        val filter = CapabilityFilter(arrayListOf("Launcher.App"))
        val listener = ConnectSdkDiscoveryListener()
        val discoveryManager = DiscoveryManager.getInstance()
        discoveryManager.setCapabilityFilters(filter)
        discoveryManager.registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
        discoveryManager.addListener(listener)
        discoveryManager.start()
        if (FlingController.instance == null) FlingController.instance = FlingController(applicationContext)

        if(FileStore.ip == null) {
            val wifiManager: WifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress: Int = wifiManager.getConnectionInfo().getIpAddress()

            FileStore.ip = String.format(
                "%d.%d.%d.%d",
                ipAddress and 0xff,
                ipAddress shr 8 and 0xff,
                ipAddress shr 16 and 0xff,
                ipAddress shr 24 and 0xff)

        }
        Log.d(
            "Util",
            "curIp=" + FileStore.ip
        )

        val deviceManager = DeviceManager.getInstance()
        // Assigned before the loop below, which sorts devices by alias.
        deviceManager.aliases = StringUtil.readRaw(
            this,
            R.raw.aliases,
            5
        )
        val devices: MutableList<DlnaRenderer>? = deviceManager.allDevices
        // Only devices that have no alias (null or empty) and have a model name are resolved. A
        // device whose alias gets set here is skipped on later calls, so refreshes do not add it
        // to the lists again. A resolved alias that is neither valid nor in a known group goes
        // into neither list.
        for (device in devices!!) {
            if (device!!.alias == null || device!!.alias.equals("", ignoreCase = true)) {

                if (device!!.modelName != null) {
                    device!!.resolveAlias()
                    if (deviceManager.isValidAlias(device!!.alias)) {
                        deviceManager.validDevices.add(device!!)
                    }else if (DeviceManager.getGroupName(device!!.alias) != null) {
                        deviceManager.invalidAliasDevices.add(device!!)
                    }
                }
            }
        }
        // Assigned after the loop, so that loop sees whatever modelAliases held before this call.
        deviceManager.modelAliases = StringUtil.readRaw(
            this,
            R.raw.aliasmanufacturer,
            5
        )
    }

    /**
     * Read by the splash screen's keep-on-screen condition; set on the IO coroutine once discovery
     * has started.
     */
    var initialized = false


    /**
     * Runs the startup in order: config and telemetry, singletons and observers, discovery behind
     * the splash, purchase observers, consent and ads, the notification channel, and finally the
     * Compose UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The baseline that checkMirroringState compares against.
        orientation = resources.configuration.orientation


        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The fetch is issued before setConfigSettingsAsync below, so this first fetch runs under
        // the settings already in effect.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->

            if (task.isSuccessful) {
                val updated = task.result
                Log.d(TAG, "Config params updated: $updated")
                // Where the paywall comes (RendererSelectAction), stored as PaywallRouteContent
                // stores PaywallVersion: an empty value leaves the stored one.
                val paywallPos = mFirebaseRemoteConfig.getString("PaywallPos")
                if (paywallPos.isNotEmpty()) AppPrefs.prefs.edit().putString("PaywallPos", paywallPos).apply()
            } else {
                Log.d(TAG, "setOnCompleteListener: second")
            }

        }
        val configSettings = remoteConfigSettings {
            // Remote Config serves cached values for fetches made within this many seconds of the
            // last one.
            minimumFetchIntervalInSeconds = 3
        }
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // Passing true forces a fresh installation token; only a failure is logged.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.d(TAG, "installation token refresh failed")
            }
        }
        // Created before the observers and discovery, which log through FileLogger.
        if (FileLogger.instance == null) {
            FileLogger.instance = FileLogger(this)
        }
        // trackEvent does nothing until this instance exists.
        if (Analytics.instance == null) Analytics.instance = Analytics(this)
        // A stop on the TV side (MIRRORING_TO_TV_STOPPED) sets GlobalData.flag for the watchdog.
        ConnectionManager.mirroringState.observe(this) { MirroringStateListener(this).invoke(it) }

        // Must come after super.onCreate, where Hilt sets this field.
        networkConnectionManager.start()
        // Cast routes are watched on the main thread, as the media router wants.
        if (CastDiscoveryManager.instance == null) {
            // Both are created only when there is no discovery instance yet; CastController is not
            // checked on its own.
            CastDiscoveryManager.instance = CastDiscoveryManager(this)
            CastController.instance = CastController(this)
        }
        // keep the splash screen until the device discovery has been started
        installSplashScreen().setKeepOnScreenCondition { !initialized }

        // The splash stays up until discovery has started plus 2 seconds, since initialized turns
        // true only after the delay.
        lifecycleScope.launch(Dispatchers.IO) {
            startDiscovery()
            delay(2000)
            initialized = true

        }
        if (FileStore.instance == null) {
            FileStore.instance = FileStore(applicationContext)
        }
        // load() runs on every onCreate, even when the instance already existed.
        FileStore.load()
        AppStartup()

        // Each product id feeds one subscription flag. The LiveData observers follow this
        // activity's lifecycle and stop with it. Any change recomputes INAPPPURCHASE.
        val billingRepository: BillingDataSource =
            (applicationContext as MirrorMeisterApplication).container.billing.billingDataSource
        // Refresh all in-app purchases.
        billingRepository.refresh()
        (applicationContext as MirrorMeisterApplication).container.billing.flag("andmmpro001nt").asLiveData()
            .observe(this) { purchased ->
                subscribedMonthly = purchased
                updatePurchaseState()
            }
        (applicationContext as MirrorMeisterApplication).container.billing.flag("andmmpro004nt").asLiveData()
            .observe(this) { purchased ->
                subscribedWeekly = purchased
                updatePurchaseState()
            }
        (applicationContext as MirrorMeisterApplication).container.billing.flag("andmmpro002nt").asLiveData()
            .observe(this) { purchased ->
                subscribedYearly = purchased
                updatePurchaseState()
            }
        (applicationContext as MirrorMeisterApplication).container.billing.flag("andmmpro003").asLiveData()
            .observe(this) { purchased ->
                subscribedLifetime = purchased
                updatePurchaseState()
            }
        // Purchasers, skipConsent and stored consent all skip the consent request, but only stored
        // consent starts ads. A purchaser without stored consent therefore gets neither a form nor
        // ads.
        if (AppPrefs.prefs.getBoolean("INAPPPURCHASE", false) || skipConsent || AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)) {
            if (AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)) {
                initializeMobileAdsSdk()
            }
        } else {
            // Requests are sent as not tagged under the age of consent.
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(this)
            consentInformation.requestConsentInfoUpdate(
                this,
                params,
                {
                    // The form appears only when the consent SDK says it is required. Either way
                    // its callback then checks canRequestAds; the error path below checks it as
                    // well.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                        checkAndinitializeMobileAdsSdk(consentInformation)
                    }
                },
                { requestConsentError ->
                    Log.w(TAG, "${requestConsentError.errorCode}: ${requestConsentError.message}")
                    checkAndinitializeMobileAdsSdk(consentInformation)
                }
            )
        }
        val name = getString(R.string.app_name)

        val descriptionText = "description"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // This channel id is the one stopMirroring's notification builder uses. Creating it again
        // on each onCreate keeps the existing channel and updates only its name and description.
        val mChannel = NotificationChannel("com.dornetor.mirrormeister", name, importance)

        mChannel.description = descriptionText
        mChannel.setAllowBubbles(true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(mChannel)

        setContent {
            // Read once per composition lifetime; later changes to ONBOARDING are not picked up
            // until the activity is recreated.
            val onboarding = remember {
                mutableStateOf(AppPrefs.prefs.getBoolean("ONBOARDING", false))
            }


            val showSettingsDialog = remember {
                mutableStateOf(false)
            }
            // Recomposes whenever GlobalData.devices posts a new list; it starts empty.
            val devices by GlobalData.devices.observeAsState(ArrayList())
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // Picking a device sets it as current and starts the permission-and-capture chain. The
            // interstitial callback starts at retry count 0.
            mainNavHost(
                devices,
                { index: Int ->
                    GlobalData.setCurrent(devices[index])
                    requestAudioPermission()
                },
                {
                    // Prevents opening the dialog while the activity is finishing.
                    if (!isFinishing) {
                        showSettingsDialog.value = true
                    }
                },
                StartMirroringAction(this, remember { mutableStateOf(true) }),
                ClearCacheAction(mutableStateOf(ArrayList(devices)), this),
                {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, playStoreUrl + packageName)
                    startActivity(Intent.createChooser(shareIntent, null))
                },
                { onBackPressed() },
                { loadInterstitialAd(this, 0) },
                { finish() },
                onboarding.value,
                isTablet,
                StopMirroringAction(this),
            )
            // The card stays open until its dismiss callback clears the flag; its first callback
            // opens the system Wi-Fi settings.
            if(showSettingsDialog.value)
            {

                showSettingsCard(
                    { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) },
                    { showSettingsDialog.value = false },
                )
            }

        }


    }

    /**
     * Static entry points that take the activity, for callers outside it.
     */
    companion object{

        private const val TAG = "MainActivity"

        /** Searches for TVs again (ClearCacheAction's refresh). */
        fun refreshRenderers(activity: MainActivity) = activity.startDiscovery()

        /** Records how far the activity's ad loading got. */
        fun setLoadingStep(activity: MainActivity, step: Int) {
            FileLogger.log(TAG, "loading step $step")
        }

        /**
         * Purchasers return at once. retries goes to InterstitialLoadCallback; the call site in
         * setContent passes 0.
         */
        fun loadInterstitialAd(activity: MainActivity,retries: Int) {
            Timber.tag(TAG).d("loadGoogleInterstitialAd")
            if (AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)) {
                return
            }
            InterstitialAd.load(
                activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                AdRequest.Builder().build(),
                InterstitialLoadCallback(activity,retries)
            )


        }

    }

    /**
     * A watchdog that re-posts itself every 3 seconds on lifecycleScope, which ends when the
     * activity is destroyed. It sends orientation changes to the current device and stops the
     * session on device loss, trial expiry or a stop request in GlobalData.flag. After a stop, the
     * next pass sees mirroring false and ends the loop.
     */
    fun checkMirroringState() {

        if (!GlobalData.mirroring) {
            Log.d(TAG, "checkMirroringState not mirroring")
            return
        }

        val defaultDisplay: Display = windowManager.defaultDisplay
        val width = defaultDisplay.width
        val height = defaultDisplay.height
        // 1 means portrait and 0 landscape; a square display counts as 0.
        val curOrientation: Int =
            if (width < height) 1 else 0
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (curOrientation != orientation) {
            orientation = curOrientation
            DeviceManager.getInstance().currentDevice
                ?.updateOrientation(orientation, isTablet)
        }

        val playbackTime = GlobalData.startPlaybackTime
        val currentTime = System.nanoTime()
        // Seconds since the session start. Example: 45 s after onActivityResult set
        // lastCheckNanos, this is 45.0.
        val checkDuration = (currentTime - lastCheckNanos).toDouble() / 1e9
        // Both conditions must hold. Example: a session 50 s old whose playback started 10 s ago
        // is not lost, because now is not past startPlaybackTime plus 40 s (40,000,000,000 ns).
        val deviceLost =
            checkDuration > 40 && currentTime > playbackTime + 40000000000L

        // Ends non-purchasers' sessions once they are older than 300 s, so a trial session lasts
        // about 5 minutes plus up to one 3-second polling gap.
        val trialExpired =
            checkDuration > 300 && !AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)

        if (deviceLost || GlobalData.flag.value == true || trialExpired) {
            // When more than one cause holds, deviceLost wins over trialExpired, which wins over
            // the flag.
            val reason =
                if (deviceLost) "DeviceLost" else if (trialExpired) "TrialExpired" else "StopFromSDK"
            stopMirroring(reason)
            if (reason == "DeviceLost") {
                // The lost device leaves the list and the selection is cleared before the UI steps
                // back.
                DeviceManager.getInstance()
                    .removeDevice(GlobalData.device.value)
                GlobalData.setCurrent(null)
                onBackPressed()
            } else if (reason == "TrialExpired") {
                val dlnaDevice =
                    DeviceManager.getInstance().currentDevice
                // The command is sent only to a current device whose alias matches FireTV by
                // sameString.
                if (dlnaDevice != null && dlnaDevice.alias != null && DlnaRenderer.sameString(
                        dlnaDevice.alias,
                        "FireTV"
                    )
                ) {
                    // ask the Fire TV app to show the purchase code
                    dlnaDevice.setTransportUri(
                        10,
                        "command://show_purchase_code"
                    )
                }
            }
        }


        // Re-posted even after a stop in this pass; the next pass then returns early because
        // stopMirroring cleared mirroring.
        lifecycleScope.launch {
            delay(3000)
            checkMirroringState()
        }
    }

    /**
     * Starts MirrorWebServer once per session on rtspPort. After a failure it moves to the next
     * port and tries again recursively, up to 9999. serverStarted keeps a second call from
     * starting another server until stopMirroring resets it.
     */
    fun startWebServer() {

        if (!serverStarted) {
            try {
                if (rtspPort == 0) {
                    throw Exception()
                }

                val currentDevice = DeviceManager.instance?.currentDevice
                // Case-insensitive match on four aliases; no current device, or an alias not among
                // them, gives false.
                val smartTV = if (currentDevice != null) {
                    val alias = currentDevice.alias ?: ""
                    alias.equals("SamsungTV", true) || alias.equals("LGDLNATV", true) || alias.equals("SonyTV", true) || alias.equals("PanasonicTV", true)
                } else {
                    false
                }
                webServer = MirrorWebServer(this, rtspPort, smartTV)
                webServer?.start()
                serverStarted = true
                Timber.tag("HomeActivity.TAG").d(webServer!!.serverUrl)
                // Advanced after success, so the next session's server does not reuse this port.
                rtspPort++
            } catch (e: Exception) {

                e.printStackTrace()
                // Example: 8554 fails, rtspPort becomes 8555 and the method runs again; each
                // failure adds one call level.
                if (rtspPort < 9999) {
                    rtspPort++
                    startWebServer()
                }
            }
        }
    }

    /**
     * Request code 1 is the screen-capture prompt opened by requestAudioPermission. On API 34+
     * without the media-projection foreground-service permission, the result is parked and that
     * permission is requested with code 102. A refused prompt resets the UI. An accepted one
     * starts the session.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val sdk = Build.VERSION.SDK_INT

        FileLogger.log(TAG, "requestCode $requestCode resultCode ${resultCode}Build.VERSION.SDK_INT=$sdk")
        if (requestCode == 1) {
            var permissionGranted = true
            FileLogger.log(TAG, "Build.VERSION.SDK_INT=$sdk")
            // Below API 34 the extra permission is not checked, so permissionGranted stays true.
            if (sdk >= 34) {
                 val permissionStatus = ContextCompat.checkSelfPermission(this,Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
                FileLogger.log(TAG, "permissionStatus=$permissionStatus")
                permissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED

            }
            if (!permissionGranted && sdk >= 34) {
                FileLogger.log(TAG, "forground permission not granted")

                if (sdk >= 34) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION), 102)
                }
                // Kept so the 102 grant can replay this same result through this method.
                pendingResultCode = resultCode
                pendingIntent = intent
            } else if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show()
                // The refused start reports the state again, which brings the start button back.
                ConnectionManager.notifyTransportChanged()
            } else {
                // A nanoTime value makes each session's URL path different from the last one.
                val uid = "${System.nanoTime()}"
                Log.d(
                    "NativeWrapper",
                    "Re-Init the NativeWrapper."
                )
                // The native layer is created before the server and the recorder service that run
                // on it.
                NativeWrapper.create()
                startWebServer()
                startScreenCapture(resultCode, intent)
                // Must be set before checkMirroringState below, which otherwise returns at once.
                GlobalData.mirroring = true
                // Nothing of this session has played yet: the STOPPED of the Stop sent before it
                // plays is no stop on the TV's side.
                ConnectionManager.sessionPlayed = false
                // The path depends on whether the current device supports CMAF.
                val contentPath =
                    if (DeviceManager.currentSupportsCmaf()) "/spiegel/" else "/mirror/"
                val url = "${webServer?.serverUrl}$contentPath$uid"
                DeviceManager.getInstance().playOnCurrentDevice(url)
                // Restarts the session clock and clears any earlier stop request, so the first
                // watchdog pass cannot end the new session on old values.
                lastCheckNanos = System.nanoTime()
                GlobalData.flag.value = false
                checkMirroringState()

                Handler(Looper.getMainLooper()).postDelayed({
                }, 300000)
                Handler(Looper.getMainLooper()).postDelayed({
                }, 10000)
            }
        }
    }

    /**
     * An empty grantResults (a cancelled dialog) is ignored. Code 101 is the audio request and 102
     * the API 34 media-projection foreground-service request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                101 -> {

                    // On grant, requestAudioPermission runs again; the permission check now passes
                    // and the capture prompt opens.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (audioPermissionPending) {
                            audioPermissionPending = false
                        requestAudioPermission()
                        }

                    } else {
                        // Reporting the state again brings the start button back after a refusal.
                        // The rationale check below only sorts the refusal for the log.
                        ConnectionManager.notifyTransportChanged()
                        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            FileLogger.log(TAG, "denied but can ask for audio permission again")
                        } else {
                            FileLogger.log(TAG, "denied and can not ask for audio permission again")
                        }
                    }
                }
                102 -> {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The parked result takes the capture-result path again (server, native
                        // init, play, watchdog); the intent is cleared afterwards, whether or not
                        // it was set, so a later grant cannot replay it.
                        pendingIntent?.apply { onActivityResult(1, pendingResultCode, this) }.also { pendingIntent = null }
                    } else {
                        // Refusal leaves pendingIntent set; only a grant clears it.
                        ConnectionManager.notifyTransportChanged()
                    }
                    }
                }
        }
    }

    /**
     * Capture result parked by onActivityResult while the API 34 permission request is pending.
     */
    var pendingResultCode: Int = 0
    var pendingIntent: Intent? = null



    /** Records a named analytics event. */
    fun trackEvent(name: String) {
        // Does nothing when Analytics has not been created; each event carries an empty parameter
        // bundle.
        Analytics.instance?.firebaseAnalytics?.logEvent(name, Bundle())
    }

    /** Starts a mirroring session: the audio permission first, then the capture prompt. */
    fun startMirroring() = requestAudioPermission()

    /**
     * First stage of a session. Without RECORD_AUDIO it asks with code 101, and the grant callback
     * calls this method again. With RECORD_AUDIO it opens the system screen-capture prompt with
     * code 1, answered in onActivityResult.
     */
    fun requestAudioPermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 101)
            audioPermissionPending = true
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 101)

            }
        } else {
            audioPermissionPending = true

            val mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE)
                    as MediaProjectionManager

            val permissionIntent : Intent
            if (Build.VERSION.SDK_INT >= 34) {
                // On API 34+ this config offers only capture of the whole default display.
                val config = MediaProjectionConfig.createConfigForDefaultDisplay()
                permissionIntent = mediaProjectionManager.createScreenCaptureIntent(config)
            }else{
                permissionIntent = mediaProjectionManager.createScreenCaptureIntent()
            }
            startActivityForResult(permissionIntent, 1)
        }
    }


    /**
     * Starts ScreenRecorderService in the foreground with the projection result, audio on and a
     * fixed 1080p quality.
     */
    fun startScreenCapture(resultCode: Int, intent: Intent?) {
        val startIntent = Intent(this, ScreenRecorderService::class.java).apply {
            action = "com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.ACTION_START"
            putExtra("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode)
            putExtras(intent!!)

        }
        val withAudio: Boolean? = true
        val qualityString = "1080p"
        Log.d(
            "ScreenRecorderService",
            "ScreenRecorderService class start qualityString1080p"
        )
        val screenRecorderServiceIntent = Intent(this, ScreenRecorderService::class.java).apply {
            action = "com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.ACTION_START"
            putExtra("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode)
            putExtra("mediaProjectionData", intent)
            putExtra("withAudio", withAudio)
            putExtra("qualityString", qualityString)
        }

        try {
                // Any exception from the start is caught and dropped, so onActivityResult goes on
                // to start playback either way.
                startForegroundService(screenRecorderServiceIntent)
        }catch (e:Exception)
        {

        }
    }

    /**
     * Outside a mirroring session, only the current device's playback is stopped and the state is
     * set to MEDIA_CASTING_STOPPED. During a session it ends everything that onActivityResult
     * started and posts a notification.
     */
    fun stopMirroring(reason: String?) {

        if (!GlobalData.mirroring) {
            Log.d(GlobalData.TAG, "stopPlayingMedia${GlobalData.state.value}")
            val muxer = MediaPlayerService.muxer
            val currentDevice = DeviceManager.getInstance().currentDevice
            if (currentDevice != null) {
                currentDevice.stop(reason)
            } else {
                FileLogger.log("DeviceManager", "stop has been called but the current device is null")
            }
            GlobalData.state.value = State.MEDIA_CASTING_STOPPED
            return
        }
        // Cleared first, so the watchdog's next pass returns instead of stopping again.
        GlobalData.mirroring = false
        if (serverStarted) {
            webServer?.stop()
            serverStarted = false
            Timber.d("stopAndroidWebserver")
        }
        val currentDevice = DeviceManager.getInstance().currentDevice
        if (currentDevice != null) {
            currentDevice.stop(reason)
        } else {
            FileLogger.log("DeviceManager", "stop has been called but the current device is null")
        }
        FileLogger.log(TAG, "stopMirroringToDevice because $reason")

        // An empty name is used when no device is selected.
        val deviceName = if (GlobalData.device.value != null) GlobalData.device.value?.friendlyName!! else ""

        val contentTitle = getString(R.string.stop_mirroring_button)
        val contentText =
            String.Companion.format(getString(R.string.stop_mirroring_description),
                deviceName
            )
        // CLEAR_TOP with SINGLE_TOP brings the existing MainActivity forward when the notification
        // is tapped, instead of stacking a new one.
        val intent = Intent(this@MainActivity, MainActivity::class.java)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The PendingIntent is created immutable; API 31+ requires the mutability to be stated.
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(
            this@MainActivity,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this@MainActivity, "com.dornetor.mirrormeister")
            .setSmallIcon(R.drawable.app_logo).setContentTitle(contentTitle)
            .setContentText(contentText).setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent).setAutoCancel(true)
        with(NotificationManagerCompat.from(this@MainActivity)) {
            // notificationId is a unique int for each notification
            notify(
                System.currentTimeMillis().toInt(),
                builder.build()
            )
        }
        // Stops the recorder service started by startScreenCapture.
        val stopIntent = Intent(this@MainActivity, ScreenRecorderService::class.java).apply {
            action = "com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.ACTION_STOP"
        }

        stopService(stopIntent)
        // Paired with NativeWrapper.create in onActivityResult and run after the service has been
        // told to stop.
        NativeWrapper.getInstance().cleanUpNative()

    }

}

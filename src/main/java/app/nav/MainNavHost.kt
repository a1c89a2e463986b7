package app.nav

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.cast.DlnaRenderer
import app.mirror.BackPressAction
import app.mirror.MirroringScreen
import app.onboarding.NotificationPermissionScreen
import app.onboarding.OnboardingContent
import app.onboarding.OnboardingVideo
import app.onboarding.OnboardingVideo2Page
import app.onboarding.OnboardingVideo3Page
import app.onboarding.HelpFindTV
import app.onboarding.CantFindTVScaffold
import app.support.sendLog
import com.dornetor.app.ui.main.ShareAppAction
import android.content.Intent
import android.net.Uri
import app.support.LogSentScreen
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.app.ui.main.OpenFacebookAction

/** Routes of the app's screens. */
object Routes {
    const val ONBOARDING_1 = "onboarding1"
    const val ONBOARDING_2 = "onboarding2"
    const val ONBOARDING_3 = "onboarding3"
    const val ONBOARDING_4 = "onboarding4"
    const val NOTIFICATIONS = "notifications"
    const val CONNECT_WIFI = "connectWifi"
    const val MAIN = "main"
    const val PAYWALL = "paywall"
    const val GO_PRO = "gopro"
    const val ABOUT = "about"
    const val HELP = "helpFindTv"
    const val CONTACT = "contactSupport"
    const val LOG_SENT = "logSent"
    const val CANTFIND = "cantFindTv"
    const val RECONNECT = "reconnecting"
    const val MIRROR = "mirroring"
}

/**
 * The app's navigation graph: the onboarding pages until ONBOARDING is stored, then the main
 * screen with the renderer list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun mainNavHost(
    devices: List<DlnaRenderer>,
    onSelect: (Int) -> Unit,
    onSettings: () -> Unit,
    onMirror: () -> Unit,
    onRefresh: () -> Unit,
    onShare: () -> Unit,
    onBack: () -> Unit,
    onInterstitial: () -> Unit,
    onFinish: () -> Unit,
    onboardingDone: Boolean,
    isTablet: Boolean,
    onStopMirroring: () -> Unit = {},
) {
    val nav = rememberNavController()
    val context = LocalContext.current
    NavHost(nav, startDestination = if (onboardingDone) Routes.MAIN else Routes.ONBOARDING_1) {
        composable(Routes.ONBOARDING_1) {
            OnboardingVideo({ nav.navigate(Routes.ONBOARDING_2) }, context)
        }
        composable(Routes.ONBOARDING_2) {
            OnboardingVideo2Page({ nav.navigate(Routes.ONBOARDING_3) }, context)
        }
        composable(Routes.ONBOARDING_3) {
            OnboardingVideo3Page({ nav.navigate(Routes.ONBOARDING_4) }, context)
        }
        composable(Routes.ONBOARDING_4) {
            OnboardingContent({ nav.navigate(Routes.NOTIFICATIONS) }, context)
        }
        composable(Routes.NOTIFICATIONS) {
            NotificationPermissionScreen { nav.navigate(Routes.CONNECT_WIFI) }
        }
        composable(Routes.CONNECT_WIFI) {
            ConnectWifiRouteContent(nav, Routes.MAIN)
        }
        composable(Routes.MAIN) {
            // The interstitial is loaded when the main screen opens, so it is ready before mirroring
            // starts; only with consent stored, as for the banner.
            androidx.compose.runtime.LaunchedEffect(Unit) { if (common.AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)) onInterstitial() }
            val scope = rememberCoroutineScope()
            val drawerState = rememberDrawerState(DrawerValue.Closed)
            val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            val showHelp = remember { mutableStateOf(false) }
            val showSettings = remember { mutableStateOf(false) }
            // A tapped Roku that doesn't answer ECP is selected (RendererItem): the Roku help sheet
            // shows its setup steps for that renderer until it is dismissed or another is selected.
            val selected = app.mirror2.ConnectionManager.connectedDevice.observeAsState()
            LaunchedEffect(selected.value) { showHelp.value = selected.value.let { it is app.cast.RokuRenderer && !it.isReady } }
            // With the network off, MainActivity's Wi-Fi settings dialog is shown (onSettings).
            val online = remember { mutableStateOf(true) }
            LaunchedEffect(Unit) {
                val observer = NetworkStateObserver(online)
                (context as MainActivity).networkConnectionManager.getConnectionState().collect { observer(it) }
            }
            LaunchedEffect(online.value) { if (!online.value) onSettings() }
            MainDrawer(nav, context as MainActivity, scope, drawerState) {
            MainScreenScaffold(
                scope,
                drawerState,
                onRefresh,
                sheetState,
                NavigateToRouteAction(nav, Routes.RECONNECT),
                // Start mirroring: the mirroring route for the renderer just selected.
                { nav.navigate(Routes.MIRROR) },
                showHelp,
                showSettings,
                ArrayList(devices),
                NavigateToRouteAction(nav, Routes.HELP),
                { nav.navigate(Routes.GO_PRO) },
                { nav.navigate(Routes.PAYWALL) },
                NavigateToRouteAction(nav, Routes.CANTFIND),
            )
            }
        }
        // Mirroring: its start button asks for the permissions and the capture (onMirror), its stop
        // button ends the session; back (or no current renderer) forgets the renderer and goes back
        // to the main screen.
        composable(Routes.MIRROR) {
            MirroringScreen(BackPressAction { nav.popBackStack(Routes.MAIN, false) }, onMirror, onStopMirroring)
        }
        // The paywall variant stored from remote config, TV form on tablets; leaving it goes
        // back, or on to the main screen when nothing is under it.
        composable(Routes.PAYWALL) {
            PaywallRouteContent(isTablet, context as android.app.Activity, nav, Routes.MAIN)
        }
        composable(Routes.GO_PRO) {
            app.ui.gopro.GoProScreen(navigate = GoProPhoneAction(context as android.app.Activity, nav, Routes.MAIN))
        }
        // About: cancel subscription opens the store's subscription page for this app.
        composable(Routes.ABOUT) {
            val activity = context as android.app.Activity
            AboutRouteContent(
                {
                    activity.startActivity(
                        android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.packageName)
                        )
                    )
                },
                nav,
                activity,
                Routes.MAIN
            )
        }
        // Tips: the help pager; its last page leads to contact support, Done back to the main screen.
        composable(Routes.HELP) {
            HelpFindTV({ nav.navigate(Routes.CONTACT) }, { nav.popBackStack(Routes.MAIN, false) }, { nav.popBackStack() })
        }
        // Contact support: the form mails the request with the log, then "log sent" follows.
        composable(Routes.CONTACT) { entry ->
            ContactSupportRoute(entry, context as MainActivity, nav, Routes.MAIN, Routes.LOG_SENT)
        }
        composable(Routes.LOG_SENT) {
            LogSentScreen(OpenFacebookAction(context as MainActivity)) { nav.popBackStack(Routes.CONTACT, true) }
        }
        // Reconnecting to the Roku chosen in the help sheet: ready with the receiver -> mirroring;
        // no answer in 10 s, or the receiver missing -> the main screen.
        composable(Routes.RECONNECT) { entry ->
            ReconnectingRoute(entry, nav, Routes.MAIN, Routes.MIRROR)
        }
        // Can't find TV: help opens the pager; devices appearing, the refresh icon or the button
        // (which stores ONBOARDING) go back to the main screen; its drawer has the main screen's
        // items, the Pro card leading to the paywall.
        composable(Routes.CANTFIND) {
            val activity = context as MainActivity
            CantFindTVScaffold(
                NavigateToRouteAction(nav, Routes.HELP),
                { nav.popBackStack(Routes.MAIN, false) },
                NavigateStartMirroringAction(nav, Routes.MIRROR),
                onRefresh,
                NavigateToPaywallAction(nav, Routes.PAYWALL),
                { nav.navigate(Routes.HELP) },
                { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.playStoreUrl + activity.packageName))) },
                { sendLog(activity, "") },
                { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(EXPLORE_APPS_URL))) },
                ShareAppAction(activity),
                { nav.navigate(Routes.CONTACT) },
                { nav.navigate(Routes.ABOUT) },
            )
        }
    }
}

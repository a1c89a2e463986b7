package app.nav

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.cast.DlnaRenderer
import app.onboarding.NotificationPermissionScreen
import app.onboarding.OnboardingContent
import app.onboarding.OnboardingVideo
import app.onboarding.OnboardingVideo2Page
import app.onboarding.OnboardingVideo3Page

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
            StartScreenRouteContent(nav, Routes.MAIN)
        }
        composable(Routes.MAIN) {
            val scope = rememberCoroutineScope()
            val drawerState = rememberDrawerState(DrawerValue.Closed)
            val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            val showHelp = remember { mutableStateOf(false) }
            val showSettings = remember { mutableStateOf(false) }
            MainScreenScaffold(
                scope,
                drawerState,
                onRefresh,
                sheetState,
                {},
                {},
                showHelp,
                showSettings,
                ArrayList(devices),
                {},
                { nav.navigate(Routes.GO_PRO) },
                { nav.navigate(Routes.PAYWALL) },
                {},
            )
        }
        // The paywall variant stored from remote config, TV form on tablets; leaving it goes
        // back, or on to the main screen when nothing is under it.
        composable(Routes.PAYWALL) {
            PaywallRouteContent2(isTablet, context as android.app.Activity, nav, Routes.MAIN)
        }
        composable(Routes.GO_PRO) {
            app.ui.gopro.GoProScreen(navigate = GoProPhoneAction(context as android.app.Activity, nav, Routes.MAIN))
        }
        // About: cancel subscription opens the store's subscription page for this app.
        composable(Routes.ABOUT) {
            val activity = context as android.app.Activity
            MirrorButtonContent(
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
    }
}

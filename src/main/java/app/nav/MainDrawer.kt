package app.nav

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.onboarding.DrawerThemeContent
import app.support.sendLog
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.app.ui.main.ShareAppAction
import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's drawer around [content]: the Pro card opens the go-pro screen; tips open the
 * help pager; check for updates opens this app's store page, explore apps the store's page of the
 * maker's apps; send log mails the log file; share app shares the store link; contact support
 * opens the form; about opens the About screen.
 */
@Composable
fun MainDrawer(
    nav: NavHostController,
    activity: MainActivity,
    scope: CoroutineScope,
    drawerState: DrawerState,
    content: @Composable () -> Unit,
) {
    ModalNavigationDrawer(
        drawerContent = {
            DrawerThemeContent(
                { nav.navigate(Routes.GO_PRO) },
                { nav.navigate(Routes.HELP) },
                { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.playStoreUrl + activity.packageName))) },
                { sendLog(activity, "") },
                { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(EXPLORE_APPS_URL))) },
                ShareAppAction(activity),
                { nav.navigate(Routes.CONTACT) },
                { nav.navigate(Routes.ABOUT) },
                scope,
                drawerState
            )
        },
        drawerState = drawerState,
        content = content
    )
}

/** The store's page of the maker's apps; the id is a placeholder like the code's other store links. */
const val EXPLORE_APPS_URL = "https://play.google.com/store/apps/developer?id=example"

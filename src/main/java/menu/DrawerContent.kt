package menu

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drawer.aboutLabel
import app.drawer.checkUpdatesIcon
import app.drawer.checkUpdatesLabel
import app.drawer.contactSupportIcon
import app.drawer.contactSupportLabel
import app.drawer.exploreAppsIcon
import app.drawer.exploreAppsLabel
import app.drawer.infoIcon
import app.drawer.sendLogIcon
import app.drawer.sendLogLabel
import app.drawer.shareAppIcon
import app.drawer.shareAppLabel
import app.drawer.tipsIcon
import app.drawer.tipsLabel

/**
 * The drawer's menu: app/drawer's seven label/icon pairs in the order the callbacks come (tips,
 * check for updates, send log, explore apps, share app, contact support, about). A tap closes the
 * drawer through onCloseClick, then runs the item's callback.
 */
@Composable
fun DrawerContent(
    onTipsClick: () -> Unit,
    onCheckUpdatesClick: () -> Unit,
    onSendLogClick: () -> Unit,
    onExploreAppsClick: () -> Unit,
    onShareAppClick: () -> Unit,
    onContactSupportClick: () -> Unit,
    onAboutClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    val items = listOf(
        Triple(tipsLabel, tipsIcon, onTipsClick),
        Triple(checkUpdatesLabel, checkUpdatesIcon, onCheckUpdatesClick),
        Triple(sendLogLabel, sendLogIcon, onSendLogClick),
        Triple(exploreAppsLabel, exploreAppsIcon, onExploreAppsClick),
        Triple(shareAppLabel, shareAppIcon, onShareAppClick),
        Triple(contactSupportLabel, contactSupportIcon, onContactSupportClick),
        Triple(aboutLabel, infoIcon, onAboutClick),
    )
    for ((label, icon, onClick) in items) {
        NavigationDrawerItem(
            label = label,
            icon = icon,
            selected = false,
            onClick = {
                onCloseClick()
                onClick()
            },
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}

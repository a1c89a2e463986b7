/*
 * Builds the onboarding screen shown when no TV has been found. CantFindTVScaffold applies the app
 * theme and a modal drawer, creating one drawer state and one coroutine scope that it hands to
 * both the drawer content and the screen scaffold, and passes the menu callbacks to the drawer.
 * CantFindTVScreen watches ConnectionManager.devices and calls onDismiss once the list holds any
 * device. Otherwise it shows a centred illustration with a title and subtitle, a help link, and a
 * bottom button. That button stores ONBOARDING as true in AppPrefs and then calls onDismiss.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.mirror2.ConnectionManager
import com.dornetor.mirrormeister.R
import common.AppPrefs
import theme.AppTypography
import theme.ThemeDefaults

/**
 * Wraps the can't-find-TV screen in the app theme and a modal drawer. onDismiss defaults to a
 * no-op so callers may omit it.
 */
@Composable
fun CantFindTVScaffold(
    navigateHelpFindTV: () -> Unit,
    onDismiss: () -> Unit = {},
    navigateStartMirroring: () -> Unit,
    refreshDevices: () -> Unit,
    navigateGoPro: () -> Unit,
    onTipsTapped: () -> Unit,
    checkForUpdates: () -> Unit,
    sendLog: () -> Unit,
    exploreOtherApps: () -> Unit,
    shareApp: () -> Unit,
    contactSupport: () -> Unit,
    navigateAbout: () -> Unit
) {
    // The drawer starts closed, and remember keeps this one state across recompositions, so the
    // drawer and the screen scaffold both act on the same open or closed value.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The scope is tied to this composition, so the suspending drawer open and close calls can be
    // launched from click handlers further down.
    val scope = rememberCoroutineScope()

    ThemeDefaults.AppTheme {
        ModalNavigationDrawer(
            drawerContent = {
                DrawerThemeContent(
                    navigateGoPro, onTipsTapped, checkForUpdates, sendLog,
                    exploreOtherApps, shareApp, contactSupport, navigateAbout, scope, drawerState
                )
            },
            drawerState = drawerState
        ) {
            // The screen scaffold gets the same scope and drawerState as the drawer content, so
            // its controls can open the drawer built above.
            CantFindTVScreenScaffold(scope, drawerState, refreshDevices, onDismiss, navigateHelpFindTV)
        }
    }
}

/**
 * onDismiss can be called in two ways: automatically when devices appear, or when the user taps
 * the bottom button.
 */
@Composable
fun CantFindTVScreen(
    navigateHelpFindTV: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // observeAsState starts from the LiveData's current value, so the list can be null before
    // anything is posted.
    val connectedDevices = rememberUpdatedState(ConnectionManager.devices.observeAsState())
    // A null or empty list keeps the screen shown. Because onDismiss runs during composition, it
    // fires again on each recomposition while the list stays non-empty.
    if (connectedDevices.value != null && !connectedDevices.value!!.value.isNullOrEmpty()) {
        onDismiss()
    }

    // The background comes before the padding, so white fills the whole area including the 32 dp
    // margin.
    val screenModifier = Modifier
        .background(Color.White, RectangleShape)
        .padding(32.dp)
        .fillMaxSize()

    Column(
        modifier = screenModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all the height left after the help link and button, which
        // keeps the illustration centred in that space and pins the button to the bottom.
        val contentModifier = Modifier
            .weight(1f)
            .fillMaxWidth()
        Box(
            modifier = contentModifier,
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_cant_find_tv),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp)
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(R.string.cant_find_tv_screen_title),
                    style = TextStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp,
                        lineHeight = 25.2.sp,
                        fontFamily = AppTypography.fontFamily,
                        letterSpacing = 0.15.sp,
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.cant_find_tv_screen_subtitle),
                    style = TextStyle(
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        fontFamily = AppTypography.fontFamily,
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }

        // The Color.Blue argument wins over the DarkGray in the style, because Text uses the style
        // colour only when no colour is passed.
        Text(
            text = stringResource(R.string.cant_find_tv_screen_help),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable { navigateHelpFindTV() },
            color = Color.Blue,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppTypography.fontFamily,
                letterSpacing = 0.25.sp,
                lineHeight = 20.sp,
                color = Color.DarkGray
            )
        )

        // Bottom Fixed Button
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(25))
                .height(48.dp),
            onClick = {
                AppPrefs.prefs.edit().putBoolean("ONBOARDING", true).apply()
                onDismiss()
            },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(R.color.mirrormeister_button_blue)
            )
        ) {
            // The label's size and colour are set directly instead of through AppTypography,
            // unlike the other texts on this screen.
            Text(
                text = stringResource(R.string.cant_find_tv_screen_button),
                fontSize = 14.sp,
                color = Color.White
            )
        }
    }
}

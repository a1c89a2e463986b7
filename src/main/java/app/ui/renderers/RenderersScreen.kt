/*
 * Shows the renderer list the caller passes in, with pull-to-refresh, and routes to other screens
 * only through the navigation lambdas it receives. On first composition it reads DeviceManager's
 * current device and goes straight to mirroring if that device is ready, waiting for the receiver
 * app check first when it is a RokuRenderer. When the passed list is empty, a six-second timer
 * sends the user to the can't-find-TV screen. Each row is a RendererItem whose tap either starts a
 * ready renderer or reselects or resets an unready one. Below the list sit a help link and, when
 * the purchase flag is unset, a card and an optional banner.
 */
package app.ui.renderers

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dornetor.app.ui.renderers.RenderersViewModel
import com.dornetor.mirrormeister.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.cast.DlnaRenderer
import app.cast.DeviceManager
import app.cast.RokuRenderer
import app.mirror2.ConnectionManager
import app.miderix.AdBanner
import app.miderix.MideRixCard
import common.AppPrefs
import theme.AppTypography

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RenderersScreen(
    modifier: Modifier = Modifier,
    renderers: ArrayList<DlnaRenderer>,
    refreshDevices: () -> Unit,
    navigateStartMirroring: () -> Unit,
    navigateHelpFindTV: () -> Unit,
    navigateGoPro: () -> Unit,
    navigateToPayWall: () -> Unit,
    navigateCantFindTV: () -> Unit
) {
    val scope = rememberCoroutineScope()

    // Keyed on Unit, this runs once each time the screen enters composition, not on later
    // recompositions. Changes to the renderer list therefore never retrigger the ready-device
    // shortcut.
    LaunchedEffect(Unit) {
        Log.d("RenderersScreen", "RenderersScreen LaunchedEffect")
        if(DeviceManager.getCurrentDevice()!= null && DeviceManager.getCurrentDevice().isReady){
            if(DeviceManager.getCurrentDevice() is RokuRenderer){
                // For a Roku device, navigation happens only inside the callback of the receiver
                // app check. Other ready devices navigate at once in the else branch.
                DeviceManager.getCurrentDevice().checkReceiverAppStatus {
                    navigateStartMirroring()
                }
                Log.d("RenderersScreen", "curState=${DeviceManager.getInstance().transportState}")
            }
            else{
                navigateStartMirroring()
            }
        }

    }

    Log.d("RenderersScreen", "RenderersScreen")

    // Remembered so the flag survives recomposition, because the pull-refresh state and the
    // indicator both read it on every pass.
    val refreshing = remember { mutableStateOf(false) }

    // called by pull-to-refresh
    fun refresh() = scope.launch {
        // The flag is set before the plain, non-suspending refreshDevices callback and cleared
        // right after it, so it stays true only for as long as that call runs.
        refreshing.value = true
        refreshDevices()
        refreshing.value = false
    }

    // The current flag value is passed again on every recomposition, and ::refresh becomes the
    // handler that runs when the user pulls.
    val pullRefreshState = rememberPullRefreshState(refreshing.value, ::refresh)

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.offwhite))
            .padding(16.dp)
            .pullRefresh(pullRefreshState),
        verticalArrangement = Arrangement.Top,
    ) {

        // weight(1f) gives this box all the height the help link and the card block leave over, so
        // those two stay at the bottom of the screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Column {

                Text(
                    text = stringResource(R.string.connected_tvs_headline),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTypography.fontFamily,
                        lineHeight = 28.sp
                    ),
                )

                if (renderers.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier
                            .wrapContentHeight()
                            .padding(top = 16.dp),
                        contentPadding = PaddingValues(vertical = 8.dp)
                    ) {
                        if (renderers.isNotEmpty()) {
                            // Each row gets its own onSelect, built by RendererSelectAction from
                            // the paywall and start-mirroring callbacks.
                            items(renderers.size) { index ->
                                RendererItem(renderer = renderers[index], onSelect = RendererSelectAction(navigateToPayWall, navigateStartMirroring))
                            }
                        }
                    }
                }
                else{
                    //jump to cannot find tv screen after 6 sec of empty renderer list

                    //if ConnectionManager.renderersList gets filled in the meantime
                    // - wont jump

                    LaunchedEffect(Unit) {
                        Log.d("RenderersScreen", "renderers empty")
                        // The effect starts when this else branch enters composition. If a
                        // recomposition takes the non-empty branch before the six seconds end, the
                        // branch leaves composition, the effect is cancelled and no navigation
                        // happens.
                        delay(6000)
                        Log.d("RenderersScreen", "delay done")
                        // After the delay a null list counts as empty, so both null and an empty
                        // list navigate. For example, a list holding one renderer keeps the user
                        // on this screen.
                        if(ConnectionManager.renderersList.value != null){
                            if(ConnectionManager.renderersList.value?.isEmpty() == true){
                                Log.d("RenderersScreen", "navigating to cantfindtv screen")
                                navigateCantFindTV()
                            }
                        }
                        else{
                            Log.d("RenderersScreen", "navigating to cantfindtv screen")
                            navigateCantFindTV()
                        }
                    }

                }
            }

            // Placed after the Column in the same Box, so the indicator draws over the list at the
            // top centre.
            PullRefreshIndicator(refreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }

        CantFindTvButton(navigateHelpFindTV = navigateHelpFindTV)

        // An unset preference reads as false, which shows this block. The banner additionally
        // needs CONSENTGIVEN to be true.
        if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MideRixCard(navigateGoPro)
                Spacer(modifier = Modifier.height(16.dp))
                if(AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)){
                    AdBanner()
                }
            }
        }

    }

}

/**
 * Row composable for one renderer, with two per-item dialog flags that are remembered across
 * recompositions.
 */
@Composable
fun RendererItem(model: RenderersViewModel = viewModel(), renderer: DlnaRenderer, onSelect: () -> Unit) {
    val installDialogVisible = remember { mutableStateOf(false) }
    val startingDialogVisible = remember { mutableStateOf(false) }

    // Both dialog helpers are composed on every pass and receive the flags as MutableState, so
    // visibility is driven entirely by those values.
    InstallReceiverDialog.showInstallDialog(renderer, installDialogVisible)

    StartingMirroringDialog.showStartingDialog(startingDialogVisible)

    Card(
        modifier = Modifier
            .padding(vertical = 4.dp)  // Change Composabel padding in the List here
            .fillMaxWidth()
            .height(65.dp)  // Height of the Composable block
            .clickable {
                Log.d("RenderersScreen", "device selected ${renderer.friendlyName}")
                // A ready renderer marks the connection at once and navigates only when the
                // receiver app check calls back. That callback also resets this item's two dialog
                // flags.
                if (renderer.isReady) {
                    // The tapped renderer becomes the one mirroring goes to.
                    ConnectionManager.setCurrent(renderer)
                    renderer.checkReceiverAppStatus {
                        startingDialogVisible.value = false
                        installDialogVisible.value = false
                        onSelect()
                    }
                    // This is set right after the status check is started, not when its callback
                    // runs, so the connection counts as made before onSelect fires.
                    ConnectionManager.rendererConnected.value = true
                } else {
                    // An unready Roku goes through ConnectionManager.selectRenderer. Any other
                    // unready type is reset and the connection is marked as not made.
                    if (renderer is RokuRenderer) {
                        Log.d("RenderersScreen", "renderer is RokuRenderer")
                        ConnectionManager.selectRenderer(renderer)
                    } else {
                        renderer.reset()
                        ConnectionManager.rendererConnected.value = false
                    }
                }
            },
        shape = RoundedCornerShape(15),
        elevation = 4.dp
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is chosen from isReady at composition time, so it only changes when the row
            // recomposes.
            Image(
                painter = painterResource(
                    if (renderer.isReady) {
                        R.drawable.ic_tv_connected
                    } else {
                        R.drawable.ic_tv_disconnected
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp, 24.dp)
            )
            Text(
                text = renderer.friendlyName!!,
                modifier = Modifier.padding(start = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 32.sp
                )
            )
        }
    }
}

@Composable
fun CantFindTvButton(navigateHelpFindTV: () -> Unit) {
    // The help link is full-width, centred text. Because clickable comes before padding, the 16dp
    // padding lies inside the touch area.
    Text(
        text = stringResource(R.string.cant_find_tv_screen_help),
        modifier = Modifier
            .clickable { navigateHelpFindTV() }
            .padding(16.dp)
            .fillMaxWidth(),
        style = TextStyle(
            color = colorResource(R.color.mirrormeister_button_blue),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppTypography.fontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp
        )
    )
}

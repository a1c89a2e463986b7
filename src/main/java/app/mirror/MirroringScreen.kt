/*
 * Shows the mirroring screen for the current renderer, and returns to the caller through navigate
 * when neither a renderer nor a connected device exists. MirroringScreen owns a shared
 * showBackButton flag and passes it as a MutableState into MirroringControls, so both the top bar
 * and the controls write the same value. MirroringControls maps the ConnectionManager mirroring
 * status onto one button's label and colour. After a start press it swaps that button for a
 * progress indicator until the mirroringState LiveData reports a state. It also shows an install
 * banner according to the view model's renderer UI state, and an ad banner according to two
 * preference flags.
 */
package app.mirror

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import com.dornetor.app.ui.renderers.RenderersViewModel
import common.AppPrefs
import theme.AppTypography.fontFamily as appFontFamily
import app.mirror2.ConnectionManager
import app.mirror2.MirroringState
import app.cast.DeviceManager
import app.cast.DlnaRenderer
import app.miderix.AdBanner
import app.miderix.showInstallBanner
import app.miderix.showAppBar
import com.dornetor.mirrormeister.R
import org.jupnp.support.model.TransportState
import timber.log.Timber

/**
 * The Scaffold content lambda below ignores its padding parameter, so this lint check is silenced.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun MirroringScreen(
    navigate: () -> Unit,
    onStartMirroring: () -> Unit,
    onStopMirroring: () -> Unit
) {
    // The screen recomposes whenever the ConnectionManager renderer flow emits, and each
    // recomposition re-runs both checks below.
    val currentRenderer by ConnectionManager.renderer.collectAsState()
    // navigate() runs once, as an effect, when there is neither a renderer nor a connected device.
    if (currentRenderer == null && DeviceManager.getCurrentDevice() == null) {
        Log.d("MainScreen", "renderer.value == null")
        // The effect starts only after this composition pass finishes, so the rest of the screen
        // still composes once with a null renderer. Keyed on Unit, it runs again only if this
        // branch leaves composition and then re-enters it.
        LaunchedEffect(Unit) { navigate() }
    } else {
        Log.d("MainScreen", "renderer.value == not null")
    }

    // The flag is remembered across recompositions. MirroringControls overwrites it from the
    // mirroring status each time it composes, so the top bar shows whichever write came last.
    val showBackButton = remember { mutableStateOf(true) }
    // currentDevice and transportState are read directly at composition time rather than collected
    // as Compose state.
    val device = DeviceManager.getInstance()
    // This check runs on every recomposition. While the device is playing, transitioning or
    // paused, it forces showBackButton back to false, which hides the back button even if the
    // flag was set to true earlier.
    if (device.currentDevice != null && (device.transportState == TransportState.PLAYING || device.transportState == TransportState.TRANSITIONING || device.transportState == TransportState.PAUSED_PLAYBACK)) {
        showBackButton.value = false
    }

    Scaffold(
        topBar = {
            showAppBar({ }, navigationIcon = {
                // Going back to the device list is only offered while nothing is being mirrored
                if (showBackButton.value) {
                    // The back button calls the same navigate callback used above when no renderer
                    // exists.
                    IconButton(onClick = navigate) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            })
        }
    ) {
        // The renderer is passed down, so MirroringControls does not collect it again.
        MirroringControls(
            currentRenderer = currentRenderer,
            showBackButton = showBackButton,
            onStartMirroring = onStartMirroring,
            onStopMirroring = onStopMirroring
        )
    }
}

/**
 * rendererViewModel comes first and has a default from hiltViewModel, so callers skip it by
 * passing the other arguments by name.
 */
@Composable
fun MirroringControls(
    rendererViewModel: RenderersViewModel = hiltViewModel(),
    currentRenderer: DlnaRenderer?,
    showBackButton: MutableState<Boolean>,
    onStartMirroring: () -> Unit,
    onStopMirroring: () -> Unit,
    ) {
        // The value can be null, and a null status falls through to the else branch of the when
        // below.
        val mirroringStatus
        = ConnectionManager.mirroring.collectAsState()
        // The state starts at 0 until the flow emits. At 0 the install banner is hidden and the
        // button stays enabled. A value of 2 shows the banner and disables the button.
        val rendererUiState = rendererViewModel.rendererUiState.collectAsState(0)

        // The stored resource id also acts as a mode flag: the onClick compares it with
        // start_mirroring_button to choose between starting and stopping.
        val startMirroringLabel = remember { mutableIntStateOf(R.string.start_mirroring_button) }

        // When false, the button is replaced by a CircularProgressIndicator.
        val showMirroringButton = remember { mutableStateOf<Boolean>(true) }
        // This holds a colour resource id, resolved with colorResource when the button is drawn.
        val mirrorColor = remember { mutableIntStateOf(R.color.mirrormeister_button_blue) }

        // Runs when the screen enters composition and again whenever the current renderer changes.
        LaunchedEffect(currentRenderer) {
            // A null renderer is passed to setRenderer as well.
            rendererViewModel.setRenderer(currentRenderer)
        }

        // Plain remember keeps the dismissal only while this composable stays in composition.
        val installBannerVisible = remember { mutableStateOf<Boolean>(true) }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(R.drawable.ic_mirror_tv_and_phone),
                    contentDescription = stringResource(R.string.start_mirroring_headline)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.start_mirroring_headline),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily,
                        lineHeight = 36.sp
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                // With no renderer this shows an empty line rather than omitting the Text.
                Text(
                    text = currentRenderer?.friendlyName ?: "",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily,
                        lineHeight = 28.sp
                    )
                )
            }

            // This box is aligned to the bottom of the outer Box, so it sits over the centred
            // column rather than below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                Column {
                    // The install banner is shown for every renderer UI state except 0 and 3, until
                    // it is dismissed.
                    if (rendererUiState.value != 0 && rendererUiState.value != 3 && installBannerVisible.value) {
                        // The action is built from the current renderer, which may be null here.
                        showInstallBanner(LaunchInstallationPageAction(currentRenderer), { installBannerVisible.value = false })
                    }

                    // These branches write state during composition. With the default
                    // structural-equality policy, writing an unchanged value does not schedule
                    // another recomposition.
                    when (mirroringStatus.value) {
                        MirroringState.MIRRORING_TO_TV_PLAYING,
                        MirroringState.TRANSITIONING,
                        MirroringState.CONNECTING,
                        MirroringState.PAUSED_PLAYBACK -> {
                            // Active states also set showMirroringButton to true, clearing the
                            // progress indicator. For example, CONNECTING arriving after a start
                            // press shows the red stop button at once.
                            startMirroringLabel.intValue = R.string.stop_mirroring_button
                            mirrorColor.intValue = R.color.mirrormeister_button_red
                            showMirroringButton.value = true
                            showBackButton.value = false
                            Timber.d("mirroringStatus.value=" + mirroringStatus.value?.name)
                        }

                        // STOPPED and any other state turn the button back into the blue start
                        // button.
                        MirroringState.STOPPED -> {
                            // Unlike the active states, this branch leaves showMirroringButton
                            // untouched, so only the LiveData observer below clears a pending
                            // progress indicator here.
                            startMirroringLabel.intValue = R.string.start_mirroring_button
                            mirrorColor.intValue = R.color.mirrormeister_button_blue
                            showBackButton.value = true
                            Timber.d("mirroringStatus.value=" + mirroringStatus.value?.name)
                        }

                        else -> {
                            startMirroringLabel.intValue = R.string.start_mirroring_button
                            mirrorColor.intValue = R.color.mirrormeister_button_blue
                            Timber.d("mirroringStatus.value=" + mirroringStatus.value?.name)
                            showBackButton.value = true
                        }
                    }

                    // Each state reported after a start press, active or not and even the one shown
                    // before it, brings the button back; until one arrives, the progress indicator
                    // stays in place of the button. The flow sends no repeat; the LiveData does.
                    DisposableEffect(Unit) {
                        // The observer ignores the state value and only restores the button.
                        val reported = Observer<MirroringState> { showMirroringButton.value = true }
                        // observeForever is not bound to a lifecycle, so the removeObserver in
                        // onDispose is the only thing that detaches it when the controls leave
                        // composition.
                        ConnectionManager.mirroringState.observeForever(reported)
                        onDispose { ConnectionManager.mirroringState.removeObserver(reported) }
                    }
                    if (showMirroringButton.value) {
                        // The button is disabled while the renderer UI state is 2. It is
                        // pill-shaped and inset by 50 dp on each side.
                        Button(
                            onClick = {
                                if (startMirroringLabel.intValue == R.string.start_mirroring_button) {
                                    // Show the progress indicator until mirroring reports its state
                                    showMirroringButton.value = false
                                    onStartMirroring()
                                } else {
                                    // A stop press keeps the button visible; its label and colour
                                    // change only when a new status arrives.
                                    onStopMirroring()
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .height(44.dp)
                                .padding(start = 50.dp, end = 50.dp),
                            enabled = rendererUiState.value != 2,
                            shape = CircleShape,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(mirrorColor.intValue)
                            )
                        ) {
                            Text(
                                text =
                                    stringResource(startMirroringLabel.intValue)
                            )
                        }
                    } else {
                        Box(
                            modifier = Modifier.fillMaxWidth(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            // The indicator fills the button's width slot, so the layout below
                            // does not jump, though its height differs from the button's 44 dp.
                            CircularProgressIndicator()
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // Both preferences default to false when absent, so an ad appears only after
                    // consent is stored and while INAPPPURCHASE is unset or false.
                    if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false) && AppPrefs.prefs.getBoolean("CONSENTGIVEN", false)) {
                        AdBanner()
                    }
                }
            }
        }

    }

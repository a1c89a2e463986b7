/*
 * Shows a modal bottom sheet that helps the user connect to a TV. It switches among three
 * contents: a receiver install screen, a three-step instruction pager, and RokuSecondBottomSheet.
 * showHelpBottomSheet reads ConnectionManager's connected device and receiver status when it
 * composes, and it watches the status LiveData while the sheet is open; both paths write local
 * flags that pick the content. showSteps keeps its own step counter. Going past step 3 calls the
 * reconnecting callback and clears the top-level showFirstSheet, so the next opening starts on the
 * second sheet. Dismissing the sheet sets that flag back and clears an unreachable Roku selection.
 */
package app.galvorix

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Observer
import app.cast.RokuRenderer
import app.mirror2.ConnectionManager
import com.dornetor.mirrormeister.R
import unnamed.ReceiverInstallScreen
import unnamed.RokuSecondBottomSheet

/**
 * Read once per sheet opening to seed the sheet's local flag. The Next button or a swipe sets it to
 * false after the last step, and dismissing the sheet sets it back to true.
 */
@JvmField
var showFirstSheet = true

/**
 * Callbacks: onClose runs after mirroring navigation and from the second sheet's close action.
 * navigateToReconnecting is handed to showSteps, and navigateToScreenMirroring runs once a ready
 * device reports receiver status 0.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showHelpBottomSheet(
    onClose: () -> Unit,
    navigateToReconnecting: () -> Unit,
    navigateToScreenMirroring: () -> Unit,
) {
    Log.d("GalvoRixHelpBottomSheet", "GalvoRixHelpBottomSheet")
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // remember copies the global only on first composition, so writes to showFirstSheet during
    // this opening do not change which content shows.
    val showStepsSheet = remember { mutableStateOf(showFirstSheet) }
    // This flag and needsReceiver must both be true before ReceiverInstallScreen is chosen over
    // the other contents.
    val deviceConnected = remember { mutableStateOf(false) }
    val needsReceiver = remember { mutableStateOf(false) }
    val currentDevice = ConnectionManager.connectedDevice.value
    // This runs on every recomposition. A ready device with the receiver installed calls both
    // callbacks once, when it is first seen here.
    if (currentDevice != null && currentDevice.isReady) {
        val receiverStatus = ConnectionManager.receiverStatus.value
        // Any status other than 0 counts as missing, including null. For example, null or 2 flags
        // the receiver as needed.
        if (receiverStatus == null || receiverStatus != 0) {
            Log.d("GalvoRixHelpBottomSheet", " connected and needsReceiver")
            needsReceiver.value = true
        } else {
            Log.d("GalvoRixHelpBottomSheet", " connected and installed")
            // Keyed on the device, so the effect starts once per distinct device while this branch
            // stays composed. It starts again only if a different device object appears.
            LaunchedEffect(currentDevice) {
                navigateToScreenMirroring()
                onClose()
            }
        }
        // Set only for a ready device. Without it, the receiver view below is never chosen, even
        // if the observer sets needsReceiver.
        deviceConnected.value = true
    }
    // This is the same receiverStatus read above, used here as LiveData so that later changes
    // reach needsReceiver.
    val liveInstalled = ConnectionManager.receiverStatus
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one Observer instance across recompositions, so onDispose removes exactly the
    // instance that was registered.
    val observer = remember {
        // Values other than 0 and 2, null included, leave needsReceiver as it was. Unlike the
        // composition path, this observer never sets deviceConnected and never navigates.
        Observer<Int?> { value: Int? ->
            // 2: receiver still needed, 0: receiver installed
            if (value == 2) {
                needsReceiver.value = true
            } else if (value == 0) {
                needsReceiver.value = false
            }
        }
    }
    // One registration while the sheet is composed: it is removed when the sheet closes.
    DisposableEffect(lifecycleOwner) {
        // Tied to lifecycleOwner, so LiveData delivers values only while that owner is at least
        // started. A newly registered observer gets the current value once the owner is active.
        liveInstalled.observe(lifecycleOwner, observer)
        onDispose { liveInstalled.removeObserver(observer) }
    }
    // The container is transparent, so each content draws its own background; showSteps paints
    // white with rounded top corners.
    ModalBottomSheet(
        onDismissRequest = {
            Log.d("GalvoRixHelpBottomSheet", "dismiss bottom sheet")
            showStepsSheet.value = true
            showFirstSheet = true
            val currentDevice = ConnectionManager.connectedDevice.value
            if (currentDevice != null && currentDevice is RokuRenderer) {
                // A reachable RokuRenderer stays selected, and devices of other types are left
                // alone.
                if (!currentDevice.deviceReachable) {
                    ConnectionManager.selectDevice(null)
                }
            }
        },
        sheetState = sheetState,
        containerColor = Color.Transparent,
        dragHandle = { BottomSheetDefaults.DragHandle(color = Color.White) },
    ) {
        // Priority runs as follows: the install screen wins whenever both flags are set, then the
        // step pager, then the second sheet.
        if (deviceConnected.value && needsReceiver.value) {
            Log.d("GalvoRixHelpBottomSheet", "deviceConnected && needsReceiver")
            ReceiverInstallScreen.Content()
        } else if (showStepsSheet.value) {
            Log.d("GalvoRixHelpBottomSheet", "showFirstBottomSheet")
            showSteps(navigateToReconnecting)
        } else {
            Log.d("GalvoRixHelpBottomSheet", "RokuSecondBottomSheet")
            // Both callbacks put showStepsSheet back to true. The second one also closes the sheet
            // through onClose.
            RokuSecondBottomSheet(
                { showStepsSheet.value = true },
                {
                    showStepsSheet.value = true
                    onClose()
                },
            )
        }
    }
}


/**
 * A three-step pager drawn inside the sheet. Next or a left swipe moves forward, and any other
 * swipe direction moves back.
 */
@Composable
fun showSteps(
    navigateToReconnectingScreen: () -> Unit,
) {
    // The counter starts at 1 and is neither capped nor reset. Every when below maps each value
    // other than 1 and 2 to the step 3 content. For example, after Next on step 3 the counter is 4
    // and the step 3 content stays visible.
    val step = remember { mutableStateOf(1) };
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .detectHorizontalSwipes { swipeDirection ->
                if (swipeDirection == SwipeDirection.Left) {
                    Log.d("GalvoRixHelpBottomSheet", "swipe left")
                    // Example: from step 3 a left swipe makes the counter 4, which exceeds 3 and
                    // triggers navigation.
                    step.value = step.value + 1
                    if (step.value > 3) {
                        navigateToReconnectingScreen()
                        // As with the Next button, the next opening starts on RokuSecondBottomSheet.
                        showFirstSheet = false
                    }
                } else if (step.value > 1) {
                    // The guard keeps the counter from going below 1, so swiping back on step 1
                    // does nothing.
                    step.value = step.value - 1
                }
            }
    ) {
        // Nine references, one for each child below, used to link the children to each other.
        val (topIcon, title, stepLabel, stepTitle, picture, description, hint, dots, nextButton) = createRefs()
        // Guidelines are fractions of the layout's size. A guideline from top is a fraction of the
        // height, and one from start is a fraction of the width.
        val iconTop = createGuidelineFromTop(0.0177f)
        val titleTop = createGuidelineFromTop(0.0347f)
        createGuidelineFromStart(0.84f)
        val iconEnd = createGuidelineFromStart(0.968f)
        val buttonTop = createGuidelineFromTop(0.762f)
        val buttonBottom = createGuidelineFromTop(0.9144f)
        val buttonStart = createGuidelineFromStart(0.08f)
        val buttonEnd = createGuidelineFromStart(0.92f)

        // A 48dp icon near the top-right corner. Tapping it clears the selected device, which can
        // change what the host sheet shows.
        Image(
            painter = painterResource(2131230965),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(topIcon) {
                    top.linkTo(iconTop)
                    end.linkTo(iconEnd)
                }
                .size(48.dp)
                .clickable { ConnectionManager.selectDevice(null) },
            contentScale = ContentScale.FillBounds,
        )
        // Linked to both parent edges, so the title is centered horizontally.
        Text(
            text = stringResource(R.string.connect_to_tv),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(titleTop)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = Color(0xFF1C1C1E),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        // The step texts, picture and dots form one vertical chain: each item links its top to the
        // bottom of the one above.
        Text(
            text = when (step.value) {
                1 -> stringResource(R.string.step1)
                2 -> stringResource(R.string.step2)
                else -> stringResource(R.string.step3)
            },
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp)
                .constrainAs(stepLabel) {
                    top.linkTo(title.bottom)
                    start.linkTo(parent.start)
                },
            color = Color(0xFF666666),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
        )
        Text(
            text = when (step.value) {
                1 -> stringResource(R.string.stepTitle1)
                2 -> stringResource(R.string.stepTitle2)
                else -> stringResource(R.string.stepTitle3)
            },
            modifier = Modifier
                .padding(start = 24.dp, top = 4.dp)
                .constrainAs(stepTitle) {
                    top.linkTo(stepLabel.bottom)
                    start.linkTo(parent.start)
                },
            color = Color.Black,
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
        )
        // Crop with fillMaxWidth scales the picture to the padded width and trims any overflow.
        Image(
            painter = when (step.value) {
                1 -> painterResource(R.drawable.roku_settings1)
                2 -> painterResource(R.drawable.roku_settings2)
                else -> painterResource(R.drawable.roku_settings3)
            },
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .constrainAs(picture) {
                    top.linkTo(stepTitle.bottom)
                    start.linkTo(parent.start)
                }
                .fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = when (step.value) {
                1 -> stringResource(R.string.step1Desc1)
                2 -> stringResource(R.string.step2Desc1)
                else -> stringResource(R.string.step3Desc1)
            },
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp)
                .constrainAs(description) {
                    top.linkTo(picture.bottom)
                    start.linkTo(parent.start)
                },
            color = Color(0xFF5B5B5B),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
        )
        // This hint uses the same string on every step.
        Text(
            text = stringResource(R.string.step1Desc2),
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp)
                .constrainAs(hint) {
                    top.linkTo(description.bottom)
                    start.linkTo(parent.start)
                },
            color = Color(0xFF5B5B5B),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
        )
        // The dots image shows which of the three steps is current, placed 60dp below the hint.
        Image(
            painter = when (step.value) {
                1 -> painterResource(R.drawable.dots1)
                2 -> painterResource(R.drawable.dots2)
                else -> painterResource(R.drawable.dots3)
            },
            contentDescription = null,
            modifier = Modifier.constrainAs(dots) {
                top.linkTo(hint.bottom, margin = 60.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentScale = ContentScale.Fit,
        )
        // Spans from 8% to 92% of the width because of fillToConstraints. It is 50dp tall and
        // centered between the 76.2% and 91.44% height guidelines.
        Button(
            onClick = {
                step.value = step.value + 1
                if (step.value > 3) {
                    // This matches the swipe path, so both ways of leaving step 3 have the same
                    // effect.
                    navigateToReconnectingScreen()
                    showFirstSheet = false
                }
            },
            modifier = Modifier
                .constrainAs(nextButton) {
                    top.linkTo(buttonTop)
                    bottom.linkTo(buttonBottom)
                    start.linkTo(buttonStart)
                    end.linkTo(buttonEnd)
                    width = Dimension.fillToConstraints
                }
                .height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.mirrormeister_primary)),
        ) {
            // The label is a literal string, unlike the other texts, which come from string
            // resources.
            Text(text = "Next")
        }
    }
}

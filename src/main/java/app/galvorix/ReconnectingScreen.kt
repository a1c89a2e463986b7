/*
 * Shows a centered spinner with a Reconnecting label while it polls the current Roku renderer
 * about once a second and leaves through one of three navigation callbacks. On first composition
 * it stores the start time in the top-level connectStartTime, then starts checkRokuRendererStatus.
 * That function reposts itself through a Handler while the renderer reports not ready. After more
 * than 10 seconds, or with no renderer, it opens the second bottom sheet. Once ready, a
 * receiverStatus of 2 leads to the receiver install screen and any other value to screen
 * mirroring.
 */
package app.galvorix

import android.os.Handler
import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.cast.RokuRenderer
import app.mirror2.ConnectionManager

@Composable
fun ReconnectingScreen(
    navigateToSecondBottomSheet: () -> Unit,
    navigateToScreenMirroring: () -> Unit,
    navigateToInstallRokuReceiver: () -> Unit,
) {
    // The Unit key runs this only when the screen enters composition, so recompositions restart
    // neither the timer nor the polling.
    LaunchedEffect(Unit) {
        // A null currentRenderer passes through this nullable cast as null and is handled by the
        // else branch below.
        val rokuRenderer = ConnectionManager.currentRenderer.value as RokuRenderer?
        connectStartTime = System.currentTimeMillis()

        checkRokuRendererStatus(
            rokuRenderer = rokuRenderer,
            navigateToSecondBottomSheet = navigateToSecondBottomSheet,
            navigateToScreenMirroring = navigateToScreenMirroring,
            navigateToInstallRokuReceiver = navigateToInstallRokuReceiver
        )
    }
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (progress, label) = createRefs()

        CircularProgressIndicator(
            modifier = Modifier
                .constrainAs(progress) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            color = Color(0xFF007AFF),
            strokeWidth = 4.dp,
        )

        Text(
            text = "Reconnecting",
            color = Color(0xFF007AFF),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .constrainAs(label) {
                    // Together with the spinner's links on all four sides, this puts the label
                    // centered horizontally, 20 dp below the centered spinner.
                    top.linkTo(progress.bottom, margin = 20.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }
}

/**
 * Start time of the current reconnect; each entry into ReconnectingScreen overwrites it, and the
 * 10-second timeout is measured from it.
 */
var connectStartTime: Long = 0

/**
 * Callers use named arguments, so this parameter order differing from ReconnectingScreen's changes
 * nothing.
 */
internal fun checkRokuRendererStatus(
    rokuRenderer: RokuRenderer?,
    navigateToSecondBottomSheet: () -> Unit,
    navigateToInstallRokuReceiver: () -> Unit,
    navigateToScreenMirroring: () -> Unit,
) {
    Log.d("ReconnectingScreen", "checkRokuRendererStatus")
    // Only an explicit not-ready state keeps polling; a null renderer goes to the else branch, which
    // leaves as the timeout does.
    if (rokuRenderer?.isReady == false) {
        // Not connected yet
        Log.d("ReconnectingScreen", "not connected yet")

        // Example: start at t=0, with checks at about 0, 1000, … 10000 ms that stay in the else
        // branch; the first check past 10000, near 11000 ms, opens the second sheet.
        if (System.currentTimeMillis() > connectStartTime + 10000) {
            navigateToSecondBottomSheet()
        } else {
            // The same renderer object is rechecked each time, so polling ends only when its
            // isReady changes or the timeout passes; the no-argument Handler posts to the calling
            // thread's looper.
            Handler().postDelayed({
                checkRokuRendererStatus(
                    rokuRenderer = rokuRenderer,
                    navigateToSecondBottomSheet = navigateToSecondBottomSheet,
                    navigateToScreenMirroring = navigateToScreenMirroring,
                    navigateToInstallRokuReceiver = navigateToInstallRokuReceiver
                )
            }, 1000)
        }

    } else {
        Log.d("ReconnectingScreen", "device connected. checking receiverAppStatus")

        // For null, the let below is skipped, so exactly one navigation callback runs.
        if (rokuRenderer == null) navigateToSecondBottomSheet()
        rokuRenderer?.let { rokuRenderer ->

            val receiverAppStatus = rokuRenderer.receiverStatus

            Log.d("ReconnectingScreen", "receiver app status = $receiverAppStatus")

            // Only the value 2 leads to the install screen; any other status, including values not
            // listed here, goes to screen mirroring.
            if (receiverAppStatus != 2) {
                navigateToScreenMirroring()

            } else {
                // Receiver not installed.
                navigateToInstallRokuReceiver()
            }
        }
    }
}

/*
 * Asks a renderer to check its receiver app status, with results going to the view model through
 * ReceiverStatusCallback.
 */
package app.mirror

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.cast.DlnaRenderer
import app.ui.renderers.ReceiverStatusCallback
import com.dornetor.app.ui.renderers.RenderersViewModel

@Composable
fun CheckReceiverStatusEffect(renderer: DlnaRenderer?, viewModel: RenderersViewModel) {
    // The effect restarts only when renderer changes, and a null renderer skips the call.
    LaunchedEffect(renderer) {
        renderer?.checkReceiverAppStatus(ReceiverStatusCallback(renderer, viewModel))
    }
}

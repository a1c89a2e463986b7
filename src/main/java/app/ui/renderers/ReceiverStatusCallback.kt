package app.ui.renderers

import android.util.Log
import app.cast.DlnaRenderer
import com.dornetor.app.ui.renderers.RenderersViewModel

/**
 * Posts the receiver app status that [renderer] reports to the view model's state.
 */
class ReceiverStatusCallback(
    private val renderer: DlnaRenderer,
    private val viewModel: RenderersViewModel
) : DlnaRenderer.StatusCallback {
    override fun onStatusResult(status: Int) {
        Log.d("RenderersScreen", "receiver status " + status + " on " + renderer.friendlyName)
        viewModel.mutableIndex.postValue(status)
    }
}

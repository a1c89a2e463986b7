package com.dornetor.app.ui.renderers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import app.cast.DlnaRenderer
import app.ui.renderers.ReceiverStatusCallback
import kotlinx.coroutines.flow.Flow

class RenderersViewModel : ViewModel() {

    val mutableIndex = MutableLiveData<Int>()
    /**
     * Both fields refer to one instance, so a write through either is seen through both.
     */
    val index: MutableLiveData<Int> = mutableIndex

    /** The receiver app status of the renderer handed to [setRenderer] (0 ready .. 3 installed). */
    val rendererUiState: Flow<Int> = mutableIndex.asFlow()

    /** Checks the receiver app on [renderer]; its status arrives in [rendererUiState]. */
    fun setRenderer(renderer: DlnaRenderer?) {
        renderer?.checkReceiverAppStatus(ReceiverStatusCallback(renderer, this))
    }
}

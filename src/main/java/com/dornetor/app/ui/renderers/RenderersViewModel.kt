package com.dornetor.app.ui.renderers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RenderersViewModel : ViewModel() {

    val mutableIndex = MutableLiveData<Int>()
    /**
     * Both fields refer to one instance, so a write through either is seen through both.
     */
    val index: MutableLiveData<Int> = mutableIndex
}

/*
 * Clears the shown renderer list and the renderer and device caches below, then calls
 * UpnpSingleton.sendMSearch twice and asks MainActivity to refresh its renderers.
 */
package com.dornetor.app.ui.main

import app.cast.DeviceManager
import app.cast.DlnaRenderer
import app.cast.UpnpSingleton
import app.mirror2.ConnectionManager
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState

class ClearCacheAction(
    itemsState: MutableState<ArrayList<DlnaRenderer>>,
    private val activity: MainActivity
) : () -> Unit {

    /**
     * The list is held as a read-only State, but it is still changed in place through
     * value.clear().
     */
    private val itemsState: State<ArrayList<DlnaRenderer>> = itemsState

    override fun invoke() {
        itemsState.value.clear();
        ConnectionManager.renderers.value?.clear()

        ConnectionManager.deviceCache.clear()
        ConnectionManager.rendererCache.clear()
        DeviceManager.getInstance().let {
            it.validDevices.clear()
            it.allDevices.clear()
            it.invalidAliasDevices.clear()
        }

        UpnpSingleton.sendMSearch()
        UpnpSingleton.sendMSearch()
        MainActivity.refreshRenderers(activity)
    }
}

package app.mirror2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cast.DeviceManager
import app.cast.DlnaRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jupnp.support.model.TransportState
import util.GlobalData

/**
 * The one holder of the renderer list, the current renderer, its receiver status and the
 * mirroring state that the renderers post and the screens observe. An instance watches the
 * phone's network connection.
 */
class ConnectionManager(val context: Context, val scope: CoroutineScope) {

    private val online = MutableStateFlow(true)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            online.value = true
        }

        override fun onLost(network: Network) {
            online.value = false
        }
    }

    private var monitoring = false

    /** Emits whether the phone is online. */
    fun getConnectionState(): Flow<Boolean> = online

    fun start() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        online.value = connectivity.activeNetwork != null
        startMonitoring()
    }

    fun startMonitoring() {
        if (!monitoring) {
            monitoring = true
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerDefaultNetworkCallback(networkCallback)
        }
    }

    fun stopMonitoring() {
        if (monitoring) {
            monitoring = false
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(networkCallback)
        }
    }

    /** The renderer of the current session. */
    class SessionState {
        fun getRenderer(): DlnaRenderer? = renderer.value
    }

    companion object {
        const val TAG = "ConnectionManager"

        /** The renderers the device list shows: DeviceManager's valid devices. */
        @JvmField
        val renderersList = MutableLiveData<MutableList<DlnaRenderer>>(ArrayList())

        @JvmStatic
        val renderers get() = renderersList

        @JvmStatic
        val devices get() = renderersList

        /** The devices found and the renderers kept from them, which a refresh forgets. */
        @JvmStatic
        val deviceCache get() = DeviceManager.getInstance().allDevices

        @JvmStatic
        val rendererCache get() = DeviceManager.getInstance().validDevices

        private val currentDevice = MutableLiveData<DlnaRenderer?>(null)

        @JvmStatic
        val connectedDevice: LiveData<DlnaRenderer?> get() = currentDevice

        @JvmStatic
        val currentRenderer get() = connectedDevice

        @JvmStatic
        val device get() = connectedDevice

        @JvmField
        val renderer = MutableStateFlow<DlnaRenderer?>(null)

        @JvmField
        val sessionState = SessionState()

        /** -1 unknown, 0 the receiver app is ready, 1..3 it is missing or starting. */
        @JvmField
        val receiverStatus = MutableLiveData<Int?>(null)

        @JvmField
        val rendererConnected = MutableLiveData(false)

        @JvmField
        val mirroringState = MutableLiveData(MirroringState.STOPPED)

        private val mirroringFlow = MutableStateFlow<MirroringState?>(MirroringState.STOPPED)

        @JvmStatic
        val mirroring: StateFlow<MirroringState?> get() = mirroringFlow

        /** Times (System.nanoTime) of the renderers' last playback progress. */
        @JvmField
        var lastPollNanos = 0L

        @JvmField
        var lastUpdateNanos = 0L

        @JvmField
        var lastUpdateTime = 0L

        /** The last time any renderer reported playback progress. */
        @JvmStatic
        val startPlaybackTime get() = maxOf(lastPollNanos, lastUpdateNanos, lastUpdateTime)

        /**
         * The list is copied on the main thread when the post runs: discovery threads add devices
         * at the same time, and a copy taken on one of them could arrive after a newer one.
         */
        @JvmStatic
        fun notifyDevicesChanged() {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                renderersList.value = ArrayList(DeviceManager.getInstance().validDevices)
            }
        }

        @JvmStatic
        fun notifyCurrentDeviceChanged(device: DlnaRenderer?) {
            currentDevice.postValue(device)
            renderer.value = device
        }

        @JvmStatic
        fun notifyTransportChanged() {
            val transportState = DeviceManager.getInstance().transportState
            val value = when (transportState) {
                // After the TV played the stream, a STOPPED while the phone still mirrors is the
                // TV's own stop (the app's own stop clears GlobalData.mirroring first).
                null, TransportState.STOPPED ->
                    if (sessionPlayed && GlobalData.mirroring) MirroringState.MIRRORING_TO_TV_STOPPED
                    else MirroringState.STOPPED
                TransportState.PLAYING -> MirroringState.MIRRORING_TO_TV_PLAYING
                TransportState.TRANSITIONING -> MirroringState.TRANSITIONING
                TransportState.PAUSED_PLAYBACK -> MirroringState.PAUSED_PLAYBACK
                else -> MirroringState.values().firstOrNull { it.name == transportState.value }
                    ?: MirroringState.CONNECTING
            }
            if (value == MirroringState.MIRRORING_TO_TV_PLAYING) sessionPlayed = true
            mirroringState.postValue(value)
            mirroringFlow.value = value
        }

        /** Whether the TV reported playing since the mirroring session started (which clears it). */
        @Volatile
        @JvmField
        var sessionPlayed = false

        @JvmStatic
        fun updateStatus(status: Int) {
            receiverStatus.postValue(status)
        }

        @JvmStatic
        fun postState(status: Int) = updateStatus(status)

        @JvmStatic
        fun setState(status: Int) = updateStatus(status)

        /** Makes [device] the renderer that mirroring goes to; null clears it. */
        @JvmStatic
        fun setCurrent(device: DlnaRenderer?) {
            DeviceManager.getInstance().setCurrentDevice(device)
            notifyCurrentDeviceChanged(device)
        }

        @JvmStatic
        fun setCurrentDevice(device: DlnaRenderer?) = setCurrent(device)

        @JvmStatic
        fun selectDevice(device: DlnaRenderer?) = setCurrent(device)

        @JvmStatic
        fun selectRenderer(device: DlnaRenderer?) = setCurrent(device)

        /** The receiver sheet's Done: forgets the current renderer, as [setCurrent] (null) does. */
        @JvmStatic
        fun clearQRCode(device: DlnaRenderer?) = setCurrent(device)

        @JvmStatic
        fun activeRenderer(): DlnaRenderer? = connectedDevice.value
    }
}

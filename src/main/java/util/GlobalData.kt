package util

import androidx.lifecycle.MutableLiveData
import app.cast.DlnaRenderer
import app.mirror2.ConnectionManager

/**
 * MainActivity's view of the session: the renderer list and the current renderer are
 * ConnectionManager's; the mirroring flag, the stop flag and the casting state are kept here.
 */
object GlobalData {
    const val TAG = "GlobalData"

    val devices get() = ConnectionManager.renderersList

    val device get() = ConnectionManager.connectedDevice

    var mirroring = false

    /** Set when the TV side asks to stop; the watchdog then stops mirroring. */
    val flag = MutableLiveData(false)

    val state = MutableLiveData<State>()

    /** The last time (System.nanoTime) a renderer reported playback progress. */
    val startPlaybackTime get() = ConnectionManager.startPlaybackTime

    fun setCurrent(renderer: DlnaRenderer?) = ConnectionManager.setCurrent(renderer)

    /** Forgets the renderers found so far and the current one. */
    fun reset() {
        ConnectionManager.renderersList.postValue(ArrayList())
        ConnectionManager.setCurrent(null)
    }
}

package app.nav

import com.dornetor.app.ui.main.MainActivity
import app.mirror2.MirroringState
import util.GlobalData

class MirroringStateListener(val activity: MainActivity) : (MirroringState) -> Unit {
    override fun invoke(state: MirroringState) {
        // Only the TV-side stop is tracked, and it asks the watchdog to stop mirroring; every other
        // state is ignored.
        if (state == MirroringState.MIRRORING_TO_TV_STOPPED) {
            activity.trackEvent("MirroringStoppedInTV")
            GlobalData.flag.value = true
        }
    }
}

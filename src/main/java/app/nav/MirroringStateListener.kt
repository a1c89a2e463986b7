package app.nav

import com.dornetor.app.ui.main.MainActivity
import app.mirror2.MirroringState

class MirroringStateListener(val activity: MainActivity) : (MirroringState) -> Unit {
    override fun invoke(state: MirroringState) {
        // Only the TV-side stop is tracked; every other state is ignored.
        if (state == MirroringState.MIRRORING_TO_TV_STOPPED) {
            activity.trackEvent("MirroringStoppedInTV")
        }
    }
}

/*
 * Logs the bottom-sheet start, then runs the wrapped action.
 */
package app.nav

import android.util.Log

class StartMirroringFromSheetAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        Log.d("MainScreen", "start mirroring screen from bottom sheet")
        action.invoke()
    }
}

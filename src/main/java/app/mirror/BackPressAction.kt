/*
 * Back-press click handler: logs, sets the ConnectionManager current value to null, then calls
 * onBack.
 */
package app.mirror

import android.util.Log
import app.mirror2.ConnectionManager

class BackPressAction(private val onBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        Log.d("MainScreen", "back button pressed")
        ConnectionManager.setCurrent(null)
        onBack()
    }
}

package app.nav

import android.util.Log

/**
 * The Roku help sheet's onClose. It captures nothing: the sheet lives while MainScreenScaffold's
 * showHelp/showSettings flags are set, and those belong to the caller, so closing here only logs.
 */
object RokuHelpSheetCloseAction : () -> Unit {
    override fun invoke() {
        Log.d("MainScreen", "Roku help sheet closed")
    }
}

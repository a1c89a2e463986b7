package util

import android.content.Context
import app.mirror2.FileStore
import common.AppPrefs

/**
 * Start-up work that must run before the first preference read: opens the app's preferences over
 * the context that FileStore was created with.
 */
class AppStartup {
    init {
        AppPrefs.prefs = FileStore.instance!!.context
            .getSharedPreferences(FileStore.instance!!.context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}

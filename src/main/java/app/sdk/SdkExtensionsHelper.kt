package app.sdk

import android.os.ext.SdkExtensions

object SdkExtensionsHelper {
    public fun getSdkExtensionVersion(): Int {
        // SdkExtensions is only available from API level 30.
        val version = SdkExtensions.getExtensionVersion(1000000)
        return version
    }
}

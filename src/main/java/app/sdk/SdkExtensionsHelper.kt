/*
 * Reads the AD_SERVICES extension version from SdkExtensions.
 */
package app.sdk

import android.os.ext.SdkExtensions

object SdkExtensionsHelper {
    public fun getSdkExtensionVersion(): Int {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}

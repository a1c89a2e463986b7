/*
 * Immutable value pairing a nullable fid with a nullable authToken.
 */
package installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)

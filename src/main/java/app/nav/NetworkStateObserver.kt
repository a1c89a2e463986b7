/*
 * Copies each online flag into isOnlineState so Compose readers recompose.
 */
package app.nav

class NetworkStateObserver(val isOnlineState: androidx.compose.runtime.MutableState<Boolean>) : suspend (Boolean) -> Unit {
    override suspend fun invoke(online: Boolean) {
        isOnlineState.value = online
    }
}

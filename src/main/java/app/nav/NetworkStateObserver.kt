package app.nav

class NetworkStateObserver(val isOnlineState: r0.s1_2<Boolean>) : suspend (Boolean) -> Unit {
    /**
     * Each emission overwrites the state, even when the value is unchanged.
     */
    override suspend fun invoke(online: Boolean) {
        isOnlineState.value = !online
    }
}

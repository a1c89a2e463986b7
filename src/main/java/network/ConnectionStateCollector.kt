package network

import androidx.compose.runtime.MutableState

/** Writes each network state the connection monitor reports (true = online) into connectedState. */
class ConnectionStateCollector(private val connectedState: MutableState<Boolean>) : suspend (Boolean) -> Unit {
    override suspend fun invoke(connected: Boolean) {
        connectedState.value = connected
    }
}

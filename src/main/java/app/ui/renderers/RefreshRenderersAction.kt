/*
 * Wraps the refresh callback so the shared refreshing flag is true only while it runs.
 */
package app.ui.renderers

import androidx.compose.runtime.MutableState

class RefreshRenderersAction(
    private val onRefresh: () -> Unit,
    private val refreshing: MutableState<Boolean>
) {
    suspend fun runRefresh() {
        refreshing.value = true
        onRefresh()
        refreshing.value = false
    }

}

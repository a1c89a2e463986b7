/*
 * Draws the top-bar refresh icon button around a remembered DelegatingUnitAction wrapper of the
 * caller's action.
 */
package app.nav

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.onboarding.TopBarComposables

@Composable
fun RefreshButton(action: () -> Unit) {
    // The stored wrapper is reused unless action changed.
    val wrapped: () -> Unit = remember(action) { DelegatingUnitAction(action) }
    // The icon lambda is the shared TopBarComposables instance.
    IconButton(onClick = wrapped, content = TopBarComposables.refreshIcon)
}

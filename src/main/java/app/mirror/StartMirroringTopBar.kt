/*
 * Top-bar back button that appears only while visibleState is true and runs BackPressAction when
 * clicked.
 */
package app.mirror

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun StartMirroringTopBar(
    visibleState: MutableState<Boolean>,
    onBack: () -> Unit
) {
    if (visibleState.value) {
        // Keyed on onBack, so the action is rebuilt only when that callback changes.
        val backAction = remember(onBack) { BackPressAction(onBack) }
        IconButton(
            onClick = backAction,
            content = StartMirroringSingletons.navigationIconContent
        )
    }
}

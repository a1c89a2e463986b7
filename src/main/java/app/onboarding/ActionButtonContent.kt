/*
 * Composable function object that draws an icon button with HelpComposables.backIcon;
 * remember(action) reuses one click wrapper across recompositions until the action changes.
 */
package app.onboarding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ActionButtonContent(private val action: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = remember(action) { ClickActionWrapper(action) },
            content = HelpComposables.backIcon
        )
    }

}

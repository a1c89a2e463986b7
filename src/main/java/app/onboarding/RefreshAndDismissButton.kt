package app.onboarding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun RefreshAndDismissButton(onRefresh: () -> Unit,onDismiss: () -> Unit){
    // Rebuilt only when either callback changes. onRefresh always runs before onDismiss.
    IconButton(onClick = remember(onRefresh, onDismiss) {
        {
            onRefresh()
            onDismiss()
        }
    }, content = TopBarComposables.refreshIcon)
}

/*
 * Stores composable lambdas as object fields, so every caller reuses the same instances across
 * recompositions.
 */
package app.mirror

import androidx.compose.runtime.Composable

object StartMirroringSingletons {
    val buttonContent: @Composable () -> Unit = {
        MirroringButtonText()
    }

    val navigationIconContent: @Composable () -> Unit = {
        NavigationIconContent()
    }
}

/*
 * Composable content that renders its stored text with BulletItem and ignores changed.
 */
package app.miderix

import androidx.compose.runtime.Composable

class TextContentLambda(private val text: String, @Suppress("UNUSED_PARAMETER") changed: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        BulletItem(text)
    }
}

/*
 * Row content for a dropdown entry, drawing its label as 12sp text in the app font family with a
 * 28sp line height.
 */
package app.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import theme.AppTypography

class DropdownItemContent(private val label: String): @Composable RowScope.() -> Unit {
    /**
     * Implements the RowScope receiver function type, so it can be passed as row content; the
     * scope is unused.
     */
    @Composable
    override fun invoke(scope: RowScope) {
        Text(label,
            style = TextStyle(
                fontFamily = AppTypography.fontFamily,
                fontSize = 12.sp,
                fontWeight = j2.a0_2.A,
                lineHeight = 28.sp))
    }
}

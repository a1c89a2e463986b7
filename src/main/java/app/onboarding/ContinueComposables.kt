/*
 * Provides the same continue label as ContinueButtonComposables, but styled through one TextStyle
 * with the app font family, 14 sp and a fixed line height instead of loose size settings.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

object ContinueComposables {
    val continueButtonLabel: @Composable RowScope.() -> Unit = { ContinueButtonLabelContent.Content() }

    object ContinueButtonLabelContent {
        @Composable
        fun Content() {
            // No textAlign is set, so the text's placement is left to the enclosing row.
            Text(
                stringResource(R.string.label_continue),
                color = i1.s_2.e,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = j2.a0_2.K,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 17.64.sp
                )
            )
        }
    }
}

/*
 * Exposes the centred continue label as a RowScope lambda, so it fits a row content slot such as a
 * button's. The lambda only delegates to ContinueButtonContent.Content, which reads the string
 * resource during composition.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R

object ContinueButtonComposables {
    val continueButtonContent: @Composable RowScope.() -> Unit = { ContinueButtonContent.Content() }

    object ContinueButtonContent {
        @Composable
        fun Content() {
            Text(
                stringResource(R.string.label_continue),
                color = i1.s_2.e,
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
                fontWeight = j2.a0_2.K
            )
        }
    }
}

/*
 * Content for a continue button: a centred white 16 sp label with normal weight, taken from the
 * continue string resource.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R

/**
 * The RowScope receiver limits this lambda to Row-scoped content slots, such as a Material
 * button's content parameter.
 */
val continueButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.label_continue),
        fontSize = 16.sp,
        color = Color.White,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    )
}

/*
 * Supplies the reusable composable slots for a sheet: an empty ColumnScope body for its scaffold,
 * and a RowScope body for a button that shows the localized continue label. Both are vals on an
 * object, so each lambda is built once and every caller receives that same instance.
 */
package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.dornetor.mirrormeister.R

internal object PaywallComposables {
    // The sheet has no content of its own.
    val paywallScaffoldContent: @Composable (ColumnScope.() -> Unit) = {
    }

    /**
     * Wraps the label in a horizontally centred Column. With fillMaxWidth and TextAlign.Center,
     * the text is centred over the full width it is given, not just its own measured width.
     */
    val continueButtonContent: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.label_continue),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}

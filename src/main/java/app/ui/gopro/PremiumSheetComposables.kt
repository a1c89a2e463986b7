/*
 * Provides three composable slots for a premium sheet: an empty ColumnScope scaffold body, a small
 * RowScope label built from the go_premium string, and a RowScope body for a claim button. The
 * lambdas are vals on an object, so each is created once and reused by every caller.
 */
package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

internal object PremiumSheetComposables {

    // The sheet has no content of its own.
    val scaffoldContent: @Composable (ColumnScope.() -> Unit) = {
    }
    /**
     * The line height equals the 10 sp font size, so the line box is no taller than the text
     * itself.
     */
    val buttonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.go_premium),
            color = Color.DarkGray,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.plus_jakarta_sans_bold)),
            lineHeight = 10.sp,
        )
    }

    val claimButtonContent: @Composable (RowScope.() -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label is a literal rather than a string resource, so it is not localized. With
            // no fillMaxWidth, its placement comes from the Column's centring, and
            // TextAlign.Center affects only wrapped lines.
            Text(
                "Claim offer",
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

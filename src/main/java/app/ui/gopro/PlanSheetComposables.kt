/*
 * Holds the same pair of composable slots as PaywallComposables under different names: an empty
 * ColumnScope scaffold body, and a RowScope button body showing the localized continue label.
 * Being object vals, each lambda is created once and shared by every caller.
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

internal object PlanSheetComposables {

    // The sheet has no content of its own.
    val planSheetScaffoldContent: @Composable (ColumnScope.() -> Unit) = {
    }

    /**
     * The Column centres its child horizontally, and fillMaxWidth with TextAlign.Center centres
     * the label across all the width the row gives it.
     */
    val planSheetButtonContent: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The colour is a fixed literal rather than a theme colour, so the label looks the
            // same in light and dark themes.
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

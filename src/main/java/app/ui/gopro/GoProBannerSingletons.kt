/*
 * Holds composable lambdas for the upgrade banner: a column-scoped sheet content slot and two
 * row-scoped button labels, one read from the go_premium string resource and one showing the
 * literal text "Claim offer". Both labels load their font family from the plus_jakarta_sans_bold
 * font resource through the same chain of calls. Colour, weight and alignment come from values
 * declared elsewhere and are passed straight through.
 */
package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import c0.d_2
import com.dornetor.mirrormeister.R
import d1.a_2
import i1.s_2
import i1.u_2
import j2.r_2
import r0.e0_2

object GoProBannerSingletons {
    
    val bottomSheetContent: @Composable ColumnScope.() -> Unit = {
        val bringIntoViewRequester = e0_2.a
    }
    
    /**
     * Font size and line height are both 10sp, so each line box is no taller than the text size.
     */
    val goProButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.go_premium),
            color = s_2.b,
            fontSize = 10.sp,
            fontWeight = j2.a0_2.K,
            fontFamily = j2.s_2(xf.k_2.v(arrayOf(r_2.a(R.font.plus_jakarta_sans_bold)))),
            lineHeight = 10.sp
        )
    }
    
    val claimOfferButton: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = d_2.c,
            horizontalAlignment = a_2.a_3.l
        ) {
            // Here the styling is grouped into one TextStyle, whereas goProButton passes each
            // attribute to Text separately.
            Text(
                text = "Claim offer",
                style = TextStyle(
                    color = u_2.c(4294967295L),
                    fontSize = 16.sp,
                    fontWeight = j2.a0_2(700),
                    fontFamily = j2.s_2(xf.k_2.v(arrayOf(r_2.a(R.font.plus_jakarta_sans_bold)))),
                    textAlign = p2.h_2(3)
                )
            )
        }
    }
}

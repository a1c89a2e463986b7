package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import c0.d_2
import com.dornetor.mirrormeister.R
import d1.a_2
import i1.s_2
import theme.appFontFamily

/**
 * These lambdas are created once with the object and reused, so screens that pass them do not
 * allocate new content lambdas on each recomposition.
 */
object GoProComposables {
    
    /**
     * The title is resolved through stringResource, so it follows the current locale and
     * configuration.
     */
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.go_pro_screen_title),
            style = TextStyle(
                color = s_2.e,
                fontSize = 16.sp,
                fontWeight = j2.a0_2.K,
                fontFamily = appFontFamily,
                lineHeight = 24.sp
            )
        )
    }
    
    val navigationIcon: @Composable () -> Unit = {
        Icon(
            n0.a_2.a(),
            contentDescription = null
        )
    }
    
    /**
     * The RowScope receiver lets this be passed as content to a Row-based slot, such as a button
     * body.
     */
    val continueButton: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = d_2.c,
            horizontalAlignment = a_2.a_3.l
        ) {
            // Only this label is set on the button; its colour and 18.sp size are given here.
            Text(
                text = stringResource(R.string.label_continue),
                modifier = androidx.compose.foundation.layout.f_2.p(),
                color = s_2.e,
                fontSize = 18.sp
            )
        }
    }
}

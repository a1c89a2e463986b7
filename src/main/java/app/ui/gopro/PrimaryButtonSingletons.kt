package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import c0.d_2
import com.dornetor.mirrormeister.R
import d1.a_2
import i1.s_2

/**
 * Each property is a separate lambda instance created once with the object.
 */
object PrimaryButtonSingletons {
    
    /**
     * Variants A and B render the same content, so editing one leaves the other unchanged.
     */
    val primaryButtonA: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = d_2.c,
            horizontalAlignment = a_2.a_3.l
        ) {
            Text(
                text = stringResource(R.string.label_continue),
                modifier = androidx.compose.foundation.layout.f_2.p(),
                color = s_2.e,
                fontSize = 18.sp
            )
        }
    }
    
    /**
     * Any change to the continue label must be copied here to keep both variants matching.
     */
    val primaryButtonB: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = d_2.c,
            horizontalAlignment = a_2.a_3.l
        ) {
            Text(
                text = stringResource(R.string.label_continue),
                modifier = androidx.compose.foundation.layout.f_2.p(),
                color = s_2.e,
                fontSize = 18.sp
            )
        }
    }
}

/*
 * Provides two composable lambdas for the content slot of a row-based button, each drawing a white
 * 18sp label from the label_continue string resource inside a top-arranged, horizontally centred
 * column. Because they are properties of an object, each lambda is built once and the same
 * instance is handed to every caller.
 */
package app.ui.gopro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dornetor.mirrormeister.R

object ContinueButtonSingletons {
    
    /**
     * The RowScope receiver means this can only be passed where a row-scoped content lambda is
     * expected, as button content slots are.
     */
    val continueButtonPrimary: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // fillMaxWidth stretches the text box to the column's width, so the centre alignment
            // places the box and the text stays start-aligned inside it.
            Text(
                text = stringResource(R.string.label_continue),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
    
    val continueButtonSecondary: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.label_continue),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}

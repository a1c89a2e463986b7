/*
 * Keeps two composable lambdas in one object, so each is built once and the same value is passed
 * everywhere: a bottom-sheet drag handle and a continue-button label.
 */
package app.galvorix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R

internal object ComposableSingletons {
    @OptIn(ExperimentalMaterial3Api::class)
    val dragHandleComposable: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }
    /**
     * The RowScope receiver lets this fill a row-shaped content slot, such as a Material button's
     * content; the label is white, bold and 16 sp, and its text comes from a string resource.
     */
    val continueButtonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.label_continue),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

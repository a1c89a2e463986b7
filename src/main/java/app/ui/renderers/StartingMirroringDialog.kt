/*
 * Shows a fixed one-button alert dialog telling the user that mirroring is starting, visible while
 * a caller-owned Boolean state is true. The title and body come from string resources. The OK text
 * and the dismiss request both set the state to false, so the dialog disappears on the next
 * recomposition. The caller must set the state true again to show it once more.
 */
package app.ui.renderers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import theme.AppTypography.fontFamily as appFontFamily

object StartingMirroringDialog {

    @Composable
    fun showStartingDialog(showDialog: MutableState<Boolean>) {
        // The context is captured here, outside the slot lambdas, so the title and text slots can
        // read resources through it; stringResource is used only for the OK label.
        val context = LocalContext.current

        if (showDialog.value) {
            // Tapping outside the dialog or pressing back calls onDismissRequest, which clears the
            // flag just as the OK text does.
            AlertDialog(onDismissRequest = { showDialog.value = false },
                confirmButton = {
                    Text(
                        modifier = Modifier
                            .clickable { showDialog.value = false }
                            .padding(16.dp),
                        text = stringResource(R.string.label_ok),
                        style = TextStyle(
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp,
                            lineHeight = 16.41.sp,
                            letterSpacing = 1.25.sp
                        )
                    )
                },
                modifier = Modifier.padding(16.dp),
                dismissButton = null,
                title = {
                    Text(
                        text = context.resources.getString(R.string.starting_mirroring_app_title),
                        style = TextStyle(
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Medium,
                            fontSize = 16.sp,
                            lineHeight = 18.75.sp,
                            letterSpacing = 0.15.sp
                        )
                    )
                }, text = {
                    Text(
                        text = context.resources.getString(R.string.starting_mirroring_app_subtext),
                        style = TextStyle(
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            letterSpacing = 0.25.sp
                        )
                    )
                })
        }
    }
}

/*
 * Shows a one-button alert dialog with receiver install instructions for a chosen renderer while a
 * caller-owned Boolean state is true. The body text depends on the renderer's manufacturer and,
 * for one manufacturer, on the Android version. The title string is the same in every case.
 * Tapping OK or dismissing sets the state to false, and the dialog then disappears on the next
 * recomposition.
 */
package app.ui.renderers

import android.os.Build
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
import app.cast.DlnaRenderer
import com.dornetor.mirrormeister.R
import theme.AppTypography.fontFamily as appFontFamily
import java.util.Locale

/** Adjust the label depending on the target device.  LG TVs are the default. */
object InstallReceiverDialog {

    /**
     * This runs on every recomposition, and the strings are resolved before the showDialog check,
     * so they are read even while the dialog is hidden.
     */
    @Composable
    fun showInstallDialog(renderer: DlnaRenderer, showDialog: MutableState<Boolean>) {
        val context = LocalContext.current
        val resource = context.resources
        // The manufacturer is lowercased with the default locale before matching, so any casing of
        // a known name matches. An unrecognised manufacturer gets the same strings as the "lg"
        // branch.
        val instructions = when (renderer.manufacturer.lowercase(Locale.getDefault())) {
            "lg" -> ReceiverInstructions(resource.getString(R.string.install_receiver_app), resource.getString(R.string.lg_tv_receiver_subtext))
            "amazon" -> ReceiverInstructions(resource.getString(R.string.install_receiver_app), resource.getString(
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    // This branch is taken when SDK_INT is at or below Q. For example, API 29
                    // picks this string and API 30 falls to the other one.
                    R.string.fire_tv_receiver_subtext
                } else {
                    R.string.fire_tv_receiver_subtext_android11
                })
            )
            else -> ReceiverInstructions(resource.getString(R.string.install_receiver_app), resource.getString(R.string.lg_tv_receiver_subtext))
        }
        // Only the dialog is gated by the flag; the caller sets it true to show the dialog.
        if (showDialog.value) {
            // Both paths close the dialog by clearing the flag: tapping outside (or back) through
            // onDismissRequest, and the OK text through its clickable. No dismiss button is shown.
            AlertDialog(onDismissRequest = { showDialog.value = false },
                confirmButton = {
                    Text(
                        modifier = Modifier.clickable { showDialog.value = false }
                            .padding(16.dp),
                        text = stringResource(R.string.label_ok),
                        style = TextStyle(
                            fontFamily = appFontFamily,
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp,
                            lineHeight = 16.41.sp,
                            letterSpacing = 1.25.sp
                        ))
                },
                modifier = Modifier.padding(16.dp),
                dismissButton = null,
                title = {
                    Text(
                        text = instructions.label,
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
                        text = instructions.subtext,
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

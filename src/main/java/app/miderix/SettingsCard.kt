/*
 * Shows an alert dialog inside a card's content, with its title and text from DialogTextSingletons
 * and two buttons that call the given callbacks.
 */
package app.miderix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun showSettingsCard(
    onSettingsClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    Card(
        modifier = Modifier
            .padding(11.dp)
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        // Dismissing the dialog by tapping outside or pressing back calls onCancelClicked, the
        // same as the cancel button, so the caller handles both paths alike.
        AlertDialog(
            onDismissRequest = onCancelClicked,
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Buttons sit at the row's end, with cancel first and then settings; each
                    // button passes its RowScope receiver as this.
                    TextButton(onClick = onCancelClicked) {
                        DialogTextSingletons.cancelButton(this)
                    }

                    TextButton(onClick = onSettingsClicked) {
                        DialogTextSingletons.settingsButton(this)

                    }
                }
            },
            title = {
                DialogTextSingletons.noWifiTitle()
            },
            text = {
                DialogTextSingletons.noWifiText()
            }
        )
    }
}

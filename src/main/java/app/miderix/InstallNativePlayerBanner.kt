/*
 * Shows a card banner with an icon, a bold title, a description and a close button at the end. A
 * tap on the card and a tap on the close button go to two separate callbacks, so the caller
 * decides what each does.
 */
package app.miderix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

@Composable
fun showInstallBanner(
    onBannerClicked: () -> Unit,
    onCloseClicked: () -> Unit
){
    // Padding comes before clickable, so the 11 dp outer margin is not part of the touch area.
    Card(
        modifier = Modifier
            .padding(11.dp)
            .clickable { onBannerClicked() }
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        // The white background is drawn before the 16 dp padding is applied, so the padded area is
        // also white.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is decorative, with no content description, and fixed at 60 dp square.
            Image(
                painter = painterResource(R.drawable.ic_install_native_player),
                contentDescription = null,
                modifier = Modifier.size(60.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Weight 1 gives the text column all the width left after the image, the spacer and
            // the close button, so long text wraps instead of pushing the button out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.start_mirroring_install_native_player_title),
                    style = TextStyle(
                        fontFamily = AppTypography.fontFamily,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        lineHeight = 28.sp
                    )
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.start_mirroring_install_native_player_description),
                    style = TextStyle(
                        fontFamily = AppTypography.fontFamily,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                )
            }

            // A tap here goes to onCloseClicked; the icon itself comes from CloseButtonSingletons.
            IconButton(onClick = onCloseClicked) {
                CloseButtonSingletons.closeIcon()
            }

        }
    }
}

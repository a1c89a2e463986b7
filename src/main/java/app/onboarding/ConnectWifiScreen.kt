/*
 * Draws the onboarding screen that asks the user to connect to Wi-Fi: an image, a title and a
 * subtitle centred in the space above a full-width button. Pressing the button first stores true
 * under the "ONBOARDING" key of AppPrefs.prefs and then calls the navigate callback supplied by
 * the caller, in that order.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.AppPrefs
import theme.AppTypography.fontFamily as appFontFamily
import com.dornetor.mirrormeister.R

@Composable
fun ConnectWifi(navigate: () -> Unit) {
    // Background comes before padding in the modifier chain, so the white fills the whole screen,
    // including the 32dp margin around the content.
    Column(
        modifier = Modifier
            .background(Color.White, RectangleShape)
            .padding(32.dp)
            .fillMaxSize()
    ) {
        // weight(1f) gives this box all the height the button doesn't use. That keeps the button
        // at the bottom and centres the image and texts vertically in the rest.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(R.drawable.ic_connect_wifi),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The title is inset 64dp on each side, twice the subtitle's 32dp, so it wraps
                // into a narrower block than the subtitle.
                Text(
                    text = stringResource(R.string.turnon_connect_wifi_screen_title),
                    modifier = Modifier.padding(start = 64.dp, end = 64.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily,
                        letterSpacing = 0.15.sp,
                        lineHeight = 25.2.sp
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.turnon_connect_wifi_screen_subtitle),
                    modifier = Modifier.padding(start = 32.dp, end = 32.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily,
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp
                    )
                )
            }
        }
        // clip comes after the 16dp/32dp padding, so it rounds only the 48dp-high button area.
        // RoundedCornerShape(25) is a percentage, which at 48dp height gives 12dp corners.
        Button(
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.mirrormeister_button_blue)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 32.dp)
                .clip(RoundedCornerShape(25))
                .height(48.dp),
            onClick = remember(navigate) {
                {
                    // The flag is written before navigate() runs, so it is already set when this
                    // button leads to the next screen. remember(navigate) keeps the same click
                    // lambda across recompositions until a different navigate is passed in.
                    AppPrefs.prefs.edit().putBoolean("ONBOARDING", true).apply()
                    navigate()
                }
            }
        ) {
            Text(text = stringResource(R.string.turnon_connect_wifi_screen_button))
        }
    }
}

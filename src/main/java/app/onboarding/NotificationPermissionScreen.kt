/*
 * Shows a full-screen notification permission prompt: an icon, a title and a subtitle centred
 * above a continue button at the bottom. On Android 13 or later the button starts the system
 * POST_NOTIFICATIONS request. The result callback saves the answer under NOTIFICATIONS_ENABLED in
 * prefs and then calls navigate. On older versions the button calls navigate directly and writes
 * nothing to prefs.
 */
package app.onboarding

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import common.AppPrefs.prefs
import theme.AppTypography.fontFamily as appFontFamily

/**
 * Onboarding step that asks for notification permission. navigate is called from the permission
 * result, or directly below Android 13, which has no such permission to ask for.
 */
@Composable
fun NotificationPermissionScreen(navigate: () -> Unit) {

    // The launcher is registered during composition and remembered across recompositions, which is
    // why it is created here and only launched from onClick. isGranted is true only when the
    // permission was granted.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isGranted ->
        // Remember the user's answer, then move on
        prefs.edit().putBoolean("NOTIFICATIONS_ENABLED", isGranted).apply()
        // This runs on both outcomes, so a denial still moves onboarding forward.
        navigate()
    }

    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(32.dp)
            .fillMaxSize()
    ) {
        // weight(1f) gives this box all the height the button leaves over, so the icon and text
        // are centred in that space.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(id = R.drawable.ic_allow_notifications),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp),
                )
                Spacer(modifier = Modifier.height(24.dp))
                // textAlign = null keeps the default alignment for the title, and the enclosing
                // column still centres it horizontally.
                Text(
                    textAlign = null,
                    text = stringResource(id = R.string.notifications_permission_screen_title),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily,
                        letterSpacing = 0.15.sp,
                        lineHeight = 25.2.sp
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The 32dp side padding narrows the subtitle, so its centred lines wrap before
                // they reach the screen edges.
                Text(
                    modifier = Modifier.padding(
                        start = 32.dp,
                        end = 32.dp
                    ),
                    textAlign = TextAlign.Center,
                    text = stringResource(id = R.string.notifications_permission_screen_subtitle),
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
        // The modifiers are applied in order: padding, then clip, then height.
        // RoundedCornerShape(25) uses 25 percent of the shorter side, so a 48dp-high button gets
        // roughly 12dp corners.
        Button(
            onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // TIRAMISU is API 33, the level where POST_NOTIFICATIONS became a runtime
                    // permission.
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    navigate()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 32.dp)
                .clip(RoundedCornerShape(25))
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.mirrormeister_button_blue)
            )
        ) {
            // The button label comes from continueButtonLambda, which OnboardingVideo uses as
            // well.
            continueButtonLambda()
        }
    }
}

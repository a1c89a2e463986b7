/*
 * Content for the Wi-Fi connect button: a white 14 sp label from the connect string resource,
 * drawn in the app typography's font family.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import theme.AppTypography

/**
 * All styling sits in one TextStyle, so the font family, weight, size, colour and line height are
 * applied together rather than as separate Text parameters.
 */
val wifiConnectButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.turnon_connect_wifi_screen_button),
        style = TextStyle(
            fontFamily = AppTypography.fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            color = Color.White,
            lineHeight = 17.64.sp
        )
    )
}

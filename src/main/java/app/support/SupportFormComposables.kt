/*
 * Holds the text and icon slots for the contact-support form: a white bold title, a back arrow,
 * hints for the email and message fields, the submit-button label and a label for choosing a TV.
 * Each is a stored composable lambda rather than a function, so callers can pass it straight into
 * a slot parameter. All text comes from string resources except the fixed email example.
 */
package app.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

import theme.AppTypography

object SupportFormComposables {
    internal val formTitleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.contact_support_screen_title),
            style = TextStyle(
                color = Color.White,
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                lineHeight = 24.sp))
    }

    /**
     * The content description is null, so accessibility services get no label for the arrow.
     */
    internal val formBackIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            null,
            tint = Color.White
        )
    }

    /**
     * Fixed example address; unlike the other texts it is not taken from string resources.
     */
    internal val emailHintLambda: @Composable () -> Unit = {
        Text("e.g. sam.sample@gmail.com")
    }

    internal val messageHintLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.contact_support_message_hint))
    }

    /**
     * The RowScope receiver lets this fill button content; its 17.64sp line height is 1.26 times
     * the 14sp font size.
     */
    internal val submitButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.contact_support_submit_button),
            style = TextStyle(
                color = Color.White,
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                lineHeight = 17.64.sp))
    }

    /**
     * Dark gray, unlike the white title and button texts in this object.
     */
    internal val chooseTvLabelLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.contact_support_choose_tv),
            color = Color.DarkGray)
    }
}

/*
 * Supplies the header and footer pieces for the contact-support screen as stored composable
 * lambdas: a white bold title, a white back-arrow icon and a close-button label, all in the app
 * font family. The title and icon match those in SupportFormComposables. The close label takes a
 * RowScope receiver so it can fill a button row.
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

object SupportScreenComposables {
    internal val screenTitleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.contact_support_screen_title),
            style = TextStyle(
                color = Color.White,
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                lineHeight = 24.sp))
    }

    /**
     * No content description is passed, so the icon has no accessibility label.
     */
    internal val backIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            null,
            tint = Color.White
        )
    }

    /**
     * Line height 17.64sp is 1.26 times the 14sp font size, the same as the form's submit label.
     */
    internal val closeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.contact_support_close_screen),
            style = TextStyle(
                color = Color.White,
                fontFamily = AppTypography.fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                lineHeight = 17.64.sp))
    }
}

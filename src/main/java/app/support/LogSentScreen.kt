/*
 * Shows the confirmation after a support log is sent: an app bar with a back icon, a bold title, a
 * description ending in an underlined "Facebook" link, and a full-width close button at the
 * bottom. Taps on the description are turned into character offsets, and only offsets inside the
 * link word reach the caller. Every exit is a caller-supplied callback, so the screen keeps no
 * state of its own.
 */
package app.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

import app.miderix.showAppBar
import theme.AppTypography

/**
 * Confirmation screen for a sent log. The app bar icon and the bottom button both call
 * navigateBack. navigateFacebook runs only from taps on the link word.
 */
@Composable
fun LogSentScreen(
    navigateFacebook: () -> Unit,
    navigateBack: () -> Unit,
) {
    // The content lambda receives the app bar's padding, and the Box applies it before its own
    // 24dp inset so the text starts below the bar.
    Scaffold(
        topBar = {
            showAppBar(title = SupportScreenComposables.screenTitleLambda, navigationIcon = {
                IconButton(
                    onClick = { navigateBack() },
                    content = SupportScreenComposables.backIconLambda,
                )
            })
        },
    ) { padding: PaddingValues ->
        Box(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Children align to the start edge and stack from the top, in the order title,
            // description, spacer, button.
            Column(
                modifier = Modifier.align(Alignment.TopStart).wrapContentSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The 36sp line height on 20sp text plus 8dp of bottom padding sets the gap
                // between the title and the description.
                Text(text = stringResource(R.string.contact_support_log_sent_title),
                    style = TextStyle(
                        fontFamily = AppTypography.fontFamily,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 36.sp),
                    modifier = Modifier.padding(bottom = 8.dp))

                // Built during composition, so the description resource resolves in the current
                // locale. The leading space in " Facebook" falls inside the styled span.
                val text = buildAnnotatedString {
                    // The description is appended first with no span, so it keeps the base style
                    // given to ClickableText.
                    append(stringResource(R.string.contact_support_log_sent_description))

                    // The span covers only the text appended inside this block, so blue and
                    // underline apply to the link and stop when the block ends.
                    withStyle(SpanStyle(
                        color = Color.Blue,
                        textDecoration = TextDecoration.Underline)) {
                        append(" Facebook")
                    }
                    // The period is outside the span, so it is neither underlined nor inside the
                    // tap range.
                    append(".")
                }

                // onClick gets the character offset of the tap. For example, with a 40-character
                // description, " Facebook" takes offsets 40 to 48 and "Facebook" 41 to 48, so a
                // tap on offset 40 (the space) or 49 (the period) does nothing.
                ClickableText(
                    text = text,
                    style = TextStyle(
                        fontWeight = FontWeight.Normal,
                        fontSize = 15.sp,
                        lineHeight = 23.sp,
                        fontFamily = AppTypography.fontFamily),
                    onClick = { offset ->
                        // Only taps on the "Facebook" word open the link
                        val index = text.indexOf("Facebook")
                        val lastIndex = index + "Facebook".length

                        if (offset in (index until lastIndex)) {
                            // The range end is exclusive, which is why lastIndex can be index plus
                            // the word length.
                            navigateFacebook()
                        }
                    })

                // The weighted spacer takes the leftover column height, pushing the close button
                // to the bottom.
                Spacer(Modifier.weight(1F))

                // The modifier order matters: width first, then padding, then the clip, so the 25
                // percent rounded corners follow the padded bounds of the 48dp button.
                Button(
                    onClick = { navigateBack() },
                    modifier = Modifier.fillMaxWidth(1.0F)
                                .padding(horizontal = 16.dp, vertical = 32.dp)
                            .clip(RoundedCornerShape(25))
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.mirrormeister_button_blue)),
                    content = SupportScreenComposables.closeButtonLambda)
            }
        }
    }
}

package app.support

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

import theme.AppTypography

/**
 * Confirmation screen for a sent log. The app bar icon and the bottom button both call
 * navigateBack. navigateFacebook runs only from taps on the link word.
 */
@Composable
fun contactSupportScreen(
    navigateFacebook: () -> Unit,
    navigateBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            showAppBar(title = SupportScreenComposables.screenTitleLambda, action = {
                IconButton(
                    onClick = { navigateBack() },
                    content = SupportScreenComposables.appBarLambda,
                )
            })
        },
    ) { padding: PaddingValues ->
        Box(
            modifier = androidx.compose.foundation.layout.f_2.d(Modifier).padding(padding).padding(24.dp),
            contentAlignment = d1.a_2.a_3.a
        ) {
            Column(
                modifier = androidx.compose.foundation.layout.f_2.f(Modifier.align(d1.a_2.a_3.a)),
                horizontalAlignment = d1.a_2.a_3.k,
                verticalArrangement = c0.d_2.c
            ) {
                Text(text = stringResource(R.string.contact_support_log_sent_title),
                    style = TextStyle(
                        fontFamily = AppTypography.fontFamily,
                        fontSize = 20.sp,
                        fontWeight = j2.a0_2.K,
                        lineHeight = 36.sp),
                    modifier = androidx.compose.foundation.layout.e_2.i(Modifier, 0F, 0F, 0F, 8F, 7))

                // Built during composition, so the description resource resolves in the current
                // locale. The leading space in " Facebook" falls inside the styled span.
                val text = buildAnnotatedString {
                    append(stringResource(R.string.contact_support_log_sent_description))

                    withStyle(SpanStyle(
                        color = i1.s_2.h,
                        textDecoration = p2.i_2.c)) {
                        append(" Facebook")
                    }
                    append(".")
                }

                ClickableText(
                    text = text,
                    style = TextStyle(
                        fontWeight = j2.a0_2.A,
                        fontSize = 15.sp,
                        lineHeight = 23.sp,
                        fontFamily = AppTypography.fontFamily),
                    onClick = { offset ->
                        // Only taps on the "Facebook" word open the link
                        val index = text.indexOf("Facebook")
                        val lastIndex = index + "Facebook".length

                        if (offset in (index..lastIndex)) {
                            navigateFacebook()
                        }
                    })

                // The weighted spacer takes the leftover column height, pushing the close button
                // to the bottom.
                a4.a_2.b(Modifier.weight(1F))

                Button(
                    onClick = { navigateBack() },
                    modifier = androidx.compose.foundation.layout.f_2.g(
                        g3.a_2.e(
                            androidx.compose.foundation.layout.f_2.e(Modifier, 1.0F)
                                .padding(horizontal = 16.dp, vertical = 32.dp),
                            i0.g_2.b(25)),
                        48F),
                    colors = ButtonDefaults.buttonColors(backgroundColor = b2.b_2.a(R.color.mirrormeister_button_blue)),
                    content = SupportScreenComposables.closeButtonLambda)
            }
        }
    }
}

/*
 * Builds the help screen's pieces as stored composable lambdas that each forward to one nested
 * object's Content, so callers can pass them straight into slot parameters. The pager lambda
 * receives a page index and turns it into one tip, and each tip is a bold title, an 8 dp gap and a
 * lighter subtitle, all read from string resources. The back icon and the can't-find-TV text are
 * white, so they need a dark background to be seen.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

object HelpComposables {
    /**
     * The pager calls this once per visible page with that page's index, and the index is passed
     * on unchanged; the PagerScope receiver itself is not used.
     */
    val helpPagerContent: @Composable PagerScope.(Int) -> Unit =
        { page ->
            HelpPagerContent.Content(page)
        }

    val backIcon: @Composable () -> Unit = {
        BackIconContent.Content()
    }

    val cantFindTvHelpText: @Composable () -> Unit = {
        CantFindTvHelpTextContent.Content()
    }

    object BackIconContent {
        @Composable
        fun Content() {
            // The unnamed second argument fills contentDescription by position, so the icon has no
            // accessibility label.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                null,
                tint = Color.White
            )
        }
    }

    object CantFindTvHelpTextContent {
        @Composable
        fun Content() {
            // White, bold 16 sp text with a 24 sp line height, whereas the tips set no colour and
            // so take the content colour from their surroundings.
            Text(
                stringResource(R.string.cant_find_tv_screen_help),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 24.sp
                )
            )
        }
    }

    object HelpPagerContent {
        @Composable
        fun Content(page: Int) {
            // Fills the page and pins the tip to the top, centred across the width.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pages 0 to 3 each map to one tip's title and subtitle resources; any other index
                // matches no branch and leaves the column empty, so a pager with more than four
                // pages shows blank pages after the fourth.
                when (page) {
                    0 -> {
                        HelpTip(
                            title = R.string.help_find_tv_tip_1_title,
                            subtitle = R.string.help_find_tv_tip_1_subtitle
                        )
                    }

                    1 -> {
                        HelpTip(
                            title = R.string.help_find_tv_tip_2_title,
                            subtitle = R.string.help_find_tv_tip_2_subtitle
                        )
                    }

                    2 -> {
                        HelpTip(
                            title = R.string.help_find_tv_tip_3_title,
                            subtitle = R.string.help_find_tv_tip_3_subtitle
                        )
                    }

                    3 -> {
                        HelpTip(
                            title = R.string.help_find_tv_tip_4_title,
                            subtitle = R.string.help_find_tv_tip_4_subtitle
                        )
                    }
                }
            }
        }

        /**
         * Declared on ColumnScope so it can only be called inside a Column; the column stacks its
         * three children, title, gap and subtitle, from the top.
         */
        @Composable
        private fun ColumnScope.HelpTip(
            title: Int,
            subtitle: Int
        ) {
            Text(
                stringResource(title),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 25.2.sp
                ),
            )
            // The title's 25.2 sp line height is 1.26 times its 20 sp size, the same ratio as the
            // subtitle's 17.64 sp over 14 sp.
            Spacer(Modifier.height(8.dp))
            // The subtitle uses weight Normal where the title uses Bold.
            Text(
                stringResource(subtitle),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 17.64.sp
                )
            )
        }
    }
}

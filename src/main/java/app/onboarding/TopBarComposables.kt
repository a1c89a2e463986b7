/*
 * Stores the top bar's icons and texts as composable lambdas that each just call one nested
 * object's Content, so callers can hand them to slot parameters while the styling stays with the
 * object. Only the button label is typed with a RowScope receiver, so it fits a row slot; the
 * others take no receiver.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

object TopBarComposables {
    val menuIcon: @Composable () -> Unit = { MenuIconContent.Content() }

    val refreshIcon: @Composable () -> Unit = { RefreshIconContent.Content() }

    val emptyText: @Composable () -> Unit = { EmptyTextContent.Content() }

    val cantFindTvButtonText: @Composable RowScope.() -> Unit =
        { CantFindTvButtonTextContent.Content() }

    object MenuIconContent {
        @Composable
        fun Content() {
            // contentDescription is null, so accessibility services skip this icon; the refresh
            // icon does the same.
            Icon(
                imageVector = Icons.Filled.Menu,
                contentDescription = null
            )
        }
    }

    object RefreshIconContent {
        @Composable
        fun Content() {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null
            )
        }
    }

    object EmptyTextContent {
        @Composable
        fun Content() {
            // The Material 3 Text is named in full because the imported Text is the Material one.
            androidx.compose.material3.Text(
                "",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 24.sp
                ),
            )
        }
    }

    object CantFindTvButtonTextContent {
        @Composable
        fun Content() {
            // Same white, bold face as the help screen's can't-find-TV text, but 14 sp with a
            // 17.64 sp line height, the 1.26 ratio the tip subtitles use.
            Text(
                stringResource(R.string.cant_find_tv_screen_button),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 17.64.sp
                )
            )
        }
    }
}

/*
 * Chooses a pager button's label: the can't-find-TV text when j() equals o() minus one, otherwise
 * the help-find-TV text. For example, if o() is 3, j() of 2 gives the first label and j() of 0 or
 * 1 gives the second.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.dornetor.mirrormeister.R
import theme.AppTypography

@Composable
fun RowScope.CantFindTVButtonContent(pagerState: f0.j0_2) {
    Text(
        text = if (pagerState.j() == pagerState.o() - 1) {
            stringResource(R.string.cant_find_tv_screen_button)
        } else {
            stringResource(R.string.help_find_tv_button)
        },
        style = TextStyle(
            color = i1.s_2.e,
            fontSize = 14.sp,
            fontWeight = j2.a0_2.K,
            fontFamily = AppTypography.fontFamily,
            lineHeight = 17.64.sp,
        )
    )
}

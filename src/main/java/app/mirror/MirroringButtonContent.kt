/*
 * Lays out a mirroring button's inner row: an icon, a 4 dp gap, then a white medium-weight label
 * whose text comes from a string resource id held in labelState.
 */
package app.mirror

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography
import com.dornetor.mirrormeister.R

@Composable
fun RowScope.MirroringButtonContent(labelState: IntState) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Image(
        painter = painterResource(id = R.drawable.ic_start_mirroring),
        contentDescription = null
    )
    Spacer(Modifier.width(4.dp))
    // Reading labelState.intValue here makes the label recompose whenever the caller changes the
    // stored resource id.
    Text(
        text = stringResource(labelState.intValue),
        style = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppTypography.fontFamily,
            lineHeight = 17.64.sp
        )
    )
}

/*
 * Draws the Pro promotion card. MideRixCard builds the outer Card and passes onDismiss straight to
 * MideRixContent, which calls BulletItem once for each feature line. BulletItem holds no state and
 * takes only its text. The selected flag changes only the card's shape and elevation, never its
 * content.
 */
package app.miderix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

import theme.AppTypography


/**
 * One feature line of the Pro card: a gold star and the feature text.
 */
@Composable
fun BulletItem(
    feature: String
) {
    // The 4 dp vertical padding on each side puts consecutive bullets 8 dp apart. Centred
    // alignment lines the 12 dp star up with the 10 sp text.
    Row(
        modifier = Modifier.padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the star as decorative, so accessibility services skip
        // it.
        Icon(Icons.Filled.Star, null, Modifier.size(12.dp), tint = Color(0xFFFFD700))
        // Only a 1 dp gap separates the star from its text.
        Spacer(Modifier.width(1.dp))
        // The line height equals the font size (10 sp), so wrapped feature text stacks with no
        // extra leading.
        Text(
            feature,
            style = TextStyle(
                color = colorResource(R.color.white_gray),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily,
                lineHeight = 10.sp
            )
        )
    }
}

/**
 * The Pro card: 220 dp high on a dark background; onDismiss is its button's action. A selected card
 * is square and flat, otherwise corners are rounded 5 % with 5 dp elevation.
 */
@Composable
fun MideRixCard(
    onDismiss: () -> Unit = {},
    selected: Boolean = false
) {
    // RoundedCornerShape(5) is a percentage of the shorter side. At 220 dp high and full width,
    // any width of at least 220 dp gives an 11 dp radius.
    Card(
        modifier = Modifier.fillMaxWidth().height(220.dp),
        shape = if (selected) RectangleShape else RoundedCornerShape(5),
        backgroundColor = Color(0xFF222222),
        elevation = if (selected) 0.dp else 5.dp
    ) {
        // The card itself has no click handler, so onDismiss fires only from the button inside the
        // content.
        MideRixContent(onDismiss)
    }
}

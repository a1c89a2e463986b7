/*
 * Lays out the body of the Pro card as a row that splits its width evenly between a text column
 * and an image. The left column stacks the title, three BulletItem lines and a full-width pill
 * button. The right side shows the splash drawable. onDismiss comes from MideRixCard and is
 * reached only through the button's click. All text and the image come from resources, and the
 * button label comes from the shared ProButtonSingletons.proButtonText content lambda.
 */
package app.miderix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dornetor.mirrormeister.R

import theme.AppTypography

/**
 * Row content for MideRixCard: the title, three feature lines and the button on the left, the
 * splash image on the right.
 */
@Composable
fun MideRixContent(
    onDismiss: () -> Unit
) {
    // Top alignment starts the text column at the top of the card, whatever the height of the
    // image.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Text column on the left side of the row
        val horizontalPadding = 16.dp
        // Both children use weight(1f), so each gets half the row. This column's content is then
        // narrowed by the 16 dp start padding. It has no end padding, so text can run up to the
        // image's edge.
        Column(
            modifier = Modifier.padding(start = horizontalPadding, top = 8.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 24 sp line height gives the 20 sp title a little leading when it wraps.
            Text(
                stringResource(R.string.get_pro_experience),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 24.sp
                )
            )
            // Leaves a 6 dp gap between the title and the first bullet.
            Spacer(Modifier.height(6.dp))
            BulletItem(stringResource(R.string.pro_experience_bullet_1))
            BulletItem(stringResource(R.string.pro_experience_bullet_2))
            BulletItem(stringResource(R.string.pro_experience_bullet_3))
            // horizontalPadding is reused here as the vertical gap above the button. Changing the
            // start padding therefore also moves the button.
            Spacer(Modifier.height(horizontalPadding))
            // The click lambda is rebuilt only when onDismiss changes.
            val clickAction = remember(onDismiss) { { onDismiss() } }
            // The button fills the column width, which is half the row minus the 16 dp start
            // padding. CircleShape rounds its ends into a pill.
            Button(
                onClick = clickAction,
                modifier = Modifier.fillMaxWidth(),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                content = ProButtonSingletons.proButtonText
            )
        }

        // Splash image on the right side of the row
        Box(modifier = Modifier.weight(1f)) {
            // The image has no contentDescription. It fills its half-width box and is pinned to
            // the right edge, centred vertically.
            Image(
                painterResource(R.drawable.pro_experience_splash), null, Modifier.fillMaxSize(),
                alignment = Alignment.CenterEnd
            )
        }
    }
}

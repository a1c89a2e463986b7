/*
 * Draws a white card asking the user to install a receiver app, laid out with one
 * ConstraintLayout. A title and a description stack at the top, and two equal-width buttons sit
 * between fixed fractional guidelines. The install button opens a hard-coded web address through
 * an ACTION_VIEW intent. The Done button calls ConnectionManager.clearQRCode(null). Both button
 * labels come from BrowserButtons.
 */
package unnamed

import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.Dimension
import androidx.core.net.toUri

import com.dornetor.mirrormeister.R

import app.mirror2.ConnectionManager

object ReceiverInstallScreen {
    @Composable
    fun Content() {
        // fillMaxWidth(0.9f) takes 90% of the incoming width, and wrapContentHeight lets the
        // children set the height. The background shape rounds only the top two corners, by 16dp.
        androidx.constraintlayout.compose.ConstraintLayout(
            modifier = Modifier.fillMaxWidth(0.9f).wrapContentHeight()
                .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        ) {
            // Refs are assigned by position: titleRef is the title, descriptionRef the
            // description, installInBrowserRef the install-in-browser button and doneRef the Done
            // button.
            val (titleRef, descriptionRef, installInBrowserRef, doneRef) = createRefs()
            // Fractions are of the layout's own width. At 360dp the start guideline is near 60dp
            // and the end one near 300dp, so each button is about 240dp wide, two thirds of the
            // card.
            val startGuideline = createGuidelineFromStart(
                .167f
            )
            val endGuideline = createGuidelineFromStart(
                .8333f
            )
            // Measured as a fraction of the layout's height rather than from the description, so
            // the install button's top is tied to the card height, not to the text above it.
            val buttonTopGuideline = createGuidelineFromTop(
                .762f
            )
            Text(
                text = stringResource(R.string.install_receiver_app_title),
                color = Color(0xFF131313),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(
                    start = 24.dp, top = 24.dp
                ).constrainAs(titleRef) {
                    // Padding comes before constrainAs, so the 24dp inset falls inside the linked
                    // box. Linking both sides to the parent with fillToConstraints makes the title
                    // span the width and wrap long text.
                    start.linkTo(parent.start, 0.dp)
                    end.linkTo(parent.end, 0.dp)

                    top.linkTo(parent.top, 0.dp)
                    width = Dimension.fillToConstraints
                }

            )
            Text(
                text = stringResource(R.string.install_receiver_app_desc),
                color = Color(0xFF5B5B5B),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(
                    start = 24.dp, top = 4.dp
                ).constrainAs(descriptionRef) {
                    end.linkTo(parent.end, 0.dp)
                    start.linkTo(parent.start, 0.dp)
                    // Chained to the title's bottom, so the description follows the title's
                    // measured height.
                    top.linkTo(titleRef.bottom, 0.dp)
                    width = Dimension.fillToConstraints
                }
            )

            val context = LocalContext.current
            // The 25dp corner radius is half the 50dp height, so the 2dp grey border forms a pill
            // with fully round ends.
            Button(
                modifier = Modifier
                    .height(50.dp)
                    .border(
                        2.dp, Color(0xFFDDDDDD), RoundedCornerShape(25.dp)
                    )
                    .constrainAs(installInBrowserRef) {
                        start.linkTo(startGuideline, 0.dp)
                        end.linkTo(endGuideline, 0.dp)
                        top.linkTo(buttonTopGuideline, 0.dp)
                        width = Dimension.fillToConstraints
                    },
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White
                ),
                onClick = {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        // The intent starts from the composition's Context, and the system picks
                        // the app that views this web address.
                        data =
                            "https://channelstore.roku.com/details/571562".toUri()
                    }
                    context.startActivity(intent)
                },
                content = BrowserButtons.installInBrowserButton
            )

            Button(
                modifier = Modifier
                    .height(50.dp)
                    .border(
                        2.dp, Color(0xFFDDDDDD), RoundedCornerShape(25.dp)
                    )
                    .constrainAs(doneRef) {
                        start.linkTo(startGuideline, 0.dp)
                        // Sits 13dp below the install button and reuses both guidelines, so the
                        // two buttons line up at equal widths.
                        top.linkTo(installInBrowserRef.bottom, 13.dp)
                        end.linkTo(endGuideline, 0.dp)
                        width = Dimension.fillToConstraints
                    },
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.mirrormeister_primary)
                ),
                onClick = {
                    ConnectionManager.clearQRCode(null)
                },
                content = BrowserButtons.doneButton
            )
        }
    }
}

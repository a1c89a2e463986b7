/*
 * Builds a bottom sheet panel with a bold title across the top and two stacked 50dp buttons,
 * check-settings above watch-video, the second filled with the app's primary color. Positions come
 * from three guidelines set by fractions of the layout, so the buttons scale with the panel rather
 * than sitting at fixed offsets.
 */
package unnamed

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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.dornetor.mirrormeister.R

/**
 * The Roku sheet shown once the setup steps have been gone through: "check settings" runs
 * [onCheckSettings], "watch video" runs [onWatchVideo]. Laid out as ReceiverInstallScreen.
 */
@Composable
fun RokuSecondBottomSheet(onCheckSettings: () -> Unit, onWatchVideo: () -> Unit) {
    // The panel is 90% of the width it is given and as tall as its content, with only the top two
    // corners rounded at 16dp.
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth(0.9f).wrapContentHeight()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    ) {
        val (titleRef, checkSettingsRef, watchVideoRef) = createRefs()
        // The two vertical guidelines bound both buttons: on a panel 360dp wide they fall at about
        // 60dp and 300dp, so each button is about 240dp wide and centred.
        val startGuideline = createGuidelineFromStart(.167f)
        val endGuideline = createGuidelineFromStart(.8333f)
        // The check-settings button's top sits at 76.2% of the panel's height, about 305dp on a
        // 400dp panel; watch-video hangs 13dp below it rather than off a guideline.
        val buttonTopGuideline = createGuidelineFromTop(.762f)
        Text(
            text = stringResource(R.string.connect_to_tv),
            color = Color(0xFF131313),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(
                start = 24.dp, top = 24.dp
            ).constrainAs(titleRef) {
                // Linked to both parent edges with fillToConstraints, the title takes the full
                // panel width, less its 24dp start padding.
                start.linkTo(parent.start, 0.dp)
                end.linkTo(parent.end, 0.dp)
                top.linkTo(parent.top, 0.dp)
                width = Dimension.fillToConstraints
            }
        )
        // The 25dp corner radius is half the 50dp height, giving the border round ends.
        Button(
            modifier = Modifier
                .height(50.dp)
                .border(2.dp, Color(0xFFDDDDDD), RoundedCornerShape(25.dp))
                .constrainAs(checkSettingsRef) {
                    start.linkTo(startGuideline, 0.dp)
                    end.linkTo(endGuideline, 0.dp)
                    top.linkTo(buttonTopGuideline, 0.dp)
                    width = Dimension.fillToConstraints
                },
            colors = ButtonDefaults.buttonColors(containerColor = Color.White),
            onClick = onCheckSettings,
            content = SettingsButtons.checkSettingsButton
        )
        Button(
            modifier = Modifier
                .height(50.dp)
                .border(2.dp, Color(0xFFDDDDDD), RoundedCornerShape(25.dp))
                .constrainAs(watchVideoRef) {
                    start.linkTo(startGuideline, 0.dp)
                    top.linkTo(checkSettingsRef.bottom, 13.dp)
                    end.linkTo(endGuideline, 0.dp)
                    width = Dimension.fillToConstraints
                },
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.mirrormeister_primary)),
            onClick = onWatchVideo,
            content = SettingsButtons.watchVideoButton
        )
    }
}

package app.onboarding

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dornetor.mirrormeister.R

// Onboarding screen 3: a video from the raw resources followed by a continue button
@Composable
fun OnboardingVideo3Page(navigate: () -> Unit, context: Context) {
    // Layout video and button vertically
    Column(
        modifier = Modifier
            .background(Color.Black) // black backdrop
            .fillMaxSize(), // fill parent
        verticalArrangement = Arrangement.Center, // vertically center vertical arrangement
        horizontalAlignment = Alignment.CenterHorizontally // horizontally center alignment
    ) {
        // Inflate layout for onboarding screen 3
        AndroidView(
            factory = { ctx ->
                val root =
                    LayoutInflater.from(ctx).inflate(R.layout.activity_onboarding3, null)
                val videoView = root.findViewById<VideoView>(R.id.videoView)!!
                val rawName = context.resources.getString(R.string.onboarding_video_3)
                val resourceId = context.resources.getIdentifier(rawName, "raw", context.packageName)
                if (resourceId != 0) {
                    // A zero id means no raw resource is named by onboarding_video_3, so this
                    // branch is skipped and the VideoView stays empty. Because the factory is
                    // called once per view creation, the URI is not re-applied when the page
                    // recomposes.
                    videoView.setVideoURI(
                        Uri.parse("android.resource://${context.packageName}/$resourceId")
                    )
                    // Video3PreparedListener is registered only alongside a valid source.
                    // Otherwise there is nothing to prepare.
                    videoView.setOnPreparedListener(Video3PreparedListener())
                }
                root
            },
            modifier = Modifier.fillMaxHeight(0.9f) // show Video 3
        )

        // The height fraction applies to the space left after the video, not to the whole column.
        // With a 2000 px column, the video takes 1800 px and the button 120 px, which is 60% of
        // the remaining 200 px.
        Button(
            onClick = navigate, // navigate on click
            modifier = Modifier
                .fillMaxWidth() // occupy full width
                .fillMaxHeight(0.6f) // part of the remaining height
                .padding(horizontal = 32.dp), // horizontal padding for visual margin
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(
                    64,
                    64,
                    255
                )
            ), // custom blue color
            content = altContinueButtonLambda // hold alt button composable
        )
    }
}

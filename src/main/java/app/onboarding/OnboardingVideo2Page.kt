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

// Onboarding screen 2: a video from the raw resources followed by a continue button
@Composable
fun OnboardingVideo2Page(navigate: () -> Unit, context: Context) {
    // Layout video and button vertically
    Column(
        modifier = Modifier
            .background(Color.Black) // black backdrop
            .fillMaxSize(), // fill parent
        verticalArrangement = Arrangement.Center, // vertically center items
        horizontalAlignment = Alignment.CenterHorizontally // horizontally center items
    ) {
        // Inflate layout for onboarding screen 2
        AndroidView(
            factory = { ctx ->
                val root =
                    LayoutInflater.from(ctx).inflate(R.layout.activity_onboarding2, null)
                val videoView = root.findViewById<VideoView>(R.id.videoView)!!
                val rawName = context.resources.getString(R.string.onboarding_video_2)
                val resourceId = context.resources.getIdentifier(rawName, "raw", context.packageName)
                if (resourceId != 0) {
                    // getIdentifier returns 0 when no raw resource has the name from
                    // onboarding_video_2. In that case the VideoView is left with no source. The
                    // factory runs only once, when the view is created, so the URI is not set
                    // again on recomposition.
                    videoView.setVideoURI(
                        Uri.parse("android.resource://${context.packageName}/$resourceId")
                    )
                    // The prepared listener is attached only when a source was set. Without a
                    // source, preparation never happens.
                    videoView.setOnPreparedListener(Video2PreparedListener())
                }
                root
            },
            modifier = Modifier.fillMaxHeight(0.9f) // show Video 2
        )

        // Column gives each child only the height left after the ones before it. The video takes
        // 90% of the height, and the button takes 60% of what remains. For example, in a 1000 px
        // column the video gets 900 px and the button 60 px.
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
            content = continueButtonLambda // button content composable
        )
    }
}

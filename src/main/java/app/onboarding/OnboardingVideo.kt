/*
 * Plays an onboarding video from the app's raw resources in an embedded VideoView, with a continue
 * button below it that calls navigate. The video's file name is read from a string resource and
 * turned into a raw resource id at runtime. If no raw resource has that name, the layout still
 * shows, with no video loaded.
 */
package app.onboarding

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dornetor.mirrormeister.R

/**
 * context is used for resources and the package name, while the inflater uses the context that
 * AndroidView passes in.
 */
@Composable
fun OnboardingVideo(navigate: () -> Unit, context: Context) {
    Column(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        // The factory runs once when the view is created.
        AndroidView(factory = { viewContext ->
            val layoutInflater = LayoutInflater.from(viewContext)
            val view = layoutInflater.inflate(R.layout.activity_onboarding1, null)

            val videoView = view.findViewById<VideoView>(R.id.videoView)!!
            val videoName = context.resources.getString(R.string.onboarding_video_1)
            val resourceId = context.resources.getIdentifier(videoName, "raw", context.packageName)

            if (resourceId != 0) {
                // VideoView loads a raw resource through an android.resource URI built from the
                // package name and the numeric id.
                val uri = Uri.parse("android.resource://${context.packageName}/$resourceId")
                videoView.setVideoURI(uri)
                // Playback starts as soon as the player is prepared, and nothing here turns on
                // looping.
                videoView.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.start()
                }
            }
            view
        }, modifier = Modifier.fillMaxHeight(0.9f))
        // The Column measures children in order, so the video takes 90 percent of the height and
        // the button takes 60 percent of the remaining 10 percent, about 6 percent of the screen.
        Button(
            onClick = navigate,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .padding(horizontal = 32.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(64, 64, 255))
        ) {
            continueButtonLambda()
        }
    }
}

package app.onboarding

import android.media.MediaPlayer

/**
 * Prepared listener of onboarding page 2's video: starts playback once the media is prepared, as
 * page 1 does.
 */
class Video2PreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }
}

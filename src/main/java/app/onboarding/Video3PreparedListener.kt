package app.onboarding

import android.media.MediaPlayer

/**
 * Prepared listener of onboarding page 3's video: starts playback once the media is prepared, as
 * page 1 does.
 */
class Video3PreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }
}

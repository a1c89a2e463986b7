package media;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;

/**
 * The sound that goes with the captured screen: an AudioRecord of 44.1 kHz stereo 16-bit PCM. From
 * Android 10 it records what the phone plays (playback capture through the media projection);
 * before that only the microphone can be recorded. audioRecord stays null when no recorder can be
 * made (for example without the RECORD_AUDIO permission).
 */
public final class AudioSource {
    public static final String TAG = "AudioSource";
    public static final int SAMPLE_RATE = 44100;

    public final MediaProjection mediaProjection;
    public AudioRecord audioRecord;

    @SuppressLint("MissingPermission")
    public AudioSource(final MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        final AudioFormat format = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                .build();
        final int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = Math.max(minBufferSize, 4096) * 4;
        try {
            final AudioRecord.Builder builder = new AudioRecord.Builder()
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mediaProjection != null) {
                final AudioPlaybackCaptureConfiguration config =
                        new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                .build();
                builder.setAudioPlaybackCaptureConfig(config);
            } else {
                builder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            audioRecord = builder.build();
        } catch (final Exception e) {
            Log.e(TAG, "no audio recorder", e);
            audioRecord = null;
        }
    }
}

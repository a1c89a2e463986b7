/*
 * Encodes the recording's audio track as AAC, or stands in for it with silence when audio is off.
 * prepare() picks an AAC encoder and starts the MediaCodec. startRecording() then takes one of two
 * paths. In passthrough mode it waits for the muxer and runs a self-rescheduling pumpFrames() loop
 * on a private HandlerThread, which asks NativeWrapper for silent frames. Otherwise an
 * AudioCaptureThread reads PCM from the AudioSource's AudioRecord and feeds it to encode() with
 * presentation times taken from SyncClock.
 */
package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import media.AudioSource;
import media.Muxer;
import media.SyncClock;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioEncoder extends MediaEncoder {
    public static final String TAG = AudioEncoder.class.getSimpleName();

    /**
     * True when the encoder was built with withAudio false; startRecording() then pumps silent
     * frames instead of capturing from the AudioRecord.
     */
    public boolean passthrough;
    public AudioSource audioSource;
    public final Handler handler;
    /**
     * Set only in non-passthrough mode; a non-null value keeps a repeated startRecording() from
     * starting a second capture thread.
     */
    public AudioCaptureThread audioThread = null;

    /**
     * System.nanoTime() at the start of passthrough recording; every silent frame's time is
     * measured from here.
     */
    public long startNanos = -1L;
    /**
     * Nanoseconds of silence already emitted since startNanos, advanced one AAC frame at a time by
     * pumpFrames().
     */
    public long ptsOffset;

    /**
     * Owns the looper that handler posts pumpFrames() to; quit in release().
     */
    public HandlerThread handlerThread;

    public AudioEncoder(final Muxer muxer, final AudioSource audioSource, final boolean withAudio) {
        super(muxer, ScreenRecorderService.encoderListener, false);
        passthrough = !withAudio;
        handlerThread = new HandlerThread("background-audio-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.audioSource = audioSource;
    }

    @Override
    public final void prepare() throws IOException {
        Log.d(TAG, "prepare:");
        endOfStream = false;
        muxerStarted = false;

        // prepare MediaCodec AAC encoder
        MediaCodecInfo audioCodecInfo = null;

        // Walks every codec and keeps the first encoder that lists audio/mp4a-latm among its
        // types.
        for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; ++i) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()) {
                continue;
            }
            // find AAC encoder
            for (String type : mediaCodecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase("audio/mp4a-latm")) {
                    audioCodecInfo = mediaCodecInfo;
                    break;
                }
            }

            if (audioCodecInfo != null) {
                break;
            }
        }

        // With no AAC encoder, prepare() returns without creating a codec and without calling
        // onPrepared.
        if (audioCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for audio/mp4a-latm");
            return;
        }

        Log.i(TAG, "selected codec: " + audioCodecInfo.getName());

        // AAC-LC, stereo, 192000 bit/s at AudioSource.SAMPLE_RATE; input buffers may hold up to
        // 32768 bytes, well above the largest 8192-byte read of the capture thread.
        final MediaFormat audioFormat = new MediaFormat();
        audioFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, AudioSource.SAMPLE_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32768);

        // create a MediaCodec for AAC encoding
        mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        mediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();

        // The listener is read into a local once, so the null check and the call use the same
        // reference; an exception from it is logged and does not fail prepare().
        final EncoderListener currentListener = listener;
        if (currentListener != null) {
            try {
                currentListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    @Override
    public final void release() {
        audioThread = null;
        // Nothing is pumped once capturing ends, so the pump's looper thread ends here.
        handlerThread.quit();

        // The base release runs after the pump thread is told to quit, so no further silent frames
        // are posted.
        super.release();
    }

    @Override
    public final void startRecording() {
        super.startRecording();

        // The silence timeline restarts on each start: its origin is now, and nothing has been
        // emitted yet.
        if (passthrough) {
            startNanos = System.nanoTime();
            ptsOffset = 0;

            final Muxer muxer = muxerRef.get();
            if (muxer != null) {
                // wait for starting of Muxer
                if (!muxer.isReady()) {
                    // Waits on the muxer's monitor in 100 ms slices until muxer.started becomes
                    // true; the timeout rechecks the flag even if no notify arrives.
                    synchronized (muxer) {
                        for (; !muxer.started; ) {
                            try {
                                Log.d(TAG, "waiting for muxer");
                                muxer.wait(100L);
                            } catch (final InterruptedException e) {
                                // An interrupt ends the wait early, and pumping starts anyway.
                                break;
                            }
                        }
                    }
                }

                pumpFrames();
            }
        } else if (audioThread == null) {
            audioThread = new AudioCaptureThread();
            audioThread.start();
        }
    }

    public final void pumpFrames() {
        // Once capturing is false, this call returns without posting again, which ends the pump
        // loop.
        if (!capturing) {
            return;
        }

        long now = System.nanoTime();
        long timeOfNextTick = SyncClock.getInstance(false).nextTickNanos;
        // Target position of the silent stream: time elapsed since startNanos minus SyncClock's
        // audio offset, converted from seconds to nanoseconds by the 1E09 factor.
        long bufferTime = (long) ((now - startNanos - SyncClock.getInstance(false).audioOffsetSeconds * 1E09));
        // emit one empty frame per 1024 samples at 44.1 kHz until the clock is caught up
        while (ptsOffset < bufferTime) {
            NativeWrapper.getInstance().generateSilentAudio(startNanos + ptsOffset,
                    ptsOffset);
            // 23219954 ns is 1024 samples at 44.1 kHz. With bufferTime 50 ms and ptsOffset 0,
            // three frames go out at 0, 23.2 and 46.4 ms, leaving ptsOffset at about 69.66 ms.
            ptsOffset += 23219954L;
        }

        // After the loop ptsOffset is at least bufferTime, so the delay is never negative; it is
        // the larger of the time until the next frame is due and the time until SyncClock's next
        // tick, truncated to whole milliseconds.
        long nextSend = Long.max(ptsOffset - bufferTime, timeOfNextTick - now) / 1000000L;

        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                pumpFrames();
            }
        }, nextSend);
    }

    /**
     * Records PCM from the shared AudioSource and hands it to the encoder until capturing ends, a
     * stop is requested or end of stream is reached.
     */
    public final class AudioCaptureThread extends Thread {

        @SuppressLint("MissingPermission")
        @Override
        public final void run() {
            // initialize for this thread
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            try {
                // The AudioRecord belongs to the AudioSource, but this thread stops and releases
                // it when it ends.
                @SuppressLint("MissingPermission") final AudioRecord audioRecord = audioSource.audioRecord;
                final int audioFormat = audioRecord.getAudioFormat();

                try {
                    // Even on this early return, the outer finally releases the AudioRecord.
                    if (!capturing) {
                        return;
                    }

                    // read captured audio data
                    int bufferSize = 2048;
                    if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                        bufferSize = 4096;
                    } else if (audioFormat == AudioFormat.ENCODING_PCM_32BIT) {
                        bufferSize = 8192;
                    }

                    // A direct buffer, with 32 bytes more than one read needs.
                    ByteBuffer buf = ByteBuffer.allocateDirect(bufferSize + 32); // 32=mMetadataOverhead
                    // Lowest start time the next buffer may get; it keeps timestamps from going
                    // backwards or overlapping.
                    long minPresentationTimeNs = -1;

                    audioRecord.startRecording();

                    try {
                        while (capturing && !requestStop && !endOfStream) {
                            buf.clear();
                            // A read of zero or fewer bytes is skipped, and the loop tries again.
                            int readBytes = audioRecord.read(buf, bufferSize);
                            if (readBytes > 0) {
                                // set audio data to encoder

                                long numFrames = ((long) readBytes / 2L); // two channels

                                // Bytes per stereo frame: for 16-bit PCM a 4096-byte read gives
                                // 4096 / 2 / 2 = 1024 frames; for 32-bit PCM 8192 / 2 / 4 = 1024
                                // frames.
                                if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                                    numFrames = numFrames / 2;
                                } else if (audioFormat == AudioFormat.ENCODING_PCM_32BIT) {
                                    numFrames = numFrames / 4;
                                }
                                // Duration of this buffer in nanoseconds: the frame count divided
                                // by the sample rate.
                                long durNs = numFrames * 1000L * 1000L * 1000L / AudioSource.SAMPLE_RATE;

                                // Marks the bytes the read wrote, then flips so the encoder reads
                                // from 0 to readBytes.
                                buf.position(readBytes);
                                buf.flip();

                                // Until SyncClock's next tick has passed, each buffer is read and
                                // dropped, so audio starts no earlier than the synced video.
                                if (SyncClock.getInstance(false).nextTickNanos < System.nanoTime()) {                                                             // XXX sync video start presentation time
                                    final long audioOffsetNanos = (long) (SyncClock.getInstance(false).audioOffsetSeconds * 1E09);
                                    final long ptNanos = System.nanoTime() - audioOffsetNanos;  // XXX fix audio-video sync issue
                                    // The buffer's first sample is stamped one buffer length
                                    // before now, minus the sync offset.
                                    long newPresentationTimeNs = ptNanos - durNs;

                                    // A time earlier than the end of the previous buffer is raised
                                    // to that end, so buffers never overlap.
                                    if (newPresentationTimeNs < minPresentationTimeNs) {
                                        newPresentationTimeNs = minPresentationTimeNs;
                                    } else {
                                        minPresentationTimeNs = newPresentationTimeNs;
                                    }

                                    long nextFrame = newPresentationTimeNs + durNs;

                                    // MediaCodec takes presentation times in microseconds, hence
                                    // the division by 1000.
                                    encode(readBytes, newPresentationTimeNs / 1000L, buf);

                                    frameAvailableSoon();

                                    // The next buffer may not start before this one ends.
                                    minPresentationTimeNs = nextFrame;
                                }
                            }
                        }
                        frameAvailableSoon(); // --> stop called already
                    } finally {
                        // Stop runs before release, and it runs on any exit from the read loop,
                        // including an exception.
                        audioRecord.stop();
                    }
                } finally {
                    audioRecord.release();
                }
            } catch (final Exception e) {
                // Any failure, including one from stop or release, is only logged; the thread then
                // ends.
                Log.e(TAG, "AudioThread#run", e);
            }
        }
    }
}

package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.media.MediaCodec;
import android.util.Log;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

import media.Muxer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Base of the encoders of a capture session. The encoder registers itself in the muxer when it is
 * made; prepare creates mediaCodec, startRecording starts the thread that drains the codec's output
 * into NativeWrapper (H.264 config as SPS/PPS, then video or audio frames with their time in ms),
 * and stopRecording ends the input, drains what is left and releases the codec.
 */
public abstract class MediaEncoder implements Runnable {
    public static final String TAG = "MediaEncoder";
    /** How long one wait for codec buffers lasts, in microseconds. */
    public static final long TIMEOUT_USEC = 10000L;
    /** How long the drain thread sleeps when no frame is announced, in milliseconds. */
    public static final long DRAIN_INTERVAL_MS = 10L;

    public interface EncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    public final Object sync = new Object();
    public final WeakReference<Muxer> muxerRef;
    public final EncoderListener listener;
    /** True for the video encoder of the muxer, false for the audio one. */
    public final boolean isVideo;

    public MediaCodec mediaCodec;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public Thread drainThread;

    public volatile boolean capturing;
    public volatile boolean requestStop;
    public volatile boolean endOfStream;
    public volatile boolean muxerStarted;
    public int drainRequests;

    public MediaEncoder(final Muxer muxer, final EncoderListener listener, final boolean isVideo) {
        if (muxer == null) {
            throw new NullPointerException("Muxer is null");
        }
        this.muxerRef = new WeakReference<>(muxer);
        this.listener = listener;
        this.isVideo = isVideo;
        muxer.addEncoder(this);
    }

    public abstract void prepare() throws IOException;

    public void startRecording() {
        Log.v(TAG, "startRecording:" + this);
        synchronized (sync) {
            if (capturing) {
                return;
            }
            capturing = true;
            requestStop = false;
            drainRequests = 0;
            drainThread = new Thread(this, getClass().getSimpleName());
            drainThread.start();
        }
    }

    public void stopRecording() {
        Log.v(TAG, "stopRecording:" + this);
        synchronized (sync) {
            if (!capturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    /** Tells the drain thread that output is due, so it drains at once. */
    public boolean frameAvailableSoon() {
        synchronized (sync) {
            if (!capturing || requestStop) {
                return false;
            }
            drainRequests++;
            sync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            final boolean stop;
            synchronized (sync) {
                if (!requestStop && drainRequests == 0) {
                    try {
                        sync.wait(DRAIN_INTERVAL_MS);
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
                stop = requestStop;
                drainRequests = 0;
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            drain();
        }
        Log.d(TAG, "drain thread ended:" + this);
        synchronized (sync) {
            requestStop = true;
            capturing = false;
        }
    }

    /** Ends the codec's input. Byte-buffer encoders queue an empty end-of-stream buffer. */
    public void signalEndOfInputStream() {
        encode(0, System.nanoTime() / 1000L, null);
    }

    /** Queues length bytes of buffer as input with the given time in microseconds; 0 ends the input. */
    public void encode(final int length, final long ptsUs, final ByteBuffer buffer) {
        final MediaCodec codec = mediaCodec;
        if (!capturing || codec == null) {
            return;
        }
        try {
            while (capturing) {
                final int inputIndex = codec.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputIndex >= 0) {
                    final ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                    inputBuffer.clear();
                    if (buffer != null && length > 0) {
                        inputBuffer.put(buffer);
                    }
                    if (length <= 0) {
                        endOfStream = true;
                        codec.queueInputBuffer(inputIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, length, ptsUs, 0);
                    }
                    break;
                }
            }
        } catch (final IllegalStateException e) {
            Log.w(TAG, "encode:", e);
        }
    }

    /** Hands every finished output buffer on to NativeWrapper. */
    public void drain() {
        final MediaCodec codec = mediaCodec;
        if (codec == null || bufferInfo == null) {
            return;
        }
        final Muxer muxer = muxerRef.get();
        int idle = 0;
        try {
            while (capturing) {
                final int outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Past the end of the input, wait (a while) for the end-of-stream buffer.
                    if (++idle > (endOfStream ? 100 : 1)) {
                        break;
                    }
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.d(TAG, "output format:" + codec.getOutputFormat());
                    if (!muxerStarted && muxer != null) {
                        muxerStarted = muxer.start(this);
                    }
                } else if (outputIndex >= 0) {
                    idle = 0;
                    final ByteBuffer encoded = codec.getOutputBuffer(outputIndex);
                    if (!muxerStarted && muxer != null) {
                        muxerStarted = muxer.start(this);
                    }
                    if (encoded != null && bufferInfo.size > 0 && muxerStarted) {
                        final byte[] data = new byte[bufferInfo.size];
                        encoded.position(bufferInfo.offset);
                        encoded.limit(bufferInfo.offset + bufferInfo.size);
                        encoded.get(data);
                        writeSample(data, bufferInfo);
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (final IllegalStateException e) {
            Log.w(TAG, "drain:", e);
        }
    }

    /** One encoded buffer to the stream: the codec config as SPS/PPS, else a frame. */
    public void writeSample(final byte[] data, final MediaCodec.BufferInfo info) {
        final NativeWrapper nativeWrapper = NativeWrapper.getInstance();
        final long frameTimeMs = info.presentationTimeUs / 1000L;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            if (isVideo) {
                nativeWrapper.pushSpsPps(data);
            }
        } else if (isVideo) {
            nativeWrapper.pushVideo(data, data.length, frameTimeMs,
                    (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
        } else {
            nativeWrapper.pushAudio(data, data.length, frameTimeMs);
        }
    }

    /** Stops and frees the codec; the listener hears of it first. */
    public void release() {
        Log.d(TAG, "release:" + this);
        try {
            if (listener != null) {
                listener.onStopped(this);
            }
        } catch (final Exception e) {
            Log.e(TAG, "release:", e);
        }
        capturing = false;
        final MediaCodec codec = mediaCodec;
        mediaCodec = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (final Exception e) {
                Log.e(TAG, "release:", e);
            }
            try {
                codec.release();
            } catch (final Exception e) {
                Log.e(TAG, "release:", e);
            }
        }
        bufferInfo = null;
    }
}

/*
 * Feeds a session's video from a local file. prepare builds a 1920x1080 H.264 encoder with surface
 * input and tells the listener. loadMedia stops the current feeder thread and starts a new one:
 * feedVideo for type 3, which bypasses the codec, or feedPicture, which draws onto inputSurface
 * for the drain thread of MediaEncoder to encode. On stop, release ends the feeder before it frees
 * the surface and the codec.
 */
package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

import media.Muxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Video side of MediaPlayerService: streams one local media file at a time. A video (media type 3)
 * whose track is H.264 is passed through as it is, its samples paced by their own times; any other
 * media is taken as a picture, drawn letterboxed onto the H.264 encoder's input surface a few times
 * a second, so the TV shows it as a still video.
 */
public final class MirrorEncoder extends MediaEncoder {
    public static final String TAG = MirrorEncoder.class.getSimpleName();
    public static final String MIME_TYPE = "video/avc";
    public static final int MEDIA_TYPE_VIDEO = 3;
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;
    public static final int FRAME_RATE = 30;
    /** How often a picture is drawn again, in milliseconds. */
    public static final long PICTURE_INTERVAL_MS = 200L;

    public final int bitrate;
    public Surface inputSurface;
    public Thread feeder;
    public volatile boolean feeding;
    public String mediaPath;
    public int mediaType;
    public String mediaName;

    public MirrorEncoder(final Muxer muxer, final int bitrate) {
        // The base constructor registers this encoder with the muxer. Passing true marks it as
        // video, so codec output is pushed as video frames and SPS/PPS.
        super(muxer, MediaPlayerService.encoderListener, true);
        this.bitrate = bitrate;
    }

    @Override
    public void prepare() throws IOException {
        Log.d(TAG, "prepare: " + bitrate + " bit/s");
        // Reset on each prepare. muxerStarted false makes the next output ask the muxer to start
        // again, and endOfStream false keeps drain's idle limit at one poll.
        endOfStream = false;
        muxerStarted = false;

        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, WIDTH, HEIGHT);
        // Surface input: createInputSurface must come after configure and before start, and frames
        // reach the codec only through inputSurface.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();

        if (listener != null) {
            try {
                listener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    /** Replaces what is streamed by the given file. */
    public void loadMedia(final String path, final int type, final String name) {
        Log.d(TAG, "loadMedia: " + name + " (" + type + ") " + path);
        // The old feeder is stopped before the fields change; stopFeeding waits at most one second
        // for it.
        stopFeeding();
        mediaPath = path;
        mediaType = type;
        mediaName = name;
        if (path == null) {
            return;
        }
        feeding = true;
        feeder = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the parameters, not the fields, so a later loadMedia cannot change what
                // this thread plays.
                if (type == MEDIA_TYPE_VIDEO) {
                    feedVideo(path);
                } else {
                    feedPicture(path);
                }
            }
        }, "MirrorEncoder-feeder");
        feeder.start();
    }

    public void stopFeeding() {
        feeding = false;
        final Thread current = feeder;
        feeder = null;
        // A feeder that stops itself skips the interrupt and the join, because joining its own
        // thread would just wait out the timeout.
        if (current != null && current != Thread.currentThread()) {
            current.interrupt();
            try {
                current.join(1000L);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Passes the file's H.264 track through to the stream, paced by the sample times. */
    public void feedVideo(final String path) {
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                final MediaFormat trackFormat = extractor.getTrackFormat(i);
                final String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                // Only a track of exactly video/avc passes. A video coded any other way logs a
                // warning and streams nothing.
                if (MIME_TYPE.equals(mime)) {
                    track = i;
                    format = trackFormat;
                    break;
                }
            }
            if (track < 0) {
                Log.w(TAG, "no H.264 track in " + path);
                return;
            }
            extractor.selectTrack(track);
            final Muxer muxer = muxerRef.get();
            // These samples bypass the codec, so this thread asks the muxer to start, as drain
            // does when codec output arrives.
            if (muxer != null) {
                muxerStarted = muxer.start(this);
            }
            final NativeWrapper nativeWrapper = NativeWrapper.getInstance();
            final byte[] spsPps = codecConfig(format);
            // codecConfig returns an empty array when the track has neither csd buffer, and then
            // no SPS/PPS is pushed before the first frame.
            if (spsPps.length > 0) {
                nativeWrapper.pushSpsPps(spsPps);
            }
            final ByteBuffer sample = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 4 * 1024 * 1024);
            final long startNanos = System.nanoTime();
            long firstSampleUs = -1;
            while (feeding) {
                sample.clear();
                final int size = extractor.readSampleData(sample, 0);
                if (size < 0) {
                    break;
                }
                final long sampleUs = extractor.getSampleTime();
                if (firstSampleUs < 0) {
                    firstSampleUs = sampleUs;
                }
                final long dueNanos = startNanos + (sampleUs - firstSampleUs) * 1000L;
                // Example: the first sample is at 0 µs and this one is at 100,000 µs, 30 ms after
                // startNanos. It is due 100 ms after the start, so waitMs is 70. Integer division
                // drops the fraction, and a late sample is pushed at once.
                final long waitMs = (dueNanos - System.nanoTime()) / 1000000L;
                if (waitMs > 0) {
                    Thread.sleep(waitMs);
                }
                final byte[] data = new byte[size];
                sample.position(0);
                sample.get(data, 0, size);
                final boolean keyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                // The time is in ms on the System.nanoTime base: startNanos in µs plus the
                // sample's offset from the first sample, divided by 1000.
                nativeWrapper.pushVideo(data, size, (startNanos / 1000L + sampleUs - firstSampleUs) / 1000L, keyFrame);
                extractor.advance();
            }
        } catch (final InterruptedException e) {
            Log.d(TAG, "feedVideo stopped");
        } catch (final Exception e) {
            Log.e(TAG, "feedVideo:", e);
        } finally {
            extractor.release();
        }
    }

    /** Draws the picture onto the encoder's surface until other media is loaded or the encoder stops. */
    public void feedPicture(final String path) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + path);
            return;
        }
        // Fit the picture into the frame, keeping its aspect ratio.
        final float scale = Math.min((float) WIDTH / bitmap.getWidth(), (float) HEIGHT / bitmap.getHeight());
        // Example: a 4000x3000 picture gives scale min(0.48, 0.36) = 0.36. It is drawn at
        // 1440x1080 with left 240 and top 0, leaving black bars at the sides.
        final int drawWidth = Math.round(bitmap.getWidth() * scale);
        final int drawHeight = Math.round(bitmap.getHeight() * scale);
        final int left = (WIDTH - drawWidth) / 2;
        final int top = (HEIGHT - drawHeight) / 2;
        final Rect destination = new Rect(left, top, left + drawWidth, top + drawHeight);
        try {
            // Ends when another loadMedia or release clears feeding, or when capturing turns false
            // as the encoder stops.
            while (feeding && capturing) {
                final Surface surface = inputSurface;
                if (surface == null) {
                    break;
                }
                // lockCanvas(null) covers the whole surface, so the black fill also clears the
                // bars around the picture.
                final Canvas canvas = surface.lockCanvas(null);
                try {
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bitmap, null, destination, null);
                } finally {
                    surface.unlockCanvasAndPost(canvas);
                }
                // Wakes the drain thread so the new frame leaves the codec without waiting out its
                // 10 ms sleep.
                frameAvailableSoon();
                Thread.sleep(PICTURE_INTERVAL_MS);
            }
        } catch (final InterruptedException e) {
            Log.d(TAG, "feedPicture stopped");
        } catch (final Exception e) {
            Log.e(TAG, "feedPicture:", e);
        } finally {
            bitmap.recycle();
        }
    }

    /** SPS and PPS of an H.264 track (csd-0 then csd-1), as the stream wants them before the frames. */
    public static byte[] codecConfig(final MediaFormat format) {
        final ByteBuffer sps = format.getByteBuffer("csd-0");
        final ByteBuffer pps = format.getByteBuffer("csd-1");
        // remaining is the csd length counted from the buffer's position. A missing buffer counts
        // as zero, and if both are missing the result is an empty array.
        final int spsSize = sps == null ? 0 : sps.remaining();
        final int ppsSize = pps == null ? 0 : pps.remaining();
        final byte[] config = new byte[spsSize + ppsSize];
        if (sps != null) {
            sps.duplicate().get(config, 0, spsSize);
        }
        if (pps != null) {
            pps.duplicate().get(config, spsSize, ppsSize);
        }
        return config;
    }

    @Override
    public void signalEndOfInputStream() {
        final MediaCodec codec = mediaCodec;
        if (codec == null) {
            return;
        }
        try {
            codec.signalEndOfInputStream();
            endOfStream = true;
        } catch (final IllegalStateException e) {
            Log.w(TAG, "signalEndOfInputStream:", e);
        }
    }

    @Override
    public void release() {
        // The feeder stops first so it no longer draws on inputSurface once the surface is
        // released. super.release then tells the listener and frees the codec.
        stopFeeding();
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.release();
    }
}

package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import media.Muxer;

import java.io.IOException;

/**
 * H.264 encoder of the captured screen: the media projection mirrors the display into a virtual
 * display that draws straight onto the encoder's input surface, at the encode size (width x
 * height) and density given. realWidth x realHeight is the full size of the phone's display.
 */
public final class ScreenEncoder extends MediaEncoder {
    public static final String TAG = ScreenEncoder.class.getSimpleName();
    public static final String MIME_TYPE = "video/avc";
    public static final int FRAME_RATE = 30;
    /** Seconds between key frames, so a TV that joins late soon has a picture. */
    public static final int I_FRAME_INTERVAL = 1;

    public final MediaProjection mediaProjection;
    public final int width;
    public final int height;
    public final int densityDpi;
    public final int realWidth;
    public final int realHeight;
    public final int bitrate;

    public Surface inputSurface;
    public VirtualDisplay virtualDisplay;

    public ScreenEncoder(final Muxer muxer, final MediaProjection mediaProjection, final int width, final int height,
                         final int densityDpi, final int realWidth, final int realHeight, final int bitrate) {
        super(muxer, ScreenRecorderService.encoderListener, true);
        this.mediaProjection = mediaProjection;
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.bitrate = bitrate;
    }

    @Override
    public void prepare() throws IOException {
        Log.d(TAG, "prepare: " + width + "x" + height + " of " + realWidth + "x" + realHeight + " at " + bitrate + " bit/s");
        endOfStream = false;
        muxerStarted = false;

        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        // A still screen yields no frames: repeat the last one so the TV keeps getting a stream.
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000000L / FRAME_RATE);

        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();

        // From Android 14 a projection needs a callback before its display is created. A capture
        // that the user or the system ends stops as the service's own stop does.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                ScreenRecorderService.stopCapture(muxerRef.get());
            }
        }, null);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenEncoder", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, inputSurface, null, null);

        if (listener != null) {
            try {
                listener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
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
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.release();
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }
}

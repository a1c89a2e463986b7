/*
 * Stand-in for the JNI library "native-lib": not the real library. The real one (a TS/CMAF muxer
 * written in native code) can't be had, so NativeWrapper's native methods call this plain Java
 * class instead. It queues what is pushed (SPS/PPS, video frames, audio frames, silent audio
 * frames) in arrival order and hands the queued pieces back, one per call, as StreamDataFragments
 * (null when nothing is queued). It does no muxing: the bytes come back as they were pushed.
 * cleanUp clears the queue; a cleanup is never left running.
 */
package com.dornetor.abtvandroidmirrortotvsdk;

import java.util.ArrayDeque;

public final class NativeLib {

    /** Oldest pieces are dropped beyond this many, as a native buffer of bounded size would. */
    public static final int MAX_QUEUED = 4096;

    /** One silent stereo frame of 1024 16-bit samples at 44.1 kHz. */
    public static final int SILENT_FRAME_BYTES = 1024 * 2 * 2;

    private static final ArrayDeque<byte[]> queue = new ArrayDeque<>();

    public static boolean initialized;
    public static boolean usesCmaf;
    public static boolean isLG;
    public static long videoBufferTimeMs;
    public static long videoTimestampOffset;
    public static boolean isWaitingForStreamData;
    public static long streamDataMinBytesPerSec;
    public static long streamDataMinBytesPerSecWhenIdle;
    public static long playbackAccumulatedTimeMs;
    public static boolean playing;
    public static long playbackStartMs = -1;
    public static byte[] spsPps;

    private NativeLib() {
    }

    /**
     * Takes the place of System.loadLibrary for the library this class stands in for. Any other
     * name fails as an absent library does.
     */
    public static void loadLibrary(String name) {
        if (!"native-lib".equals(name)) {
            throw new UnsatisfiedLinkError("no " + name + " in java.library.path");
        }
    }

    public static synchronized void initNative(boolean usesCmaf, boolean isLG, long videoBufferTimeMs, long videoTimestampOffset, boolean isWaitingForStreamData, long streamDataMinBytesPerSec, long streamDataMinBytesPerSecWhenIdle) {
        queue.clear();
        NativeLib.usesCmaf = usesCmaf;
        NativeLib.isLG = isLG;
        NativeLib.videoBufferTimeMs = videoBufferTimeMs;
        NativeLib.videoTimestampOffset = videoTimestampOffset;
        NativeLib.isWaitingForStreamData = isWaitingForStreamData;
        NativeLib.streamDataMinBytesPerSec = streamDataMinBytesPerSec;
        NativeLib.streamDataMinBytesPerSecWhenIdle = streamDataMinBytesPerSecWhenIdle;
        playbackAccumulatedTimeMs = 0;
        playing = false;
        playbackStartMs = -1;
        spsPps = null;
        initialized = true;
    }

    public static synchronized void addSPSNPPS(byte[] buffer) {
        spsPps = buffer.clone();
        enqueue(buffer, buffer.length);
    }

    public static synchronized void pushVideoFrame(byte[] videoFrame, long videoFrameSize, long frameTimeMs, boolean isKeyFrame) {
        enqueue(videoFrame, videoFrameSize);
    }

    public static synchronized void pushAudioFrame(byte[] pcmAudioFrame, long audioFrameSize, long frameTimeMs) {
        enqueue(pcmAudioFrame, audioFrameSize);
    }

    public static synchronized void generateSilentAudioFrame(long timeStampMilliseconds, long durationMilliseconds) {
        enqueue(new byte[SILENT_FRAME_BYTES], SILENT_FRAME_BYTES);
    }

    public static synchronized void cleanUp() {
        queue.clear();
        spsPps = null;
        playing = false;
        initialized = false;
    }

    public static synchronized void setPlaybackAccumulatedTime(long milliseconds) {
        playbackAccumulatedTimeMs = milliseconds;
    }

    public static synchronized void setIsPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static synchronized void setStartPlabackTime() {
        playbackStartMs = System.currentTimeMillis();
    }

    /** The next queued piece as a StreamDataFragment, as the native side builds them; null when empty. */
    public static synchronized Object getStreamData() {
        byte[] next = queue.poll();
        if (next == null) {
            return null;
        }
        StreamDataFragment fragment = new StreamDataFragment(next.length);
        System.arraycopy(next, 0, fragment.streamData, 0, next.length);
        return fragment;
    }

    public static boolean isCleanupRunning() {
        return false;
    }

    private static void enqueue(byte[] data, long size) {
        if (data == null) {
            return;
        }
        int length = (int) Math.max(0, Math.min(size, data.length));
        if (length == 0) {
            return;
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        if (queue.size() >= MAX_QUEUED) {
            queue.poll();
        }
        queue.add(copy);
    }
}

/*
 * Streams the first audio track of a local video file from a thread of its own. loadVideo stops
 * any earlier writer and starts a thread that runs writeAudio, and stop clears writing and
 * interrupts that thread. writeAudio waits on the muxer's monitor until its started flag is set.
 * It then reads the samples in order, sleeps until each one is due relative to the first, and
 * pushes it to NativeWrapper with a time in milliseconds. The caller sets the writing flag and the
 * writer thread reads it; clearing it ends both the wait and the sample loop.
 */
package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

import media.Muxer;

import java.nio.ByteBuffer;

/**
 * Writes the rest of a video file beside MirrorEncoder's picture: the file's audio track, whose
 * samples go to the stream as they are, paced by their own times, once the muxer has started.
 */
public final class MediaInfoWriter {
    public static final String TAG = MediaInfoWriter.class.getSimpleName();

    public final Muxer muxer;
    public Thread writer;
    public volatile boolean writing;

    public MediaInfoWriter(final Muxer muxer) {
        this.muxer = muxer;
    }

    /** Starts writing the audio of the video at path, in place of any earlier one. */
    public void loadVideo(final String path) {
        stop();
        writing = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudio(path);
            }
        }, "MediaInfoWriter");
        writer.start();
    }

    public void stop() {
        writing = false;
        final Thread current = writer;
        writer = null;
        // A writer thread that calls stop on itself is not interrupted. For any other thread, the
        // interrupt breaks its sleep or wait, so writeAudio leaves through the
        // InterruptedException branch.
        if (current != null && current != Thread.currentThread()) {
            current.interrupt();
        }
    }

    public void writeAudio(final String path) {
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                final MediaFormat trackFormat = extractor.getTrackFormat(i);
                final String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                // Only the first track whose MIME type starts with audio/ is used. A file without
                // one logs and returns without pushing anything.
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = trackFormat;
                    break;
                }
            }
            if (track < 0) {
                Log.d(TAG, "no audio track in " + path);
                return;
            }
            Log.d(TAG, "audio track: " + format);
            extractor.selectTrack(track);
            // Audio waits for the video to begin, as the screen recorder's audio does.
            synchronized (muxer) {
                while (writing && !muxer.started) {
                    // wait needs the muxer's lock, which the synchronized block holds. The 100 ms
                    // timeout rechecks writing and started even if nothing notifies.
                    muxer.wait(100L);
                }
            }
            final NativeWrapper nativeWrapper = NativeWrapper.getInstance();
            final ByteBuffer sample = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024);
            final long startNanos = System.nanoTime();
            long firstSampleUs = -1;
            while (writing) {
                sample.clear();
                final int size = extractor.readSampleData(sample, 0);
                if (size < 0) {
                    break;
                }
                final long sampleUs = extractor.getSampleTime();
                if (firstSampleUs < 0) {
                    firstSampleUs = sampleUs;
                }
                // Example: the first sample is at 2,000,000 µs and this one is at 2,500,000 µs,
                // 120 ms after startNanos. It is due 500 ms after the start, so waitMs is 380. A
                // late sample gives zero or less and is pushed at once.
                final long waitMs = (startNanos + (sampleUs - firstSampleUs) * 1000L - System.nanoTime()) / 1000000L;
                if (waitMs > 0) {
                    Thread.sleep(waitMs);
                }
                final byte[] data = new byte[size];
                sample.position(0);
                sample.get(data, 0, size);
                nativeWrapper.pushAudio(data, size, (startNanos / 1000L + sampleUs - firstSampleUs) / 1000L);
                extractor.advance();
            }
        } catch (final InterruptedException e) {
            Log.d(TAG, "writeAudio stopped");
        } catch (final Exception e) {
            Log.e(TAG, "writeAudio:", e);
        } finally {
            // Runs on every exit, including the early return when no audio track is found.
            extractor.release();
        }
    }
}

package app.mirror2;

import android.util.Log;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;
import com.dornetor.abtvandroidmirrortotvsdk.StreamDataFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * The stream the web server hands to the TV: the fragments NativeWrapper gives out, read in order.
 * One instance serves every request (getVideoStream). A new stream path resets it.
 * <p>
 * Live mode (resetData(false)): each read takes the next fragments from NativeWrapper.
 * Drain mode (resetData(true)), for TVs that open the stream more than once: a pump thread keeps
 * taking the fragments into a temp file from the reset on, and reads are served from that file, so
 * nothing is lost between two requests; startDrainingTempFile makes the next reads start again at
 * the beginning of the file, so a TV that comes back gets the stream from its start.
 * <p>
 * totalWritten counts the bytes taken from NativeWrapper, readOffset the bytes read out. While
 * recording, every fragment taken is also written to fileStream. stop ends the reads (they return
 * -1) until the next reset.
 */
public final class StreamBuffer extends InputStream {
    public static final String TAG = "StreamBuffer";
    /** How long a read waits between two polls of NativeWrapper when no data is there, in ms. */
    public static final long POLL_INTERVAL_MS = 5L;

    private static StreamBuffer videoStream;

    public FileOutputStream fileStream;
    public boolean recording = false;
    public volatile long totalWritten = 0;
    public volatile long readOffset = 0;

    public volatile boolean stopped = true;
    public boolean drain = false;

    /** Live mode: the fragment being read and the position in it. */
    private byte[] current;
    private int currentPos;

    /** Drain mode: the temp file and the thread filling it. */
    public File tempFile;
    private RandomAccessFile tempWriter;
    private RandomAccessFile tempReader;
    private Thread pump;
    private final Object lock = new Object();

    public static synchronized StreamBuffer getVideoStream() {
        if (videoStream == null) {
            videoStream = new StreamBuffer();
        }
        return videoStream;
    }

    /** Starts a new stream: what was buffered is dropped; drain chooses the mode (see above). */
    public void resetData(boolean drain) {
        stopPump();
        synchronized (lock) {
            closeTempFile();
            current = null;
            currentPos = 0;
            totalWritten = 0;
            readOffset = 0;
            this.drain = drain;
            stopped = false;
            if (drain) {
                try {
                    tempFile = File.createTempFile("stream", ".ts");
                    tempWriter = new RandomAccessFile(tempFile, "rw");
                    tempReader = new RandomAccessFile(tempFile, "r");
                } catch (IOException e) {
                    Log.e(TAG, "no temp file, streaming live", e);
                    closeTempFile();
                    this.drain = false;
                }
            }
            if (this.drain) {
                pump = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pumpToTempFile();
                    }
                }, "StreamBuffer-pump");
                pump.start();
            }
        }
        FileLogger.log(TAG, "resetData drain=" + this.drain);
    }

    /** The next reads begin again at the start of the temp file (drain mode only). */
    public void startDrainingTempFile() {
        synchronized (lock) {
            if (drain && tempReader != null) {
                readOffset = 0;
                FileLogger.log(TAG, "draining temp file of " + totalWritten + " bytes");
            }
        }
    }

    /** Ends the stream: pending and later reads return -1 until the next reset. */
    public void stop() {
        stopped = true;
        stopPump();
        synchronized (lock) {
            closeTempFile();
            current = null;
            currentPos = 0;
            lock.notifyAll();
        }
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (true) {
            synchronized (lock) {
                if (stopped) {
                    return -1;
                }
                int n = drain ? readTempFile(b, off, len) : readLive(b, off, len);
                if (n > 0) {
                    readOffset += n;
                    return n;
                }
                try {
                    lock.wait(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted", e);
                }
            }
        }
    }

    @Override
    public int available() {
        synchronized (lock) {
            if (stopped) {
                return 0;
            }
            if (drain) {
                return (int) Math.min(Integer.MAX_VALUE, totalWritten - readOffset);
            }
            return current == null ? 0 : current.length - currentPos;
        }
    }

    /** The server closes the stream after each response; the shared buffer stays usable. */
    @Override
    public void close() {
    }

    private int readLive(byte[] b, int off, int len) {
        if (current == null || currentPos >= current.length) {
            current = null;
            currentPos = 0;
            StreamDataFragment fragment = NativeWrapper.getInstance().getStreamDataFragment();
            if (fragment == null || fragment.getLength() <= 0) {
                return 0;
            }
            current = fragment.getByte();
            totalWritten += current.length;
            record(current);
        }
        int n = Math.min(len, current.length - currentPos);
        System.arraycopy(current, currentPos, b, off, n);
        currentPos += n;
        return n;
    }

    private int readTempFile(byte[] b, int off, int len) throws IOException {
        if (tempReader == null || readOffset >= totalWritten) {
            return 0;
        }
        tempReader.seek(readOffset);
        return tempReader.read(b, off, (int) Math.min(len, totalWritten - readOffset));
    }

    private void pumpToTempFile() {
        while (!stopped && !Thread.currentThread().isInterrupted()) {
            StreamDataFragment fragment = NativeWrapper.getInstance().getStreamDataFragment();
            if (fragment == null || fragment.getLength() <= 0) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            byte[] data = fragment.getByte();
            synchronized (lock) {
                if (stopped || tempWriter == null) {
                    return;
                }
                try {
                    tempWriter.seek(totalWritten);
                    tempWriter.write(data);
                    totalWritten += data.length;
                } catch (IOException e) {
                    Log.e(TAG, "temp file write", e);
                    return;
                }
                record(data);
                lock.notifyAll();
            }
        }
    }

    private void record(byte[] data) {
        if (recording && fileStream != null) {
            try {
                fileStream.write(data);
            } catch (IOException e) {
                Log.e(TAG, "recording", e);
                recording = false;
            }
        }
    }

    private void stopPump() {
        Thread current = pump;
        pump = null;
        if (current != null) {
            current.interrupt();
            try {
                current.join(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void closeTempFile() {
        try {
            if (tempWriter != null) {
                tempWriter.close();
            }
            if (tempReader != null) {
                tempReader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "temp file close", e);
        }
        tempWriter = null;
        tempReader = null;
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}

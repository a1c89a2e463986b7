/*
 * Starts a local web server and a Muxer-based encoding session for the media named in the start
 * intent, and publishes the stream URL through DeviceManager. The first successful start creates
 * the server, the muxer and its encoders, prepares them all, loads the media and starts recording.
 * Later starts only load new media into the running MirrorEncoder. onDestroy stops the server and
 * encoders and clears the static muxer. The service is started only, never bound.
 */
package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.cast.DeviceManager;
import media.Muxer;
import app.mirror2.FileLogger;
import app.mirror2.MirrorWebServer;

import java.io.IOException;

public class MediaPlayerService extends Service {

    /**
     * Listener that only logs encoder prepare and stop events to FileLogger.
     */
    public static final MediaEncoder.EncoderListener encoderListener = new MediaEncoder.EncoderListener() {
        @Override
        public final void onPrepared(final MediaEncoder encoder) {
            FileLogger.log("MediaPlayerService","onPrepared:encoder=" + encoder);
        }

        @Override
        public final void onStopped(final MediaEncoder encoder) {
            FileLogger.log("MediaPlayerService","onStopped:encoder=" + encoder);
        }
    };

    /**
     * Static, so it outlives this instance; onDestroy sets it to null.
     */
    public static Muxer muxer;
    public MirrorEncoder videoEncoder = null;
    public MediaInfoWriter metadataWriter = null;
    public MirrorWebServer webServer = null;
    public String mediaPath;
    public String mediaName;
    public int mediaType;

    /**
     * Set only after the whole first setup succeeds; while false, each start command repeats the
     * full setup.
     */
    public boolean started = false;

    /**
     * Tries the given port and, on IOException, the next one, up to retryCount more times; with 20
     * and 8554 it tries ports 8554 through 8574 and returns false only if all of them fail.
     */
    public final boolean startWebServer(int retryCount, int port) {
        try {
            webServer = new MirrorWebServer(this, port, false);
            webServer.start();
        } catch (IOException e) {
            e.printStackTrace();

            if (retryCount > 0) {
                return startWebServer(retryCount - 1, port + 1);
            }
            return false;
        }

        return true;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        FileLogger.log("MediaPlayerService", "onCreate");
    }

    @Override
    public final void onDestroy() {
        FileLogger.log("MediaPlayerService", "onDestroy");
        if (webServer != null) {
            webServer.stop();
        }
        // The encoders are stopped while holding the muxer's monitor, the same lock used around
        // prepare and start.
        if (muxer != null) {
            // stop the encoders attached to the muxer
            synchronized (muxer) {
                if (muxer.videoEncoder != null) {
                    muxer.videoEncoder.stopRecording();
                }
                if (muxer.audioEncoder != null) {
                    muxer.audioEncoder.stopRecording();
                }
            }
            muxer = null;
        }
        if (metadataWriter != null) {
            metadataWriter.stop();
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.log("MediaPlayerService", "onStartCommand flags " + flags + " startID" + startId);
        // The intent is null when the system restarts the sticky service; there is no media to load.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        mediaPath = intent.getStringExtra("media_path");
        mediaName = intent.getStringExtra("meida_name");
        // Media type 1 is used when the extra is absent.
        mediaType = intent.getIntExtra("meida_type", 1);
        if(started) {
            videoEncoder.loadMedia(mediaPath, mediaType, mediaName);
            // As in the first setup, only media type 3 also feeds the metadata writer.
            if (mediaType == MirrorEncoder.MEDIA_TYPE_VIDEO && metadataWriter != null) {
                metadataWriter.loadVideo(mediaPath);
            }
        } else {
            // A server left by a setup that failed is stopped before a new one takes its port.
            if (webServer != null) {
                webServer.stop();
            }
            // With no server started there is no stream URL to publish.
            if (!startWebServer(20, 8554)) {
                return super.onStartCommand(intent, flags, startId);
            }
            // The nanoTime suffix gives each session a different mirror path.
            String uri = webServer.getServerUrl() + "/mirror/" + System.nanoTime();
            DeviceManager.getInstance().setStreamUrl(uri);
            try {
                muxer = new Muxer();
                // 8000000 bit/s by default; DeviceManager's low and medium settings lower it to
                // 3200000 and 2666664, with low checked first.
                int videoBitrate = 8000000;
                if (DeviceManager.useLowBitrate()) {
                    videoBitrate = 3200000;
                } else if (DeviceManager.useMediumBitrate()) {
                    videoBitrate = 2666664;
                }
                videoEncoder = new MirrorEncoder(muxer, videoBitrate);
                metadataWriter = new MediaInfoWriter(muxer);

                // prepare the encoders attached to the muxer
                synchronized (muxer) {
                    Log.d("d", "prepare muxer.");
                    if (muxer.videoEncoder != null) {
                        muxer.videoEncoder.prepare();
                    }
                    if (muxer.audioEncoder != null) {
                        muxer.audioEncoder.prepare();
                    }
                }
                // Media is loaded after prepare and before startRecording.
                videoEncoder.loadMedia(mediaPath, mediaType, mediaName);
                if(mediaType == MirrorEncoder.MEDIA_TYPE_VIDEO) {
                    if (metadataWriter != null) {
                        metadataWriter.loadVideo(mediaPath);
                    }
                }
                // start the encoders attached to the muxer
                synchronized (muxer) {
                    if (muxer.videoEncoder != null) {
                        muxer.videoEncoder.startRecording();
                    }
                    if (muxer.audioEncoder != null) {
                        muxer.audioEncoder.startRecording();
                    }
                }
                started = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Runs screen mirroring as a foreground service. It posts a notification and calls startForeground
 * with the media projection type when that is allowed. An ACTION_START intent carrying a
 * MediaProjection result builds one capture session: a Muxer with a ScreenEncoder and an
 * AudioEncoder, sized by a quality string. The session is then prepared and started. muxerLock
 * guards the static muxer, so start and stop do not interleave and only one session exists at a
 * time. stopCapture() ends a session, and onDestroy calls it for the current one.
 */
package com.dornetor.abtvandroidmirrortotvsdk.videocore;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import app.cast.DeviceManager;
import media.AudioSource;
import media.Muxer;
import app.mirror2.FileLogger;
import androidx.core.content.PermissionChecker;

import com.dornetor.mirrormeister.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class ScreenRecorderService extends Service {

    /**
     * Guards the static muxer field across onStartCommand and stopCapture(), which may run on
     * different threads.
     */
    public static final Object muxerLock = new Object();
    /**
     * Listener that only logs encoder prepare and stop events; AudioEncoder passes it to its base
     * class.
     */
    public static final MediaEncoder.EncoderListener encoderListener = new MediaEncoder.EncoderListener() {
        @Override
        public final void onPrepared(final MediaEncoder encoder) {
            FileLogger.log("ScreenRecorderService", "onPrepared:encoder=" + encoder);
        }

        @Override
        public final void onStopped(final MediaEncoder encoder) {
            FileLogger.log("ScreenRecorderService", "onStopped:encoder=" + encoder);
        }
    };

    /**
     * Non-null while a session is active; ACTION_START does nothing while it is set.
     */
    public static Muxer muxer;
    public boolean withAudio;
    public android.app.NotificationManager notificationManager;

    /**
     * Each failed attempt recurses with retryCount reduced by one, so onCreate's 5 allows six
     * tries before the final untyped fallback. Failures of that fallback, and the last error, go
     * to Crashlytics.
     */
    public final void startForegroundWithRetry(int retryCount) {
        android.app.Notification.Builder builder;
        String NOTIFICATION_CHANNEL_ID = "com.dornetor.firetv";
        builder = new android.app.Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("sampleText");
        android.app.Notification notification = builder.build();

        String channelName = getString(R.string.app_name);
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationMgr = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification channel has to exist before startForeground can post a notification on
        // it.
        notificationMgr.createNotificationChannel(chan);

        int permissionStatus = PermissionChecker.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION);
        try {
            // Below Android 14 the typed call is made without checking the permission result; from
            // Android 14 on it needs FOREGROUND_SERVICE_MEDIA_PROJECTION granted.
            if (permissionStatus == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                // if you do not hold permission to start a foreground service with the correct
                // type, we need to start the service without specifying a type as a fallback
                // to avoid throwing a SecurityException.
                // call startForeground with just the notification.
                android.app.Notification.Builder builderAndroid14 = new android.app.Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
                builderAndroid14.setOngoing(true);

                android.app.Notification mediaProjectionNotification = builderAndroid14
                        .build();
                //call start foreground without specifying the type.
                startForeground(123, mediaProjectionNotification);
            }
        } catch (Exception e) {
            if (retryCount > 0) {
                startForegroundWithRetry(retryCount - 1);
            } else {
                try {
                    android.app.Notification.Builder builderAndroid14 = new android.app.Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
                    builderAndroid14.setOngoing(true);

                    android.app.Notification mediaProjectionNotification = builderAndroid14
                            .build();
                    //call start foreground without specifying the type.
                    startForeground(123, mediaProjectionNotification);
                } catch (Exception ex) {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(ex);
                    crashlytics.log(ex.getLocalizedMessage());
                    crashlytics.sendUnsentReports();
                }

                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(e);
                crashlytics.log(e.getLocalizedMessage());
                crashlytics.sendUnsentReports();
            }
        }
        // Kept so onDestroy can cancel the notification; it is set even when every startForeground
        // attempt failed.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        FileLogger.log("ScreenRecorderService","onCreate:");
        startForegroundWithRetry(5);
    }

    @Override
    public final void onDestroy() {
        FileLogger.log("ScreenRecorderService","onDestroy:");
        Log.v("ScreenRecorderService", "stopScreenRecord:sMuxer=" + muxer);

        // Passes the current static muxer, so whatever session is active is stopped.
        stopCapture(muxer);
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(R.string.app_name);
            notificationManager = null;
        }
        super.onDestroy();
    }

    /**
     * Ends the capture of the session whose muxer is sessionMuxer, if it is still the current one.
     * Each encoder is stopped, then detached, before the static muxer is cleared. All of this
     * happens under muxerLock so a new start cannot interleave.
     */
    public static void stopCapture(Muxer sessionMuxer) {
        synchronized (muxerLock) {
            // Comparing with sessionMuxer makes a stale stop request, made for a session already
            // replaced, do nothing.
            if (muxer != null && muxer == sessionMuxer) {
                // stop and detach the encoders attached to the muxer
                synchronized (muxer) {
                    if (muxer.videoEncoder != null) {
                        muxer.videoEncoder.stopRecording();
                    }
                    // Encoder fields are cleared even when the encoder was already null, so
                    // nothing remains attached to the muxer.
                    muxer.videoEncoder = null;
                    if (muxer.audioEncoder != null) {
                        muxer.audioEncoder.stopRecording();
                    }
                    muxer.audioEncoder = null;
                }
                muxer = null;
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ScreenRecorderService", "onStartCommand:intent=" + intent);
        // A sticky restart delivers a null intent; its action is then null, and nothing is
        // started.
        final String action = intent != null ? intent.getAction() : null;
        if ("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.ACTION_START".equals(action)) {
            Log.d("ScreenRecorderService", "startScreenRecord:sMuxer=" + muxer);

            synchronized (muxerLock) {
                // Only one session at a time: a second ACTION_START while one is active is
                // ignored.
                if (muxer == null) {
                    // retrieve media projection result code and data
                    final int resultCode = intent.getIntExtra("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", -1);
                    final Intent resultData = intent.getParcelableExtra("mediaProjectionData");
                    withAudio = intent.getBooleanExtra("withAudio", false);
                    String qualityString = intent.getStringExtra("qualityString");
                    int videoEncodeHeight = 1080;
                    int videoEncodeWidth = 1920;
                    // A missing quality string counts as 1080p.
                    if (qualityString == null) {
                        qualityString = "1080p";
                        Log.d("ScreenRecorderService", "qualityString null");
                    }

                    // "420p" and "360p" both map to 640x360, "720p" to 1280x720, and anything else
                    // to 1920x1080.
                    if (qualityString.equalsIgnoreCase("420p") || qualityString.equalsIgnoreCase("360p")) {
                        videoEncodeHeight = 360;
                        videoEncodeWidth = 640;
                    } else if(qualityString.equalsIgnoreCase("720p")) {
                        videoEncodeHeight = 720;
                        videoEncodeWidth = 1280;
                    }

                    try {
                        final MediaProjectionManager projectionManager =
                                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        final MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);

                        if (mediaProjection != null) {
                            final DisplayMetrics metrics = getResources().getDisplayMetrics();
                            final int width = videoEncodeWidth;
                            final int height = videoEncodeHeight;

                            android.view.WindowManager windowManager = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            Point point = new Point();
                            // The display's real pixel size and density are passed to
                            // ScreenEncoder along with the encode size.
                            windowManager.getDefaultDisplay().getRealSize(point);

                            Log.v("ScreenRecorderService", String.format("startRecording:(%d,%d)(%d,%d)",
                                    metrics.widthPixels, metrics.heightPixels, width, height));
                            try {
                                muxer = new Muxer();
                                // Same bitrate choice as in MediaPlayerService: 8000000 by
                                // default, 3200000 for low and 2666664 for medium, with low
                                // checked first.
                                int videoBitrate = 8000000;
                                if (DeviceManager.useLowBitrate()) {
                                    videoBitrate = 3200000;
                                } else if (DeviceManager.useMediumBitrate()) {
                                    videoBitrate = 2666664;
                                }
                                // for screen capturing
                                new ScreenEncoder(
                                        muxer, mediaProjection, width, height,
                                        metrics.densityDpi, point.x, point.y, videoBitrate);
                                // Neither new object is kept in a local; the steps below reach the
                                // encoders only through the muxer's videoEncoder and audioEncoder
                                // fields.
                                new AudioEncoder(muxer, new AudioSource(mediaProjection), withAudio);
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
                                // start the encoders attached to the muxer
                                synchronized (muxer) {
                                    if (muxer.videoEncoder != null) {
                                        muxer.videoEncoder.startRecording();
                                    }
                                    if (muxer.audioEncoder != null) {
                                        muxer.audioEncoder.startRecording();
                                    }
                                }
                            } catch (final IOException e) {
                                // What was built is released and the muxer cleared, so a later
                                // ACTION_START can try again.
                                Log.e("ScreenRecorderService", "startScreenRecord:", e);
                                if (muxer.videoEncoder != null) {
                                    muxer.videoEncoder.release();
                                }
                                if (muxer.audioEncoder != null) {
                                    muxer.audioEncoder.release();
                                    // Its capture thread, which releases the recorder, never started.
                                    AudioSource audioSource = ((AudioEncoder) muxer.audioEncoder).audioSource;
                                    if (audioSource.audioRecord != null) {
                                        audioSource.audioRecord.release();
                                    }
                                }
                                muxer = null;
                                // The projection is stopped only on this path; on success it stays
                                // in use by the encoders.
                                mediaProjection.stop();
                            }
                        } else {
                            Log.w("ScreenRecorderService", "no mediaprojection");
                        }
                    } catch (Exception e) {
                        // Any other exception during setup is only logged to FileLogger.
                        FileLogger.log("ScreenRecorderService","Exception: "+e.getMessage());
                    }
                }
            }
        }
        // START_STICKY lets the system restart the service with a null intent.
        return START_STICKY;
    }
}

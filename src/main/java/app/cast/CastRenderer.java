/*
 * Represents one Cast device as a renderer. The constructor copies identity fields from the
 * CastDevice and builds a progress listener that turns Cast progress and player state into the
 * renderer's elapsed seconds and transport state. play and stop do not talk to the device
 * directly; they work through the shared CastController instance, its session manager and its
 * remote media client. stop with reason TrialExpired sets pendingStop, and the listener then plays
 * the trial-expired URI once the player reports stopped.
 */
package app.cast;

import android.util.Log;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.jupnp.support.model.TransportState;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;
import app.mirror2.FileStore;
import media.SyncClock;
import androidx.mediarouter.media.MediaRouter;

public final class CastRenderer extends DlnaRenderer {
    public String uri;

    /**
     * Set by stop("TrialExpired") and cleared by the progress listener when it plays the
     * trial-expired URI.
     */
    public boolean pendingStop = false;
    public MediaRouter router;
    public MediaRouter.RouteInfo routeInfo;
    public RemoteMediaClient.ProgressListener progressListener;

    public CastRenderer(CastDevice castDevice, MediaRouter router, MediaRouter.RouteInfo routeInfo) {
        super();

        this.friendlyName = castDevice.getFriendlyName();
        this.modelName = castDevice.getModelName();
        this.deviceKey = castDevice.getDeviceId();
        // When the device has no IP address, host stays at whatever the superclass set.
        if (castDevice.getIpAddress() != null) {
            this.host = castDevice.getIpAddress().getHostAddress();
        }
        this.router = router;
        this.routeInfo = routeInfo;
        supportsCmaf = true;

        progressListener = new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progress, long total) {
                // Progress arrives in milliseconds and integer division truncates, so 12,750 ms
                // gives 12. The clock resets only when the whole second changes, not on every
                // update.
                long elapsedSeconds = progress / 1000;
                if (elapsedSeconds != CastRenderer.super.elapsedSeconds) {
                    CastRenderer.super.elapsedSeconds = elapsedSeconds;
                    SyncClock.getInstance(false).reset();
                    ConnectionManager.lastUpdateTime = System.nanoTime();
                }
                CastController controller = CastController.instance;
                // state stays empty unless a controller with a renderer, a remote client and a
                // media status exists, so an empty transport state means no status was available.
                String state = "";
                if (controller != null && controller.renderer != null && controller.remoteClient != null){
                    MediaStatus mediaStatus = controller.remoteClient.getMediaStatus();
                    if (mediaStatus != null) {
                        int playerState = mediaStatus.getPlayerState();
                        if (MediaStatus.PLAYER_STATE_PLAYING == playerState) {
                            state = TransportState.PLAYING.getValue();
                        } else if (MediaStatus.PLAYER_STATE_LOADING == playerState) {
                            state = TransportState.TRANSITIONING.getValue();
                        } else if (MediaStatus.PLAYER_STATE_BUFFERING == playerState) {
                            state ="buffering";
                        } else if (MediaStatus.PLAYER_STATE_PAUSED == playerState) {
                            state = TransportState.PAUSED_PLAYBACK.getValue();
                        } else {
                            state = TransportState.STOPPED.getValue();
                            CastController.instance.stopSession();
                        }
                    }
                }

                transportState = state;
                DeviceManager.getInstance().updateTransportState();
                // pendingStop is cleared before play so that a later stopped update does not start
                // the trial-expired URI again.
                if(transportState.equalsIgnoreCase(TransportState.STOPPED.getValue()) && pendingStop){
                    pendingStop = false;
                    CastRenderer.this.play(FileStore.getTrialExpiredUri());
                }
            }
        };
        alias = resolveAlias();
        // The comparisons ignore case, so an alias of samsungtv also becomes CAST.
        if(alias==null || alias.equalsIgnoreCase("") || alias.equalsIgnoreCase("SamsungTV")) {
            alias = "CAST";
        }
        Log.d("KRenderer", "Castrenderer " + friendlyName + " with alias " + alias + " model Name " + modelName);
        receiverStatus = 0;
    }

    /**
     * Does not load media here. It stores the URI and makes this renderer the controller's target.
     * With no session it passes routeInfo to router.selectRoute, and otherwise it ends the current session
     * first and marks sessionEnding. It returns silently when there is no controller or no way to
     * get a session manager.
     */
    @Override
    public final void play(String uri) {
        Log.d("KRenderer", " trying to play uri"+uri+" on device " + friendlyName + " alias " + alias);
        this.uri = uri;
        CastController controller = CastController.instance;
        if(controller == null){
            return;
        }
        FileLogger.log("CastController", "play uri=" + uri);
        if(controller.sessionManager == null){
            if(controller.castContext == null){
                FileLogger.log("CastController", "sessionManager and castContext  null");
                return;
            }else{
                // The session manager is cached on the controller so that later calls skip this
                // lookup.
                controller.sessionManager = controller.castContext.getSessionManager();
            }
        }
        controller.launchPending = true;
        if(controller.sessionManager != null){
            controller.renderer = this;
            if(controller.sessionManager.getCurrentSession() == null){
                router.selectRoute(routeInfo);
            }else{
                controller.sessionEnding = true;
                controller.sessionManager.endCurrentSession(true);
            }
        }
    }


    @Override
    public final void stop(String reason) {
        Log.d("KRenderer", "stop " + reason);
        // Only the TrialExpired reason, in any letter case, arms the replay; other reasons stop
        // without it.
        if (reason.equalsIgnoreCase("TrialExpired")) {
            pendingStop = true;
        }
        CastController controller = CastController.instance;
        if(controller == null){
            return;
        }
        FileLogger.log("CastController", "stop");
        if(controller.remoteClient!=null){
            controller.remoteClient.stop();
            // This reads the elapsed time of the controller's renderer, not of this one. Below one
            // second, e.g. 0, the whole session is ended as well as the media stopped.
            if(controller.renderer.elapsedSeconds < 1) {
                controller.stopSession();
            }
        }
    }
}

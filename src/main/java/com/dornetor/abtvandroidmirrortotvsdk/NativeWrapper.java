/*
 * Bridges Java callers to the native streaming library, loading it with retries and forwarding
 * each call through NativeLib. create() picks per-device settings from DeviceManager (CMAF or not,
 * LG, buffer and timestamp offsets, minimum stream byte rates), builds the shared instance and
 * initializes the native side with them. Every public call first checks isLibraryLoaded(), which
 * also starts a new load attempt when the library is missing. The static cleanupStarted flag is
 * set by cleanUpNative() and cleared only by create(); while it is set, pushVideo, pushAudio and
 * getStreamDataFragment do nothing or return null.
 */
package com.dornetor.abtvandroidmirrortotvsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.mirror2.Analytics;
import app.mirror2.FileLogger;
import app.mirror2.LibraryLoadRetry;

import app.cast.DeviceManager;
import app.cast.DlnaRenderer;

// The natives below run in the stand-in NativeLib (stubs/), which takes the place of "native-lib".
public class NativeWrapper {
	/**
	 * Shared instance, replaced on each create() call; getInstance() only creates one when it is
	 * null.
	 */
	public static NativeWrapper instance;
    /**
     * Set true by a successful load in the static block or in loadLibrary; nothing here sets it
     * back to false.
     */
    public static boolean libraryLoaded = false;

	/**
	 * Runs on the main looper, so retries posted by loadLibrary run on the main thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	static {
        // First load attempt when the class is initialized; a link failure hands over to the
        // retrying loadLibrary.
        try{
            NativeLib.loadLibrary("native-lib");
            libraryLoaded = true;
            FileLogger.log("NativeWrapper", "NativeWrapper library  loaded");
        }
        catch (UnsatisfiedLinkError e) {
            loadLibrary(10/*number of times to try loading*/);
        } catch (Error e){
            // other load errors are ignored
        }
    }

    /**
     * Static, so it is shared by every instance and survives replacement of the instance until
     * create() clears it.
     */
    public static boolean cleanupStarted = false;

	private void initNative(boolean usesCmaf, boolean isLG, long videoBufferTimeMs, long videoTimestampOffset, boolean isWaitingForStreamData, long streamDataMinBytesPerSec, long streamDataMinBytesPerSecWhenIdle) { NativeLib.initNative(usesCmaf, isLG, videoBufferTimeMs, videoTimestampOffset, isWaitingForStreamData, streamDataMinBytesPerSec, streamDataMinBytesPerSecWhenIdle); }

	private void addSPSNPPS(byte[] buffer) { NativeLib.addSPSNPPS(buffer); }

	private void pushVideoFrame(byte[] videoFrame, long videoFrameSize, long frameTimeMs, boolean isKeyFrame) { NativeLib.pushVideoFrame(videoFrame, videoFrameSize, frameTimeMs, isKeyFrame); }
	
	private void pushAudioFrame(byte[] pcmAudioFrame, long audioFrameSize, long frameTimeMs) { NativeLib.pushAudioFrame(pcmAudioFrame, audioFrameSize, frameTimeMs); }
	
	private void cleanUp() { NativeLib.cleanUp(); }
	
	private void setPlaybackAccumulatedTime(long milliseconds) { NativeLib.setPlaybackAccumulatedTime(milliseconds); }
	
	private void setIsPlaying(boolean isPlaying) { NativeLib.setIsPlaying(isPlaying); }
	
	private void setStartPlabackTime() { NativeLib.setStartPlabackTime(); }
	
	private Object getStreamData() { return NativeLib.getStreamData(); }
	
	private void generateSilentAudioFrame(long timeStampMilliseconds, long durationMilliseconds) { NativeLib.generateSilentAudioFrame(timeStampMilliseconds, durationMilliseconds); }

	private boolean isCleanupRunning() { return NativeLib.isCleanupRunning(); }

    public NativeWrapper() {
        Log.d("NativeWrapper", "new NativeWrapper");
    }


    /**
     * Builds and initializes a new instance, which replaces the shared one. If the library is
     * still missing, the natives throw UnsatisfiedLinkError; the error is reported and the
     * uninitialized instance is still returned.
     */
    public static NativeWrapper create() {
        if (!libraryLoaded){
            loadLibrary(10);/*10 == number of times to try loading*/
        }
        DeviceManager dmgr = DeviceManager.getInstance();
        // False when no device is current. Otherwise true for the "SamsungTVNative" alias, any
        // alias containing "CAST", or any device that supports CMAF.
        boolean usesCmaf = dmgr.currentDevice != null && (DlnaRenderer.sameString(dmgr.currentDevice.alias, "SamsungTVNative") || (dmgr.currentDevice.alias != null && dmgr.currentDevice.alias.contains(("CAST"))) || (dmgr.currentDevice.supportsCmaf || (DlnaRenderer.sameString(dmgr.currentDevice.alias, "LGTVNative") && dmgr.currentDevice.supportsCmaf)));
        boolean isCurrentLg = DeviceManager.isCurrentLg();
        // Clears any earlier cleanup, so the new instance accepts frames and hands out stream data
        // again.
        cleanupStarted = false;


        // Offset of the video buffer in milliseconds.
        long usedVideoBufferOffset = 0;
        // Offset applied to the timestamps in milliseconds.
        long usedTimeStampOffset = 0;
        // Example: a CMAF device that is LG gets a buffer offset of 800 and a timestamp offset of
        // 0. Any other CMAF device gets 200 and 150. A non-CMAF device keeps 0 and 0.
        if(usesCmaf) {
            if (DeviceManager.isCurrentLg()){
                usedVideoBufferOffset = 800;
                usedTimeStampOffset = 0;
            }
            else {
                usedVideoBufferOffset = 200;
                usedTimeStampOffset = 150;
            }
        }
        
        // Minimum amount of stream data, in bytes per second.
        long streamDataMinBytesPerSec = 0;

        // Only Philips has a different rate while not playing: 1,000,000 bytes per second while
        // playing and 2,000,000 when not. Panasonic and Roku get 400,000 in both cases, and
        // Hisense gets 500,000. Other devices stay at 0 for both.
        if (DeviceManager.isCurrentPanasonic() || DeviceManager.isCurrentRoku()) {
            streamDataMinBytesPerSec = 400000; // bytes per second
        }
        else if (DeviceManager.isCurrentPhilips()){
            streamDataMinBytesPerSec = 1000000; // bytes per second
        }
        else if (DeviceManager.isCurrentHisense()){
            streamDataMinBytesPerSec = 500000; // bytes per second
        }


        // Minimum amount of stream data while the player is not playing.
        long streamDataMinBytesPerSecWhenNotPlaying = 0;
        if (DeviceManager.isCurrentPanasonic() || DeviceManager.isCurrentRoku()) {
            streamDataMinBytesPerSecWhenNotPlaying = 400000; // bytes per second
        }
        else if (DeviceManager.isCurrentPhilips()) {
            streamDataMinBytesPerSecWhenNotPlaying = 2000000; // bytes per second
        }
        else if (DeviceManager.isCurrentHisense()){
            streamDataMinBytesPerSecWhenNotPlaying = 500000; // bytes per second
        }


        // Always true here; it is passed to the native init as is and logged.
        boolean isWaitingForStreamData = true;
        DeviceManager currDeviceMgr = DeviceManager.instance;

        FileLogger.log("NativeWrapper", "Create a new NativeWrapper for a " + (usesCmaf ? "CMAF" : "TS / DLNA") + " device with alias \""
                + (currDeviceMgr == null || currDeviceMgr.currentDevice == null || currDeviceMgr.currentDevice.alias == null ? "<NULL>" : currDeviceMgr.currentDevice.alias)
                + "\". Min bytes per sec = " + streamDataMinBytesPerSec + ". Min bytes per sec when not playing = " + streamDataMinBytesPerSecWhenNotPlaying + ". isWaitingForStreamData = " + (isWaitingForStreamData ? "YES" : "NO"));
        // Assigned before initNative, so the instance stays reachable even if the native call
        // fails.
        NativeWrapper.instance = new NativeWrapper();
        try {
            NativeWrapper.instance.initNative(usesCmaf, isCurrentLg, usedVideoBufferOffset, usedTimeStampOffset, isWaitingForStreamData, streamDataMinBytesPerSec, streamDataMinBytesPerSecWhenNotPlaying);
        }catch (UnsatisfiedLinkError e) {

            // Starts a retry only when the load flag is still false. The Crashlytics report below
            // is sent either way.
            if (!libraryLoaded){
                loadLibrary(10/*number of times to try loading*/);
            }

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            crashlytics.log(e.getMessage() + "");
            crashlytics.sendUnsentReports();
        }
		return NativeWrapper.instance;
	}

    /**
     * Lazily creates the shared instance. It also starts a new load attempt if the library is not
     * yet loaded, but returns without waiting for it.
     */
    public static NativeWrapper getInstance() {
        if (NativeWrapper.instance==null) {
            Log.d("NativeWrapper", "NativeWrapper is null.");
            NativeWrapper.instance = NativeWrapper.create();
        }
        if (!libraryLoaded){
            loadLibrary(10/*number of times to try loading*/);
        }
        return NativeWrapper.instance;
    }

    /**
     * Returns the flag as it is now. Loading is asynchronous after the first failure, so a call
     * that starts a retry still returns false, and later calls see true only once a retry has
     * succeeded.
     */
    public static boolean isLibraryLoaded(){
        if (!libraryLoaded){
            loadLibrary(10/*number of times to try loading*/);
        }
        return libraryLoaded;
    }

    /**
     * Does not block. On a link failure with attempts left, it posts a LibraryLoadRetry 100 ms
     * later. At zero or fewer attempts, the failure is reported to Crashlytics instead.
     */
    public static void loadLibrary(int attemptsLeft){
        try {
            // Drops every pending callback on mainHandler, so at most one retry chain is pending
            // even when many callers trigger a load.
            mainHandler.removeCallbacksAndMessages(null);  // clean up any scheduled retries
            try{
                NativeLib.loadLibrary("native-lib");
                libraryLoaded = true;
                FileLogger.log("NativeWrapper", "NativeWrapper library  loaded");
            }
            catch (UnsatisfiedLinkError e) {
                if(attemptsLeft > 0) {
                    // The retry runs on the main thread after 100 ms; attemptsLeft is handed to
                    // LibraryLoadRetry as is.
                    mainHandler.postDelayed(new LibraryLoadRetry(attemptsLeft), 100l); // retry after 100 ms
                }
                else {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                    crashlytics.log(e.getMessage() + "");
                    crashlytics.sendUnsentReports();
                }

            } catch (Error e){
                // other load errors are ignored
            }
        }
        catch (Exception e) {
            // errors of the retry mechanism are ignored
        }
    }

    /**
     * The event number 9 is passed unchanged to Analytics.logEvent. The second event reuses the
     * same bundle, so its text overwrites the first under the same key.
     */
    public final void cleanUpNative() {
        Bundle bundle = new Bundle();
        bundle.putString("NativeWrapper.java - cleanUPNative()", "Cleanup about to start");
        Analytics.logEvent(bundle, 9);

        // Set before the native cleanup so that frame pushes and stream-data reads arriving
        // meanwhile are dropped.
        cleanupStarted = true;
        if (isLibraryLoaded()) {
            cleanUp();
        }
        bundle.putString("NativeWrapper.java - cleanUPNative()", "Cleanup should be finished now");
        Analytics.logEvent(bundle, 9);
		Log.d("NativeWrapper", "cleanUPNative");
	}

	public final void pushSpsPps(byte[] buffer) {

        if (isLibraryLoaded()){
            addSPSNPPS(buffer);
        }
	}

    public final void pushVideo(byte[] videoFrame, long videoFrameSize, long frameTimeMs, boolean isKeyFrame) {
		// Frames arriving after cleanUpNative() are dropped until create() runs again; pushSpsPps
		// and generateSilentAudio have no such check.
		if( cleanupStarted )
			return;
        if (isLibraryLoaded()){
            pushVideoFrame(videoFrame, videoFrameSize, frameTimeMs, isKeyFrame);
        }
	}
	
	public final void pushAudio(byte[] pcmAudioFrame, long audioFrameSize, long frameTimeMs) {
		if( cleanupStarted )
			return;
        if (isLibraryLoaded()){
            pushAudioFrame(pcmAudioFrame, audioFrameSize, frameTimeMs);
        }
	}

    
    public final void generateSilentAudio(long timeStampMilliseconds, long durationMilliseconds) {
        if (isLibraryLoaded()){
            generateSilentAudioFrame(timeStampMilliseconds, durationMilliseconds);
        }
    }
    
    public final void setPlaybackTime(long milliseconds) {
        if (isLibraryLoaded()){
            setPlaybackAccumulatedTime(milliseconds);
        }
	}
	
	public final void setPlaying(boolean isPlaying) {
        if (isLibraryLoaded()){
            setIsPlaying(isPlaying);
        }
	}
	
	public final void startPlaybackTime() {
        if (isLibraryLoaded()){
            setStartPlabackTime();
        }
	}
	
    /**
     * Returns null while cleanup has started or the library is not loaded. Otherwise it casts
     * whatever the native call returns, and a null result stays null.
     */
    public final StreamDataFragment getStreamDataFragment() {
        if (!cleanupStarted && isLibraryLoaded()) {
            return (StreamDataFragment)getStreamData();
        }
		return null;
	}

    /**
     * Reports false when the library is not loaded, without asking the native side.
     */
    public final boolean cleanupInProgress() {
        if (isLibraryLoaded()){
            return isCleanupRunning();
        }
        return false;
    }


}

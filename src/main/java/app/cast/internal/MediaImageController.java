/*
 * Keeps an ImageView showing artwork for the media on the current Cast session, driven by session
 * callbacks. On connect, it registers a callback with the image fetcher, shows the placeholder and
 * loads an image. Each media status update reloads the image. When the session ends, it calls the
 * fetcher's zza and then shows the placeholder. loadImage picks the URI from the configured
 * ImagePicker if there is one, otherwise the media's first image, and shows the placeholder when
 * there is no session or no URI.
 */
package app.cast.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaUtils;
import com.google.android.gms.cast.framework.media.internal.zzb;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public final class MediaImageController extends UIController {
    public final ImagePicker imagePicker;
    public final zzb imageFetcher;
    public final ImageView imageView;
    public final ImageHints hints;
    public final UnimplementedStub fallback;
    public final Bitmap placeholderBitmap;
    public final View placeholderView;

    public MediaImageController(ImageView imageView, Activity activity, ImageHints hints, int placeholderResId, View placeholderView, UnimplementedStub fallback) {
        Bitmap bitmap;
        this.imageView = imageView;
        this.hints = hints;
        this.fallback = fallback;
        // A resource id of 0 means there is no placeholder bitmap, so placeholderBitmap stays
        // null.
        if (placeholderResId != 0)
            bitmap = BitmapFactory.decodeResource(activity.getResources(), placeholderResId);
        else
            bitmap = null;
        placeholderBitmap = bitmap;
        this.placeholderView = placeholderView;

        // imagePicker stays null when there is no Cast context or no media options. loadImage then
        // uses the media's first image.
        CastContext castContext = CastContext.zza(activity);
        if (castContext != null) {
            var castOptions = castContext.getCastOptions();
            var optionsMedia = castOptions.getCastMediaOptions();
            imagePicker = optionsMedia != null ? optionsMedia.getImagePicker() : null;
        } else
            imagePicker = null;

        imageFetcher = new zzb(activity.getApplicationContext());
    }

    /**
     * When a placeholder view exists, it becomes VISIBLE and the image view becomes INVISIBLE. The
     * placeholder bitmap, if any, is set on the image view in both cases.
     */
    public final void showPlaceholder() {
        if (placeholderView != null) {
            placeholderView.setVisibility(0);
            imageView.setVisibility(4);
        }
        if (placeholderBitmap != null)
            imageView.setImageBitmap(placeholderBitmap);
    }

    public final void loadImage() {
        var remoteMediaClient = getRemoteMediaClient();
        // Without a client or an active media session there is nothing to load.
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            showPlaceholder();
            return;
        }

        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();

        Uri tmpUri = null;
        if (mediaInfo != null) {
            var mediaMeta = mediaInfo.getMetadata();
            // The fallback order is the picker's url, then image 0 of the media. For example, a
            // picker that returns an image with a null url still ends up with image 0.
            if (imagePicker == null || mediaMeta == null)
                tmpUri = MediaUtils.getImageUri(mediaInfo, 0);
            else {
                var pickedImage = imagePicker.onPickImage(mediaMeta, hints);
                if (pickedImage != null) {
                    tmpUri = pickedImage.url;
                    if (tmpUri == null)
                        tmpUri = MediaUtils.getImageUri(mediaInfo, 0);
                } else
                    tmpUri = MediaUtils.getImageUri(mediaInfo, 0);
            }
        }
        var imgUri = tmpUri;

        // A null URI, for example when there is no media info, shows the placeholder; any other
        // URI is handed to the fetcher.
        if (imgUri == null)
            showPlaceholder();
        else
            imageFetcher.zzd(imgUri);
    }

    @Override
    public final void onMediaStatusUpdated() {
        loadImage();
    }

    @Override
    public final void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        // The callback is registered before loadImage, which may start a fetch. The placeholder is
        // shown first, so the previous image is replaced while loading.
        imageFetcher.zzc(new app.callbacks.ImageCallback(1, this));
        showPlaceholder();
        loadImage();
    }

    @Override
    public final void onSessionEnded() {
        imageFetcher.zza();
        showPlaceholder();
        // The superclass hook runs last, after the fetcher and the view have been reset.
        super.onSessionEnded();
    }
}

/*
 * Stand-in for the Cast framework's ImagePicker: not the real SDK. Picks the image of a media
 * item to show; the app overrides onPickImage.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public class ImagePicker {

    public WebImage onPickImage(MediaMetadata metadata, ImageHints imageHints) {
        return metadata != null && metadata.hasImages() ? metadata.getImages().get(0) : null;
    }
}

/*
 * Stand-in for the Cast SDK's MediaMetadata: not the real SDK. The images of a media item.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadata {

    private final List<WebImage> images = new ArrayList<>();

    public void addImage(WebImage image) {
        images.add(image);
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }

    public List<WebImage> getImages() {
        return images;
    }
}

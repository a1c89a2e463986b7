/*
 * Stand-in for the Cast framework's ImageHints: not the real SDK. The kind of image asked for.
 */
package com.google.android.gms.cast.framework.media;

public class ImageHints {

    private final int type;

    public ImageHints(int type, int widthPx, int heightPx) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

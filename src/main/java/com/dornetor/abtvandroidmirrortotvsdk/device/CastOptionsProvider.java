/*
 * Supplies the Cast framework's options. These cover the notification actions, image choice for
 * media metadata, launch options allowing Android receivers, and the receiver application id. No
 * extra session providers are registered. CastImagePicker picks the artwork from the metadata's
 * image list.
 */
package com.dornetor.abtvandroidmirrortotvsdk.device;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

/**
 * A {@link com.google.android.gms.cast.framework.OptionsProvider} for Cast that provides various
 * options. In this provider, an application id is provided as well as the names of the optional
 * actions that should be shown on the user notification panel.
 */
public class CastOptionsProvider implements OptionsProvider {

  @Override
  public CastOptions getCastOptions(Context context) {
    // The int array holds indices into the action list for the compact notification view: 1 is
    // toggle playback and 2 is stop casting, so skip-next shows only in the expanded view.
    NotificationOptions notificationOptions =
        new NotificationOptions.Builder()
            .setActions(
                Arrays.asList(
                    MediaIntentReceiver.ACTION_SKIP_NEXT,
                    MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                    MediaIntentReceiver.ACTION_STOP_CASTING),
                new int[] {1, 2})
            .build();
    CastMediaOptions mediaOptions =
        new CastMediaOptions.Builder()
            .setImagePicker(new CastImagePicker(0))
            .setNotificationOptions(notificationOptions)
            .build();
      // Lets the session launch on receivers that run Android as well as web receivers.
      LaunchOptions launchOptions = new LaunchOptions.Builder()
              .setAndroidReceiverCompatible(true)
              .build();
    return new CastOptions.Builder()
            .setLaunchOptions(launchOptions)
            .setReceiverApplicationId("YOUR_CAST_APP_ID")
            .setCastMediaOptions(mediaOptions)
            .build();
  }

  @Override
  public List<SessionProvider> getAdditionalSessionProviders(Context context) {
    // Returning null means only the default Cast session provider is used.
    return null;
  }

  // Picks the first image, or the second one for image types other than 0.
  public static final class CastImagePicker extends ImagePicker {

        /**
         * The argument is ignored, and the picker keeps no state.
         */
        public CastImagePicker(int i) {
        }

        @Override
        public final WebImage onPickImage(MediaMetadata metadata,
            ImageHints imageHints) {
          int imageType = imageHints.getType();
            // Without metadata or images there is nothing to show, so null is returned.
            if ((metadata != null) && (metadata.hasImages())) {
                List<WebImage> images = metadata.getImages();
                // With a single image it is returned whatever the type, so the index-1 branch runs
                // only when there are at least two images.
                if (images.size() == 1) {
                  return images.get(0);
                } else {
                    if (imageType == 0) {

                    return images.get(0);
                  } else {
                    return images.get(1);
                  }
                }
            } else {
                return null;
            }
        }
    }
}

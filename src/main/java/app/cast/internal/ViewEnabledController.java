/*
 * Ties a view's enabled state to the Cast session: disabled when built, enabled once a session
 * connects, and disabled again when it ends.
 */
package app.cast.internal;

import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public final class ViewEnabledController extends UIController {
    public final View view;

    public ViewEnabledController(View view) {
        this.view = view;
        view.setEnabled(false);
    }

    @Override
    public final void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        this.view.setEnabled(true);
    }

    @Override
    public final void onSessionEnded() {
        // Disabled before the base class handles the end; on connect the base runs first.
        this.view.setEnabled(false);
        super.onSessionEnded();
    }
}

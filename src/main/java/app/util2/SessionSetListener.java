/*
 * Holds two untyped fields whose meaning depends on the method called. In mode 0 they are sets of
 * added and removed items for printing. createMarker reads them as a file name and a FileStore.
 * onSuccess reads added as a pending cast result and completes it with status code 0.
 */
package app.util2;

import android.util.Log;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import app.cast.internal.CastPendingResult;
import app.crash.FileStore;
import app.task.SuccessListener;

public final class SessionSetListener implements SuccessListener<Void> {
    public Object added;
    public Object removed;
    public final int mode;

    public SessionSetListener(Object added, Object removed, int mode) {
        this.mode = mode;
        this.added = added;
        this.removed = removed;
    }

    /**
     * Mode 0 with two empty HashSets, so toString prints both sets.
     */
    public SessionSetListener() {
        this.mode = 0;
        added = new HashSet<>();
        removed = new HashSet<>();
    }

    public void createMarker() {
        try {
            // If the file already exists, createNewFile returns false and nothing else happens.
            new File(((FileStore)removed).rootDir, (String)added).createNewFile();
        } catch (IOException e) {
            // The IOException is logged, not rethrown, so callers never see the failure.
            Log.e("FirebaseCrashlytics", "Error creating marker: "+(String)added, e);
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                return "added=" + (Set)added + ", removed sid(s)=" + (Set)removed;
        }
        // Any mode other than 0 falls back to Object's identity string.
        return super.toString();
    }

    @Override
    public void onSuccess(Void result) {
        BasePendingResult pendingResult = (CastPendingResult)added;
        // Unused read of CastSession's static field; it makes sure the class is loaded.
        int castSessionValue = CastSession.zza;
        // Status code 0 marks success; if added is not a CastPendingResult, the earlier cast
        // throws ClassCastException.
        pendingResult.setResult(new Status(0, null, null, null));
    }
}

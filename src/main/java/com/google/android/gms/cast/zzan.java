/*
 * Completion listener for the task that stops a remote display: it logs through the service's zzm
 * helper whether the stop succeeded, reports status 2202 to the registered Callbacks on failure,
 * and then calls zzj on the service with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import tasks.CompletionListener;
import tasks.TaskResult;

final class zzan
implements CompletionListener {
    public final CastRemoteDisplayLocalService zza;

    public zzan(CastRemoteDisplayLocalService service) {
        this.zza = service;
    }

    @Override
    public final void onComplete(TaskResult task) {
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.zzm(this.zza, "Unable to stop the remote display, result unsuccessful");
            CastRemoteDisplayLocalService.Callbacks callbacks = (CastRemoteDisplayLocalService.Callbacks) CastRemoteDisplayLocalService.zzg(this.zza).get();
            // If zzg's reference holds no callbacks, the failure is only logged.
            if (callbacks != null) {
                callbacks.onRemoteDisplaySessionError(new Status(2202, null, null, null));
            }
        } else {
            CastRemoteDisplayLocalService.zzm(this.zza, "remote display stopped");
        }
        // Runs after both branches, so zzj is called with null once the stop task finishes,
        // whatever its outcome.
        CastRemoteDisplayLocalService.zzj(this.zza, null);
    }
}

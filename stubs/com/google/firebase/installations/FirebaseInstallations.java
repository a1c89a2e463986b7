package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

/**
 * Stand-in for Firebase Installations: not the real SDK; there is no Firebase server. The token
 * is a random id made on this device, kept until a forced refresh makes a new one.
 */
public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private String token;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}

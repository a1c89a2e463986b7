package app.mirror2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * The app's files and the few values the renderers share: the phone's Wi-Fi address and the URI
 * of the clip a TV plays when the trial ends.
 */
public class FileStore {

    public static FileStore instance;

    /** The phone's address on the Wi-Fi network, as MainActivity found it. */
    public static String ip;

    public final Context context;

    public FileStore(Context context) {
        this.context = context;
    }

    /** Makes sure the folder for the recorded stream files exists. */
    public static void load() {
        instance.context.getFilesDir().mkdirs();
    }

    public static FileOutputStream openFile(Context context, String name) throws FileNotFoundException {
        return new FileOutputStream(new File(context.getFilesDir(), name));
    }

    /**
     * The clip (an mp4 served from outside the phone) a TV plays when an unpaid session ends as
     * TrialExpired: the setting trial.media.url.
     */
    public static String getUri() {
        return System.getProperty("trial.media.url");
    }

    public static String getMediaUri() {
        return getUri();
    }

    public static String getTrialExpiredUri() {
        return getUri();
    }

    /** Reads the whole body of a connected request; an error body when the code is 400 or more. */
    public static String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return body.toString();
    }

    /** Null-safe, case-insensitive comparison. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}

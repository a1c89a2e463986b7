/*
 * Writes a per-run text log into the shared Documents collection through MediaStore and mirrors
 * each line to logcat. The constructor picks a file name, inserts a MediaStore entry for it and
 * opens a write stream. The static log method reaches the logger only through the static instance
 * field, so nothing is logged until instance holds a logger whose stream opened.
 */
package app.mirror2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public final class FileLogger
{
    static public FileLogger instance;
    public ContentResolver resolver;
    public Uri fileUri;
    public FileOutputStream output;

    public String appName;
    public String model;
    public String url;
    public int sdkVersion;
    public String deviceInfo;
    public String fileName;

    public FileLogger(Context ctx) {
        model = Build.MODEL;
        sdkVersion = Build.VERSION.SDK_INT;
        appName = "MirrorMeister";

        url = "http://logger.example:4242/log.php?id=" + appName.replace(' ', '-') + "-example.mirrorapp-&email=" + appName.replace(' ', '-') + "-";

        // The suffix is nanoTime modulo 10000, at most four digits, so two runs can share a name;
        // a nanoTime ending in 0042 gives ourlog_42.txt.
        fileName = "ourlog_" + (System.nanoTime()%10000) + ".txt";

        Uri collection;
        String  mime;
        String relPath;
        collection = MediaStore.Files.getContentUri("external_primary");
        mime = "text/plain";
        relPath = Environment.DIRECTORY_DOCUMENTS;

        ContentValues details = new ContentValues();
        details.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        details.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        details.put(MediaStore.Video.Media.RELATIVE_PATH, relPath);

        resolver = ctx.getContentResolver();
        // The provider client only serves as a presence check: when it is null nothing is
        // inserted, output stays null and every later log call returns early.
        ContentProviderClient client = resolver.acquireContentProviderClient(collection);
        if (client != null) {
            try {
                fileUri = resolver.insert(collection, details);
                if(fileUri != null)
                {
                    output = (FileOutputStream) resolver.openOutputStream(fileUri, "w");
                    Log.d("Logger", "file outputStream " + fileName + " open is" + (output == null ? " fail" : " success"));

                }else
                    Log.w("Logger", "uri null");

            } catch (IOException e) {
                // After an IOException, fileUri may be set while output stays null, which also
                // disables file logging.
                e.printStackTrace();
            } finally {
                // Released in finally whether or not the insert and open succeeded.
                client.close();
            }
        }

        deviceInfo = "" +
                "\n\nProduct: " + appName + "\n" +
                "System name: " + "Android" + "\n" +
                "System version: " + sdkVersion + "\n" +
                "Device model: " + model + "\n" +
                "Device name: " + model + "\n";
    }

    /**
     * Each call sends the message to logcat and appends one line such as "<date> D/Tag: text" plus
     * a newline to the file.
     */
    static public void log(String type, String message){
        FileLogger logger = FileLogger.instance;

        if(logger == null || logger.output == null)
            return;

        Log.d(type, message);
        message = Calendar.getInstance().getTime().toString() + " " + "D/" + type + ": " + message + "\n";

        try
        {
            // The write uses the platform default charset and goes straight to the stream; on
            // failure the line is lost and only the stack trace is printed.
            FileLogger.instance.output.write(message.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

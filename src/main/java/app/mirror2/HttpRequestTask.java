/*
 * Runs one OkHttp request on an AsyncTask background thread and hands the Response to a listener.
 * One constructor sets up a POST of a raw byte payload typed application/zip. The other uses a
 * caller-chosen method with a fixed SOAP GetProfiles envelope as the body, typed text/plain.
 * doInBackground attaches a body only for POST and reports only responses that arrive without an
 * IOException.
 */
package app.mirror2;

import android.os.AsyncTask;
import android.util.Log;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public final class HttpRequestTask extends AsyncTask<Void, Void, Void>
{
    public interface ResponseListener {
        void onResponse(Response response);
    }

    public String contentType;
    public ResponseListener listener;
    public byte[] payload;
    public String method;
    public String url;
    public String body;

    /**
     * The body stays null here, so doInBackground sends the payload bytes instead.
     */
    public HttpRequestTask(ResponseLogger listener, String url, byte[] payload)
    {
        this.listener = listener;
        this.url = url;
        this.method = "POST";
        this.payload = payload;
        this.contentType = "application/zip";
    }

    public HttpRequestTask(ResponseListener listener, String url, String method){
        this.listener = listener;
        this.url = url;
        this.method = method;
        // This envelope is sent only when method is POST; for other methods it is ignored.
        this.body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"\n" +
                "xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\">\n" +
                "   <soap:Body>\n" +
                "      <trt:GetProfiles/>\n" +
                "   </soap:Body>\n" +
                "</soap:Envelope>";
        this.contentType = "text/plain";
    }

    @Override
    public final Void doInBackground(Void... voids) {
        OkHttpClient myClient = new OkHttpClient();
        try {
            OkHttpClient.Builder clientBuilder = myClient.newBuilder();
            OkHttpClient newClient = clientBuilder.build();

            MediaType mediaType = MediaType.parse(contentType);
            RequestBody requestBody = null;

            // Any method other than POST, compared case-insensitively, gets a null body; with
            // POST, a non-null body takes priority over payload.
            if (method.equalsIgnoreCase("POST"))
            {
                requestBody = body == null ?
                        RequestBody.create(mediaType, payload) :
                        RequestBody.create(mediaType, body);
            }

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method(method, requestBody);
            Request request = builder.build();

            Call call = newClient.newCall(request);
            // Blocks the background thread until the response arrives.
            Response response = call.execute();

            Log.d("HttpConnectionManager", "response from uri " + url + " is " + response.body().string() + response.code());

            // The listener runs on the background thread, not the UI thread; it is not called when
            // any IOException, including the two subclasses caught above, ends the request.
            this.listener.onResponse(response);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

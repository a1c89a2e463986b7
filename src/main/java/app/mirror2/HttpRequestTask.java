package app.mirror2;

import android.os.AsyncTask;
import android.util.Log;

import hh.n_2;
import hh.s_2;
import hh.t;
import hh.v_2;
import hh.w_2;
import hh.x_2;
import hh.y_2;
import hh.z_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

/**
 * Runs one HTTP request on the AsyncTask background thread. The listener is called only when a
 * response arrives.
 */
public final class HttpRequestTask extends AsyncTask<Void, Void, Void>
{
    public interface ResponseListener2 {
        void onResponse(z_2 response);
    }

    public String contentType;
    public ResponseListener2 listener;
    public byte[] payload;
    public String method;
    public String url;
    public String body;

    /**
     * POSTs raw bytes as application/zip. body stays null, so payload is used and must not be
     * null.
     */
    public HttpRequestTask(ResponseLogger listener, String url, byte[] payload)
    {
        this.listener = listener;
        this.url = url;
        this.method = "POST";
        this.payload = payload;
        this.contentType = "application/zip";
    }

    /**
     * Sends a fixed SOAP GetProfiles envelope as text/plain. It is attached only when method is
     * POST.
     */
    public HttpRequestTask(ResponseListener2 listener, String url, String method){
        this.listener = listener;
        this.url = url;
        this.method = method;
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
        t myClient = new t();
        try {
            t.b_2 clientBuilder = new t.b_2(myClient);
            t newClient = new t(clientBuilder);

            s_2 mediaType = s_2.a(contentType);
            x_2 requestBody = null;

            // Methods other than POST are sent with no body.
            if (method.equalsIgnoreCase("POST"))
            {
                // A string body takes precedence over payload.
                requestBody = body == null ?
                        new x_2(payload.length, mediaType, payload) :
                        y_2.a(mediaType, body);
            }

            w_2.a_2 builder = new w_2.a_2();
            builder.e(url);
            builder.c(method, requestBody);
            w_2 request = builder.a();

            v_2 call = new v_2(newClient, request, false);
            call.s = ((n_2) newClient.B).a;
            z_2 response = call.a();

            Log.d("HttpConnectionManager", "response from uri " + url + " is " + response.B.g() + response.s);

            // The listener runs on the background thread, not the UI thread.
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

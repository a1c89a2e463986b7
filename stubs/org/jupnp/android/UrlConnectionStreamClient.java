/*
 * Part of the stand-in for the Android host service of the UPnP stack (see AndroidUpnpServiceImpl):
 * not the real library. jUPnP's only HTTP stream client needs Jetty, which is not here; this one
 * sends the UPnP HTTP requests (descriptor GETs, SOAP action POSTs) through java.net.HttpURLConnection
 * on jUPnP's own StreamClient SPI, to whatever URL the request names.
 */
package org.jupnp.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.transport.spi.AbstractStreamClient;
import org.jupnp.transport.spi.AbstractStreamClientConfiguration;
import org.jupnp.transport.spi.StreamClientConfiguration;

public class UrlConnectionStreamClient extends AbstractStreamClient<StreamClientConfiguration, HttpURLConnection> {

    protected final StreamClientConfiguration configuration;

    public UrlConnectionStreamClient(ExecutorService executor) {
        // 10 s for a whole request; the connection's own timeouts are the same.
        this.configuration = new AbstractStreamClientConfiguration(executor, 10) {
        };
    }

    @Override
    public StreamClientConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    protected HttpURLConnection createRequest(StreamRequestMessage requestMessage) {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) requestMessage.getOperation().getURI().toURL().openConnection();
            connection.setRequestMethod(requestMessage.getOperation().getHttpMethodName());
            connection.setConnectTimeout(configuration.getTimeoutSeconds() * 1000);
            connection.setReadTimeout(configuration.getTimeoutSeconds() * 1000);
            connection.setInstanceFollowRedirects(false);
            if (!requestMessage.getHeaders().containsKey(UpnpHeader.Type.USER_AGENT)) {
                connection.setRequestProperty("User-Agent", configuration.getUserAgentValue(
                        requestMessage.getUdaMajorVersion(), requestMessage.getUdaMinorVersion()));
            }
            for (Map.Entry<String, List<String>> header : requestMessage.getHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            return connection;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected Callable<StreamResponseMessage> createCallable(final StreamRequestMessage requestMessage,
                                                             final HttpURLConnection connection) {
        return new Callable<StreamResponseMessage>() {
            @Override
            public StreamResponseMessage call() throws Exception {
                try {
                    if (requestMessage.hasBody()) {
                        byte[] body = requestMessage.getBodyType() == UpnpMessage.BodyType.STRING
                                ? requestMessage.getBodyString().getBytes(requestMessage.getContentTypeCharset() != null
                                        ? requestMessage.getContentTypeCharset() : "UTF-8")
                                : requestMessage.getBodyBytes();
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(body.length);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = connection.getResponseCode();
                    StreamResponseMessage response = new StreamResponseMessage(
                            new UpnpResponse(status, connection.getResponseMessage() != null ? connection.getResponseMessage() : ""));
                    Map<String, List<String>> headers = new HashMap<>();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null) {
                            headers.put(header.getKey(), header.getValue());
                        }
                    }
                    response.setHeaders(new UpnpHeaders(headers));
                    // HttpURLConnection.getInputStream throws an IOException for a status of 400
                    // or above, so an error response's body is read from getErrorStream instead;
                    // that stream may be null, for example when the server sent no body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream stream = in) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = stream.read(buffer)) > 0; ) {
                                bytes.write(buffer, 0, n);
                            }
                        }
                        if (bytes.size() > 0) {
                            response.setBodyCharacters(bytes.toByteArray());
                        }
                    }
                    return response;
                } finally {
                    connection.disconnect();
                }
            }
        };
    }

    @Override
    protected void abort(HttpURLConnection connection) {
        connection.disconnect();
    }

    @Override
    protected boolean logExecutionException(Throwable t) {
        return false;
    }

    /**
     * Nothing is held between requests: each callable disconnects its own connection when it
     * finishes, and abort disconnects a pending one, so there is no shared client to shut down
     * here.
     */
    @Override
    public void stop() {
    }
}

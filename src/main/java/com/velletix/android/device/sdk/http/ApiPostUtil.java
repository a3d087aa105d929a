package com.velletix.android.device.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a JSON body to one URL and returns the response body; an https URL goes over TLS. Any
 * failure, an error status included, is thrown to the caller.
 */
public class ApiPostUtil {
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * Both timeouts are in milliseconds, and 0 means no timeout at all for HttpURLConnection.
     */
    public ApiPostUtil(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public String sendHttps(String body, String method, String charset) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json;charset=" + charset);
            // setDoOutput must come before getOutputStream. The body is encoded with the same
            // charset that the Content-Type header names.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(charset));
            out.close();
            // getInputStream throws for an error status
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                response.write(buffer, 0, n);
            }
            in.close();
            // The response is decoded with the request charset, whatever charset the server
            // declares.
            return response.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}

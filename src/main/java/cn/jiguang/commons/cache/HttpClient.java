/*
 * Sends an HttpRequest as a POST over HttpURLConnection and wraps the status code and the body
 * text in an HttpResponse. The connection is disconnected whether the call returns or throws.
 */
package cn.jiguang.commons.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpClient {
    /**
     * POSTs the request's body with its headers; an unreachable or malformed address throws.
     */
    public static HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Connect and read timeouts are 10 seconds each; a slow server surfaces as an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                // Headers with a null value are skipped, and the rest are set in the order they
                // were added, because HttpRequest keeps them in a LinkedHashMap.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Without a body no output stream is opened, so the POST is sent with no content.
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null, so the body
            // can be null; for example, a 404 carries whatever error body the server sent.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, in == null ? null : read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // Reads the whole stream into memory and closes it when done.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

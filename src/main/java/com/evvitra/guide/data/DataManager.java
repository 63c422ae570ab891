/*
 * Runs blocking HTTP requests with HttpURLConnection, all through one private request method.
 * download returns the raw bytes, get decodes the body as UTF-8, and post sends a JSON body and
 * decodes the reply. Relative paths are joined to the Prefs base URL, and absolute http(s) URLs
 * pass through unchanged.
 */
package com.evvitra.guide.data;

import com.evvitra.guide.data.local.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app's way to the backend, whose base URL is the Prefs setting. Calls block: run them off the main thread. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /** An absolute URL as it is; a path against the backend's base URL. */
    public String url(String pathOrUrl) {
        // The base URL and path are joined by plain concatenation, so with a base ending in a
        // slash, the path "tours/1" becomes base + "tours/1".
        return pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")
                ? pathOrUrl : Prefs.getPrefs().getBaseUrl() + pathOrUrl;
    }

    public byte[] download(String pathOrUrl) throws IOException {
        return request("GET", pathOrUrl, null);
    }

    public String get(String path) throws IOException {
        return new String(request("GET", path, null), StandardCharsets.UTF_8);
    }

    public String post(String path, String json) throws IOException {
        return new String(request("POST", path, json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private byte[] request(String method, String pathOrUrl, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(pathOrUrl)).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status of 400 or more becomes an IOException naming the method, path and status.
            // Callers such as ImageLoader therefore handle HTTP errors and network failures the
            // same way.
            if (connection.getResponseCode() >= 400) {
                throw new IOException(method + " " + pathOrUrl + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads 8 KB chunks until read returns -1, so the whole body is held in memory.
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                return bytes.toByteArray();
            }
        } finally {
            // Runs after success or after any exception, releasing the connection.
            connection.disconnect();
        }
    }
}

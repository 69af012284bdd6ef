package com.example.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: connectivity check and plain HTTP requests with the Constant.CTM timeout.
 */
public class JsonUtils {

    public static boolean isNetworkAvailable(Activity activity) {
        return new Methods(activity).isNetworkAvailable();
    }

    /** Body of a GET to url, or null on any failure or a non-200 answer. */
    public static String getJSONString(String url) {
        return request(url, "GET", null);
    }

    /** Opens a connection to url with Constant.CTM as connect and read timeout (0 = none). */
    public static HttpURLConnection open(String url) throws IOException {
        // A URL that does not open an HttpURLConnection throws ClassCastException to the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The same value bounds connecting and each wait for data, e.g. 5000 gives 5 s to connect
        // and 5 s per stalled read.
        conn.setConnectTimeout(Constant.CTM);
        conn.setReadTimeout(Constant.CTM);
        return conn;
    }

    /** Sends body (form-encoded) when not null; gives the UTF-8 answer of a 200, else null. */
    static String request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // Must be set before getOutputStream or getResponseCode connects.
            conn.setRequestMethod(method);
            if (body != null) {
                // Required before getOutputStream. The body is then sent even with GET.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any other status, even another 2xx, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is read before decoding, so a UTF-8 character split across two reads
            // stays intact.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on the early return and on exceptions too.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

package com.example.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a GET or POST request with form parameters and parses the answer as a JSON object.
 */
public class JSONParser {

    /** Gives the parsed answer, or null when the request or the parsing fails. */
    public JSONObject makeHttpRequest(String url, String method,
            HashMap<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            // A null map or a null key or value throws, and the method gives null. Keys and values
            // are UTF-8 form-encoded, e.g. "a b" becomes "a+b".
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            String body;
            // Only the exact string "POST" sends a body. Any other method carries the parameters
            // in the URL.
            if ("POST".equals(method)) {
                body = JsonUtils.request(url, method, query.toString());
            } else {
                if (query.length() > 0) {
                    // The joiner depends on the URL, e.g. "x.php" gives "x.php?a=1" and
                    // "x.php?id=2" gives "x.php?id=2&a=1". A trailing '?' or '&' gets no extra
                    // joiner.
                    if (!url.endsWith("?") && !url.endsWith("&")) {
                        url += url.contains("?") ? "&" : "?";
                    }
                    url += query;
                }
                body = JsonUtils.request(url, method, null);
            }
            // A JSON array or any non-object answer throws here and gives null.
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

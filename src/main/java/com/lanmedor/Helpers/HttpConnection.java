/*
 * Fetches a URL with a plain GET and returns the whole body, read as UTF-8.
 */
package com.lanmedor.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    public String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back as one line; the
                // finally block disconnects even when reading throws.
                body.append(line);
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}

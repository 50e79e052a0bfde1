/*
 * Sends one POST with the given bytes as a UTF-8 JSON body, reads the whole reply into memory and
 * decodes it as UTF-8. IOExceptions reach the caller, and the connection is disconnected in every
 * case.
 */
package com.li.game.bird.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a body to the resource server and returns its answer as text.
 */
public class HttpUtil {

    public static String sendPost(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // HttpURLConnection throws an IOException here for an error status, so the caller gets
            // an exception rather than the error text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                content.write(buffer, 0, len);
            }
            in.close();
            return content.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

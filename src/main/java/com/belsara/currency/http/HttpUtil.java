/*
 * Sends one blocking HTTP request and returns the whole response body as a UTF-8 string. Any
 * status other than 200 is thrown as an IOException, so callers run it off the UI thread and
 * handle failure through the exception.
 */
package com.belsara.currency.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description    HTTP 连接：取回服务端返回的文本
 */
public class HttpUtil {

    private static final int TIMEOUT = 15000;

    /**
     * 请求 url，cmd 为请求方式（空时为 GET），jsonStr 非空时作为 UTF-8 请求体发出，返回 UTF-8 文本
     */
    public static String connect(String url, String cmd, String jsonStr) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(TextUtils.isEmpty(cmd) ? "GET" : cmd);
            if (!TextUtils.isEmpty(jsonStr)) {
                conn.setDoOutput(true);
                OutputStream body = conn.getOutputStream();
                body.write(jsonStr.getBytes("UTF-8"));
                body.close();
            }
            // Any code other than 200, including other 2xx codes such as 204, becomes an
            // IOException whose message carries the code, for example "HTTP 404".
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read returns -1 and buffers the whole body in memory;
            // decoding only after the loop keeps multi-byte UTF-8 characters from being split
            // across chunks.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and when any exception is thrown, so the connection is released
            // either way.
            conn.disconnect();
        }
    }
}

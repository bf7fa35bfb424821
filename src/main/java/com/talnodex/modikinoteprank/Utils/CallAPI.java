/*
 * Runs one blocking GET and reports exactly one of three callbacks on the caller's thread. The
 * answer goes to onCancelled if no answer arrived, onSuccess for 2xx, and onFailure otherwise,
 * each with the status and body text. BASE_URL is a mutable static, repointed by tests to a local
 * server.
 */
package com.talnodex.modikinoteprank.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the more-apps server; callers run them off the main thread.
 */
public class CallAPI {

    /**
     * The server's base address, by default the more-apps stand-in server on this machine.
     */
    public static String BASE_URL = System.getProperty("moreapps.url", "http://localhost:8080/");

    public interface ResultCallBack {
        void onSuccess(int responseCode, String strResponse);

        void onFailure(int responseCode, String strResponse);

        /**
         * No answer came: the connection could not be made or broke off.
         */
        void onCancelled();
    }

    /**
     * GETs BASE_URL + path + query. A 2xx answer goes to onSuccess, any other to onFailure.
     */
    public static void callGet(String query, String path, boolean useCaches, ResultCallBack callBack) {
        int code;
        boolean ok;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path + query).openConnection();
            conn.setUseCaches(useCaches);
            code = conn.getResponseCode();
            // Integer division: 204 / 100 = 2 succeeds, while 304 / 100 = 3 and 500 / 100 = 5 go
            // to onFailure.
            ok = code / 100 == 2;
            // getErrorStream can be null when an error has no body; read turns that into an empty
            // string.
            body = read(ok ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
        } catch (IOException e) {
            callBack.onCancelled();
            return;
        }
        if (ok) {
            callBack.onSuccess(code, body);
        } else {
            callBack.onFailure(code, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}

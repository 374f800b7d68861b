/*
 * Blocking HTTP helpers that must run off the main thread, which Android enforces for network
 * calls. GET hides every failure behind an empty string, while POST sends a form-encoded body and
 * throws on failure. Both read the whole reply into memory and decode it as UTF-8.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP for the background-thread requests of BaseFragment.
 */
public class HttpTools {

    public static String GetContent(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return read(conn.getInputStream());
        } catch (Exception e) {
            // Any failure, including an HTTP status of 400 or above (where getInputStream throws),
            // gives "", so callers cannot tell an error from an empty reply.
            return "";
        }
    }

    public static String GetContentByPost(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        // The body must already be form-encoded; it is sent as UTF-8 bytes.
        out.write(body.getBytes("UTF-8"));
        out.close();
        return read(conn.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n;
        while ((n = in.read(bytes)) > 0) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        // The reply is always decoded as UTF-8, whatever charset the server declares.
        return buffer.toString("UTF-8");
    }
}

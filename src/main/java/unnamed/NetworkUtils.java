/*
 * Static helpers. The connectivity checks read ConnectivityManager's active network, while request
 * and form make a blocking HTTP call with url-encoded values. request can't run on the main
 * thread, which is why InfoResponse.fetch runs it on a thread of its own.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The active network's state, and requests over it.
 */
public class NetworkUtils {
    /** The preferences file where the network receiver's handlers keep what they saw. */
    public static final String FILE = "network";

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Available means the network can be set up, which is a weaker test than isConnected.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The answer to a GET of the URL, or a POST of the form when there is one.
     */
    public static String request(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A form turns the request into a POST with that body; without one the connection
            // stays a GET.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, other 2xx codes included, becomes an IOException carrying
            // the status in its message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The \A delimiter makes the first token the whole stream, so the body is read in one
            // piece; an empty body gives "".
            Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return in.hasNext() ? in.next() : "";
        } finally {
            // The connection is released whether the request succeeds or throws.
            conn.disconnect();
        }
    }

    /**
     * The name, value pairs as a form or query.
     */
    public static String form(String... pairs) {
        StringBuilder sb = new StringBuilder();
        // The arguments alternate name, value and need an even count. Names go in as given and
        // values are encoded, so form("q", "a b", "n", "1") gives "q=a%20b&n=1".
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(Uri.encode(pairs[i + 1]));
        }
        return sb.toString();
    }
}

/*
 * Fetches a small JSON document about the power-info app over HTTP and keeps its four fields.
 * fetch builds the address, runs load on a new thread, blocks until that thread ends, then returns
 * the same object. Every field keeps its default (false or null) when the network is down, the
 * request fails or the JSON has no defaultUrl.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The short-link host's answer about the power-info app: whether its link is available and the
 * default and alternate download addresses. Unavailable when it can't be had.
 */
public class InfoResponse {
    private boolean available;
    private boolean alternate;
    private String defaultUrl;
    private String alternateUrl;

    /**
     * Asks the host (with the query, if given) and waits for its answer; the request runs on its
     * own thread, since callers may be on the main thread.
     */
    public static InfoResponse fetch(Context context, String url, String query) {
        final InfoResponse response = new InfoResponse();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return response;
        }
        // The query is appended after a '?', so url u with query a=1 gives u?a=1.
        final String address = query == null ? url : url + "?" + query;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                response.load(address);
            }
        });
        thread.start();
        try {
            // join makes fetch blocking. On an interrupt the flag is restored and the response is
            // returned as far as the thread has filled it.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return response;
    }

    private void load(String address) {
        try {
            JSONObject json = new JSONObject(NetworkUtils.request(address, null));
            defaultUrl = json.getString("defaultUrl");
            // A missing alternateUrl falls back to defaultUrl, so both addresses are set once
            // defaultUrl has been read.
            alternateUrl = json.optString("alternateUrl", defaultUrl);
            // Both flags read false when their keys are absent.
            alternate = json.optBoolean("useAlternate");
            available = json.optBoolean("available");
        } catch (Exception e) {
            AppLogger.warn("InfoResponse", "no answer from " + address + ": " + e);
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean useAlternateUrl() {
        return alternate;
    }

    public String getAlternateUrl() {
        return alternateUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }
}

/*
 * A process-wide singleton that downloads one APK, named after the last path segment of the
 * current url, into StorageUtils' download folder. The asked flag in a preferences file marks a
 * requested download until its file arrives, and the in-memory working flag marks a running
 * transfer thread. start sets both flags and download clears them, under the same lock. Each
 * finish posts to the main thread, where every registered listener is told once and removed, so a
 * screen must add itself again to hear the next result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the power-info app's package into the app's download folder and tells its listeners
 * (on the main thread, each once) how it went. A download once asked for stays running until the file has
 * arrived, also across restarts; when its transfer fails it waits until retried.
 */
public class PowerInfoDownloader {
    private static final String FILE = "power_info_download";
    private static final String ASKED = "asked";

    /**
     * Told on the main thread when the download has finished or failed.
     */
    public interface Listener {
        void onDownloadFinished(PowerInfoDownloader downloader, boolean success);
    }

    private static PowerInfoDownloader instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, because callers add listeners while the main thread iterates over the list
     * and removes from it.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private String url;
    private boolean working;

    private PowerInfoDownloader(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the url, which also moves the file getFile points to. The listener is
     * added unless it is already registered.
     */
    public static synchronized PowerInfoDownloader getInstance(Context context, String url,
            Listener listener) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PowerInfoDownloader(app);
        }
        instance.url = url;
        if (listener != null) {
            instance.addListener(listener);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Drops all listeners first, so only this one is told the next result.
     */
    public void setListener(Listener listener) {
        listeners.clear();
        addListener(listener);
    }

    /**
     * Starts the download when the user asks for it; else (asked false) retries one that was asked
     * for and isn't finished.
     */
    public void execute(boolean asked) {
        // With asked false, nothing starts unless a request is still pending in the preferences,
        // as after a failed transfer or a restart.
        if (asked || isRunning()) {
            start(asked);
        }
    }

    public synchronized void start(boolean asked) {
        // A file that is already present is reported as success at once, with no download, and the
        // asked flag is left as it is.
        if (isReady()) {
            tell(true);
            return;
        }
        if (asked) {
            prefs.edit().putBoolean(ASKED, true).apply();
        }
        // working stops a second call from starting another thread while one is transferring; the
        // request has still been recorded above.
        if (!working) {
            working = true;
            new Thread(this::download).start();
        }
    }

    /**
     * Goes on with a download already asked for: starts its transfer again unless it is going.
     */
    public void resume(boolean asked) {
        start(asked);
    }

    /**
     * Whether a download was asked for and its file hasn't arrived yet.
     */
    public boolean isRunning() {
        return prefs.getBoolean(ASKED, false);
    }

    /**
     * Whether a download asked for waits with no transfer going, as after a failed transfer.
     */
    public synchronized boolean isPaused() {
        return isRunning() && !working;
    }

    public boolean isReady() {
        // Only the final name counts; a partial download sits in the .part file and is not ready.
        return getFile().isFile();
    }

    /**
     * The downloaded file, null until it has arrived.
     */
    public String getFilePath() {
        return isReady() ? getFile().getPath() : null;
    }

    private File getFile() {
        return new File(StorageUtils.getDownloadDir(context), Uri.parse(url).getLastPathSegment() + ".apk");
    }

    private void download() {
        File file = getFile();
        // Bytes go to a .part file that is renamed at the end, so the final name only ever exists
        // for a complete transfer.
        File part = new File(file.getPath() + ".part");
        boolean success = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8192-byte chunks until the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // success follows the rename. If the rename fails, the .part file stays and the
            // attempt counts as failed.
            success = part.renameTo(file);
        } catch (IOException e) {
            AppLogger.warn("PowerInfoDownloader", "download failed: " + e);
        }
        // Under the lock, so start sees working and the asked flag change together. On failure
        // asked stays set, which makes isPaused true and lets execute(false) retry.
        synchronized (this) {
            if (success) {
                prefs.edit().remove(ASKED).apply();
            }
            working = false;
        }
        // The listeners are told outside the lock, through a post to the main thread.
        tell(success);
    }

    private void tell(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list copies on write, so removing during the loop is allowed and the loop
                // still walks its snapshot. Each listener is removed before it is called, so one
                // that adds itself back waits for the next result.
                for (Listener listener : listeners) {
                    listeners.remove(listener);
                    listener.onDownloadFinished(PowerInfoDownloader.this, success);
                }
            }
        });
    }
}

/*
 * A Handler bound to the main looper, so loadUsage always runs on the UI thread, whichever thread
 * sends message 1. The callback given to the constructor sees each message first and, by returning
 * true, keeps it from reaching handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.powermanager.usage.AppsPowerUsageRecent;

/**
 * Message 1 reloads the screen's usage.
 */
public class RefreshHandler extends Handler {
    private final AppsPowerUsageRecent activity;

    public RefreshHandler(AppsPowerUsageRecent activity, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadUsage();
        }
    }
}

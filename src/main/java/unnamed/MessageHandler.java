/*
 * A Handler bound to the main looper, so messages sent from any thread reach AdvanceActivity on
 * the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.powermanager.advanced.AdvanceActivity;

/**
 * The optimizer screen's messages; message 4: a battery session arrived, show it.
 */
public class MessageHandler extends Handler {
    public static final int SESSION_READY = 4;

    private final AdvanceActivity activity;

    public MessageHandler(AdvanceActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only SESSION_READY is handled, by calling doUpdateStorageInfo to show the session; any
        // other what code is dropped.
        if (msg.what == SESSION_READY) {
            AdvanceActivity.doUpdateStorageInfo(activity);
        }
    }
}

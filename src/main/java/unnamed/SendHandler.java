/*
 * Handles message 1 on whatever looper it is given: it takes msg.obj as the feedback text and
 * POSTs it as a form through QaLoader.request. A failure is only logged, other messages are
 * ignored, and the dialog passed to the constructor is not kept.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.powermanager.menu.FeedbackDialog;

import java.io.IOException;

/**
 * Runs on the feedback form's background looper: message 1 posts its text to the feedback server.
 */
public class SendHandler extends Handler {

    public SendHandler(FeedbackDialog dialog, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                QaLoader.request("feedback", NetworkUtils.form("text", (String) msg.obj));
            } catch (IOException e) {
                AppLogger.warn("SendHandler", "feedback: " + e);
            }
        }
    }
}

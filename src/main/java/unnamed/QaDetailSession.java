/*
 * Binds a thread id to the application context. submitQuestion stores a message in
 * FeedBackDatabase before queuing its upload on QaLoader's background thread. getCount reads the
 * size of the stored list anew on each call.
 */
package unnamed;

import android.content.Context;

/**
 * The messages this device sent in one thread: kept in FeedBackDatabase and posted to the server.
 */
public class QaDetailSession {
    private final String dialogId;
    private final Context context;

    private QaDetailSession(String dialogId, Context context) {
        this.dialogId = dialogId;
        this.context = context;
    }

    public static QaDetailSession open(String dialogId, Context context) {
        return new QaDetailSession(dialogId, context.getApplicationContext());
    }

    public int getCount() {
        return FeedBackDatabase.getInstance(context).getQuestions(dialogId).size();
    }

    public void submitQuestion(QaQuestion question) {
        FeedBackDatabase.getInstance(context).addQuestion(dialogId, question);
        QaLoader.getInstance(context).post(dialogId, question);
    }
}

/*
 * Wraps every feedback-server call in a task on one shared single-thread executor, so calls run
 * one at a time, in the order they were made, across all instances. Each task builds its form with
 * NetworkUtils.form and reads the answer through fetch or request. It turns the JSON into
 * HotQAItem, QaDialog or QaQuestion objects and calls the listener from that background thread, so
 * listeners that touch views must move to the UI thread themselves. Threads, both loaded and newly
 * opened, are also written to FeedBackDatabase.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Asks the feedback server on one background thread, in the order asked, and answers through the
 * listener given: the hot questions, the user's threads, a thread's messages, a new thread and a
 * new message.
 */
public class QaLoader {
    /**
     * Status codes passed to OnQaResultListener: OK when the server's answer was read, FAILED when
     * it was not.
     */
    public static final int OK = 0;
    public static final int FAILED = 1;
    private static final String TAG = "QaLoader";
    private static final String SERVER = "http://feedback.example/";
    /**
     * Static, so one worker thread serves every QaLoader and keeps requests strictly in order.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private static QaLoader instance;

    private final Context context;

    private QaLoader(Context context) {
        this.context = context;
    }

    public static synchronized QaLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new QaLoader(app);
        }
        return instance;
    }

    /**
     * One page of the hot questions, as HotQAItem.
     */
    public void load(final int op, final int page, final OnQaListResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                JSONArray array = fetch("hot?" + NetworkUtils.form("page", String.valueOf(page)));
                // A null list, not an empty one, tells the listener this page failed, while an
                // empty array from the server gives an empty list. The listener gets op, the page
                // asked for and the list.
                ArrayList<HotQAItem> list = array == null ? null : new ArrayList<HotQAItem>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    list.add(new HotQAItem(o.optString("question"), o.optString("answer")));
                }
                listener.onResult(op, page, list);
            }
        });
    }

    /**
     * One page of this device's threads, as QaDialog; each is kept in FeedBackDatabase.
     */
    public void load(final int op, final int page, final OnQaResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                JSONArray array = fetch("dialogs?" + NetworkUtils.form("device",
                        FeedBackManager.getInstance(context).getDeviceId(), "page", String.valueOf(page)));
                ArrayList<QaDialog> list = new ArrayList<QaDialog>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    QaDialog dialog = new QaDialog(o.optString("id"), o.optString("question"));
                    // Each thread is stored before it is passed on, so a QaSummaryAdapter built
                    // later lists it too.
                    FeedBackDatabase.getInstance(context).addDialog(dialog);
                    list.add(dialog);
                }
                // Unlike the other loads, a failure here gives an empty list with FAILED, so the
                // listener checks the status and not null.
                listener.onResult(op, array != null ? OK : FAILED, list);
            }
        });
    }

    /**
     * One page of the thread's messages, as QaQuestion.
     */
    public void load(final int op, final int page, final QaDialog dialog,
            final OnQaDetailResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                JSONArray array = fetch("questions?" + NetworkUtils.form("dialog", dialog.id, "page", String.valueOf(page)));
                ArrayList<QaQuestion> list = array == null ? null : new ArrayList<QaQuestion>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    QaQuestion question = new QaQuestion();
                    // Every message of the page gets the key that FeedBackManager derives from the
                    // thread's id.
                    question.dialogKey = FeedBackManager.getInstance(context).toDialogKey(dialog.id);
                    question.senderType = o.optString("sender");
                    question.questionId = o.optLong("id");
                    question.questionText = o.optString("text");
                    list.add(question);
                }
                listener.onResult(op, page, list);
            }
        });
    }

    /**
     * Opens a new thread with the question; the new QaDialog, kept in FeedBackDatabase, reaches
     * the listener with OK, or an empty list with FAILED.
     */
    public void submit(final int type, final int subType, final String contact, final String question,
            final OnQaResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                ArrayList<QaDialog> list = new ArrayList<QaDialog>();
                try {
                    // A POST, since a form is passed. The answer must be a JSON object with an id,
                    // or getString throws.
                    JSONObject o = new JSONObject(request("dialogs", NetworkUtils.form("device",
                            FeedBackManager.getInstance(context).getDeviceId(), "type", String.valueOf(type),
                            "subtype", String.valueOf(subType), "contact", contact, "question", question)));
                    QaDialog dialog = new QaDialog(o.getString("id"), question);
                    FeedBackDatabase.getInstance(context).addDialog(dialog);
                    list.add(dialog);
                } catch (Exception e) {
                    // Any failure, whether in the network or in the JSON, leaves the list empty,
                    // and that empty list turns into FAILED below.
                    AppLogger.warn(TAG, "new thread: " + e);
                }
                // op is always 0 for a new thread, and the status follows only from whether a
                // dialog was added.
                listener.onResult(0, list.isEmpty() ? FAILED : OK, list);
            }
        });
    }

    /**
     * Posts a message of the thread.
     */
    public void post(final String dialogId, final QaQuestion question) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    // A failure is only logged, and this method makes no second attempt.
                    request("questions", NetworkUtils.form("dialog", dialogId, "sender", question.senderType,
                            "id", String.valueOf(question.questionId), "text", question.questionText));
                } catch (IOException e) {
                    AppLogger.warn(TAG, "message: " + e);
                }
            }
        });
    }

    /**
     * The JSON array the server answers to a GET of the path, or null when it can't be had.
     */
    private static JSONArray fetch(String path) {
        try {
            // A null form makes request do a GET. An answer that is not a JSON array throws while
            // it is parsed, and that lands in the catch as well.
            return new JSONArray(request(path, null));
        } catch (Exception e) {
            AppLogger.warn(TAG, path + ": " + e);
            return null;
        }
    }

    /**
     * The feedback server's answer to the path: a GET, or a POST of the form when there is one.
     */
    static String request(String path, String form) throws IOException {
        // The server base ends in a slash, so the paths passed here have none at the front.
        return NetworkUtils.request(SERVER + path, form);
    }
}

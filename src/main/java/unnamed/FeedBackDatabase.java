/*
 * One SQLite file with two tables: dialogs keyed by thread id, and questions linked to a thread by
 * that id in their dialog column. Both come back in insertion order by rowid, and the helper is a
 * singleton on the application context.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The user's feedback threads (QaDialog) and the messages this device sent in each (QaQuestion).
 */
public class FeedBackDatabase extends SQLiteOpenHelper {
    private static final String NAME = "feedback.db";
    private static final String DIALOGS = "dialogs";
    private static final String QUESTIONS = "questions";

    private static FeedBackDatabase instance;

    private final Context context;

    private FeedBackDatabase(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising the version would leave the old
        // tables as they are.
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static synchronized FeedBackDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FeedBackDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on id is what lets addDialog ignore a repeated thread.
        db.execSQL("CREATE TABLE " + DIALOGS + " (id TEXT PRIMARY KEY, question TEXT)");
        // Questions have no key of their own, so adding the same message twice stores two rows.
        db.execSQL("CREATE TABLE " + QUESTIONS
                + " (dialog TEXT, dialog_key INTEGER, sender TEXT, question_id INTEGER, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A thread already kept under the same id is left as it is.
     */
    public void addDialog(QaDialog dialog) {
        ContentValues values = new ContentValues();
        values.put("id", dialog.id);
        values.put("question", dialog.question);
        // CONFLICT_IGNORE drops the insert when the id repeats, so the first question text is
        // kept.
        getWritableDatabase().insertWithOnConflict(DIALOGS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Null when no thread has the id.
     */
    public QaDialog findDialog(String id) {
        // Reuses readDialogs with an id filter; ids are unique, so at most one row matches.
        ArrayList<QaDialog> found = readDialogs("id = ?", new String[] { id });
        return found.isEmpty() ? null : found.get(0);
    }

    public ArrayList<QaDialog> getDialogs() {
        return readDialogs(null, null);
    }

    private ArrayList<QaDialog> readDialogs(String selection, String[] args) {
        ArrayList<QaDialog> list = new ArrayList<QaDialog>();
        // Ordered by rowid, so threads come back in the order they were first added.
        Cursor c = getReadableDatabase().query(DIALOGS, new String[] { "id", "question" }, selection, args,
                null, null, "rowid");
        while (c.moveToNext()) {
            list.add(new QaDialog(c.getString(0), c.getString(1)));
        }
        // The cursor is closed before returning, so callers get plain objects and no open cursor.
        c.close();
        return list;
    }

    public void addQuestion(String dialogId, QaQuestion question) {
        ContentValues values = new ContentValues();
        values.put("dialog", dialogId);
        values.put("dialog_key", question.dialogKey);
        values.put("sender", question.senderType);
        values.put("question_id", question.questionId);
        values.put("text", question.questionText);
        getWritableDatabase().insert(QUESTIONS, null, values);
    }

    public ArrayList<QaQuestion> getQuestions(String dialogId) {
        ArrayList<QaQuestion> list = new ArrayList<QaQuestion>();
        // A thread's messages come back in the order they were stored.
        Cursor c = getReadableDatabase().query(QUESTIONS,
                new String[] { "dialog_key", "sender", "question_id", "text" }, "dialog = ?",
                new String[] { dialogId }, null, null, "rowid");
        while (c.moveToNext()) {
            QaQuestion question = new QaQuestion();
            question.dialogKey = c.getLong(0);
            question.senderType = c.getString(1);
            question.questionId = c.getLong(2);
            question.questionText = c.getString(3);
            list.add(question);
        }
        c.close();
        return list;
    }
}

/*
 * Builds a QaQuestion from the input field and the open thread, hands it to the activity's
 * session, shows it in the list, then clears the field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.daldato.powermanager.feedback.QADialogDetailListActivity;

/**
 * Sends the typed text as a new question of the thread and shows it.
 */
public class DetailSendListener implements View.OnClickListener {
    private final QADialogDetailListActivity activity;

    public DetailSendListener(QADialogDetailListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        EditText input = QADialogDetailListActivity.inputEditOf(activity);
        String text = input.getText().toString();
        // Empty input sends nothing and leaves the list unchanged.
        if (text.length() == 0) {
            return;
        }
        FeedBackManager manager = FeedBackManager.getInstance(activity);
        QaQuestion question = new QaQuestion();
        // The thread id and the text are each turned into a numeric key by the same
        // FeedBackManager method.
        question.dialogKey = manager.toDialogKey(QADialogDetailListActivity.dialogOf(activity).id);
        question.senderType = "usr";
        question.questionId = manager.toDialogKey(text);
        question.questionText = text;
        QADialogDetailListActivity.sessionOf(activity).submitQuestion(question);
        QADialogDetailListActivity.adapterOf(activity).add(question);
        // Cleared last, after the text has been read and used.
        input.setText("");
    }
}

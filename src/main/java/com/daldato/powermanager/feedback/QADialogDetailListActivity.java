/*
 * Chat-style view of one feedback dialog, chosen by the dialogId extra. onCreate looks up the
 * stored dialog and opens a QaDetailSession for it. If the session holds no entries, the initial
 * question from the DIALOG_INIT_QUES extra is submitted. Every resume reloads page 1 through
 * QaLoader, and results are applied by DetailUpdateTask on the UI thread. Static accessors let
 * other classes reach the input field, dialog, session and adapter, and trigger a submit or
 * reload.
 */
package com.daldato.powermanager.feedback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.MainTitle;

import java.util.ArrayList;

import unnamed.BaseListActivity;
import unnamed.DetailBackListener;
import unnamed.DetailSendListener;
import unnamed.DetailUpdateTask;
import unnamed.FeedBackDatabase;
import unnamed.FeedBackManager;
import unnamed.OnQaDetailResultListener;
import unnamed.QaDetailAdapter;
import unnamed.QaDetailSession;
import unnamed.QaDialog;
import unnamed.QaLoader;
import unnamed.QaQuestion;

public class QADialogDetailListActivity extends BaseListActivity implements  OnQaDetailResultListener{

    private String dialogId;
    private int page;
    private MainTitle titleBar;
    private QaDetailAdapter adapter;
    private EditText inputEdit;
    private String initQuestion;
    private long questionKey;
    private QaDetailSession session;
    private QaDialog dialog;

    public static EditText inputEditOf(QADialogDetailListActivity activity) {
        return activity.inputEdit;
    }

    public static QaDialog dialogOf(QADialogDetailListActivity activity) {
        return activity.dialog;
    }

    public static QaDetailSession sessionOf(QADialogDetailListActivity activity) {
        return activity.session;
    }

    public static void doSubmitQuestion(QADialogDetailListActivity activity) {
        activity.submitQuestion();
    }

    public static QaDetailAdapter adapterOf(QADialogDetailListActivity activity) {
        return activity.adapter;
    }

    public static void doLoadQuestions(QADialogDetailListActivity activity) {
        activity.loadQuestions();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_qa_dialog_page);

        titleBar = (MainTitle) findViewById(R.id.battery_message_titlebar);
        titleBar.setTitleText(R.string.feed_back);
        titleBar.setLeftButtonIcon(R.drawable.back_button);
        titleBar.setLeftButtonOnclickListener(new DetailBackListener(this));

        dialogId = getIntent().getStringExtra("dialogId");
        initQuestion = getIntent().getStringExtra("DIALOG_INIT_QUES");
        // The key is derived from the initial question text and later becomes the submitted
        // question's id.
        questionKey = FeedBackManager.getInstance(getApplicationContext()).toDialogKey(initQuestion);
        dialog = FeedBackDatabase.getInstance(this).findDialog(dialogId);

        session = QaDetailSession.open(dialogId, this);
        // The session is opened first because submitQuestion uses it. A count of 0 triggers
        // sending the initial question, so reopening a dialog that already has entries does not
        // send it again.
        if (session.getCount() == 0) {
            submitQuestion();
        }

        adapter = new QaDetailAdapter(dialogId,this);
        setListAdapter(adapter);
        //get input EditText
        inputEdit = (EditText) findViewById(R.id.chat_window_input);
        Button sendButton = (Button)findViewById(R.id.chat_window_send_button);
        sendButton.setOnClickListener(new DetailSendListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        loadQuestions();
    }

    private void loadQuestions() {
        page = 1;
        // Always requests op 1 and page 1 for this dialog, so each reload starts from the first
        // page.
        QaLoader.getInstance(this).load(1,1,dialog,this);
    }

    @Override
    public void onResult(int op, int page, ArrayList list) {
        runOnUiThread(new DetailUpdateTask(this,op,page,list));
    }

    /**
     * The question text is always initQuestion, not the input field. dialogKey is derived from
     * dialogId, while questionId comes from the question text, both through toDialogKey.
     */
    private void submitQuestion() {
        QaQuestion question = new QaQuestion();
        question.dialogKey = FeedBackManager.getInstance(getApplicationContext()).toDialogKey(dialogId);
        question.senderType = "usr";
        question.questionId = questionKey;
        question.questionText = initQuestion;
        session.submitQuestion(question);
    }

}

/*
 * Collects feedback text and a contact string, keeps a draft in the "feedback" shared preferences,
 * and hands the text to a background handler for sending. onCreate restores the draft from the
 * saved instance state when there is one, and otherwise from preferences. It then starts a
 * dedicated handler thread whose looper drives SendHandler. Send saves the draft, posts message 1
 * with the combined text and closes. Cancel and Back both clear the draft before closing. The
 * static accessors let helpers such as the text watcher reach the send button and the save
 * methods.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldato.powermanager.R;

import unnamed.ContentTextWatcher;
import unnamed.SendHandler;

public class FeedbackDialog extends Activity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    private Button sendButton;
    private Button cancelButton;

    private Handler sendHandler;

    // Accessors for classes outside this package
    public static Button getSendButton(FeedbackDialog dialog) {
        return dialog.sendButton;
    }

    public static void saveDialogContent(FeedbackDialog dialog, String content) {
        dialog.saveContent(content);
    }

    public static void saveDialogContact(FeedbackDialog dialog, String contact) {
        dialog.saveContact(contact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);

        String savedContent;
        String savedContact;
        if (savedInstanceState != null) {
            savedContent = savedInstanceState.getString("content");
            savedContact = savedInstanceState.getString("contact");

            // The bundle is checked only for "content": a missing content key clears both fields,
            // but a missing contact alone stays null.
            if (savedContent == null) {
                savedContent = savedContact = "";
            }
        } else {
            savedContent = getSavedContent();
            savedContact = getSavedContact();
        }

        contentEdit = (EditText)findViewById(R.id.content);
        contentEdit.setText(savedContent);
        contactEdit = (EditText)findViewById(R.id.contact);
        contactEdit.setText(savedContact);
        sendButton = (Button)findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        // Send starts disabled when the restored text is empty, so an empty draft cannot be sent
        // right away.
        sendButton.setEnabled(savedContent != null && savedContent.length() > 0);

        // A new thread is created on each onCreate, keeping the send off the UI thread; it ends
        // at onDestroy.
        HandlerThread thread = new HandlerThread("feedback-send");
        thread.start();

        sendHandler = new SendHandler(this, thread.getLooper());
    }

    private String getSavedContent() {
        return getSharedPreferences("feedback",
                MODE_PRIVATE).getString("content", "");
    }

    private String getSavedContact() {
        return getSharedPreferences("feedback",
                MODE_PRIVATE).getString("contact", "");
    }

    private void saveContent(String content) {
        SharedPreferences.Editor editor = getSharedPreferences("feedback",
                MODE_PRIVATE).edit();
        editor.putString("content", content);
        editor.commit();
    }

    private void saveContact(String contact) {
        SharedPreferences.Editor editor = getSharedPreferences("feedback",
                MODE_PRIVATE).edit();
        editor.putString("contact", contact);
        editor.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null checks cover a save request made before the views were found in onCreate.
        if (contentEdit != null) {
            outState.putString("content", contentEdit.getText().toString());
        }
        if (contactEdit != null) {
            outState.putString("contact", contactEdit.getText().toString());
        }
    }

    public void onClick(View v) {
        if (v == sendButton) {
            String content = contentEdit.getText().toString();
            String contact = contactEdit.getText().toString();

            String msg = getString(R.string.feedback_msg);

            // Empty content does nothing: the draft is not saved and the screen stays open. An
            // empty contact is still allowed.
            if (content.length() > 0) {
                saveContent(content);
                saveContact(contact);

                // The message is content, a space, the feedback_msg string, then contact with no
                // separator. With content "slow" and contact "123" it reads "slow " followed by
                // that string and then "123".
                Message m = sendHandler.obtainMessage(1,
                        content + " " + msg + contact);
                sendHandler.sendMessage(m);

                finish();
            }
        } else if (v == cancelButton) {
            // Cancel wipes the stored draft, so the next open starts empty; a sent draft is kept
            // instead.
            saveContent("");
            saveContact("");

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A send already queued is still delivered before the thread ends.
        sendHandler.getLooper().quitSafely();
    }

    @Override
    public void onBackPressed() {
        saveContent("");
        saveContact("");

        finish();
    }
}

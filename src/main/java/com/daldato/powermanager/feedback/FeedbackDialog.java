/*
 * Shows an editable feedback dialog with a content field and a contact field, both prefilled from
 * the private SharedPreferences file "feedback" under the keys "content" and "contact". The
 * constructor inflates the layout, attaches submit and cancel listeners, a contact focus listener
 * and a content text watcher, each given this dialog. Those helper classes reach the dialog's
 * fields, context, handler and save methods only through the public static accessors. The submit
 * button starts enabled only when the stored content draft is non-empty.
 */
package com.daldato.powermanager.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.BaseDialog;
import unnamed.FeedbackCancelListener;
import unnamed.FeedbackContactFocusListener;
import unnamed.FeedbackContentWatcher;
import unnamed.FeedbackHandler;
import unnamed.FeedbackSubmitListener;
import unnamed.PrefsUtils;
import unnamed.ResourceHolder;

public class FeedbackDialog extends BaseDialog {
	private static final String FEEDBACK = "feedback";
	private static final String CONTENT = "content";
	private static final String CONTACT = "contact";

	private EditText contentField;
	private EditText contactField;

	/**
	 * Initialized with the instance fields after super(context) returns, so it already exists when
	 * the constructor body hands this dialog to the listeners that read it through getHandler.
	 */
	private Handler handler = new FeedbackHandler(this);

	// Accessors used by the dialog's handler and listener classes.
	public static Handler getHandler(FeedbackDialog dialog) {
		return dialog.handler;
	}

	public static void persistContent(FeedbackDialog dialog, String content) {
		dialog.saveContent(content);
	}

	public static Context getContextOf(FeedbackDialog dialog) {
		return dialog.context;
	}

	public static void persistContact(FeedbackDialog dialog, String contact) {
		dialog.saveContact(contact);
	}

	/**
	 * Same result as getContextOf, dialogContext and ownerContext: each returns the context field
	 * inherited from BaseDialog.
	 */
	public static Context contextOf(FeedbackDialog dialog) {
		return dialog.context;
	}

	public static Context dialogContext(FeedbackDialog dialog) {
		return dialog.context;
	}

	public static EditText getContentField(FeedbackDialog dialog) {
		return dialog.contentField;
	}

	public static EditText getContactField(FeedbackDialog dialog) {
		return dialog.contactField;
	}

	public static Context ownerContext(FeedbackDialog dialog) {
		return dialog.context;
	}

	/**
	 * Returns the submitButton field inherited from BaseDialog, whose enabled state the
	 * constructor sets from the stored draft.
	 */
	public static Button getSubmitButton(FeedbackDialog dialog) {
		return dialog.submitButton;
	}

	public FeedbackDialog(Context context) {
		super(context);

		LayoutInflater li = getLayoutInflater();
		View contentView = li.inflate(ResourceHolder.layout.feedback_dialog_layout, null);
		setBody(contentView);
		setTitle(ResourceHolder.string.feedback_dialog_title);

		// The listeners only keep a reference here; contentField and contactField are assigned
		// below, so the listeners must not read them during construction.
		setPositiveButton(ResourceHolder.string.submit_text, new FeedbackSubmitListener(this));
		setNegativeButton(ResourceHolder.string.cancel, new FeedbackCancelListener(this));
		// Both loads fall back to "" when nothing was saved, so a first open shows empty fields.
		String content = loadContent();
		String contact = loadContact();

		contentField = (EditText) contentView
				.findViewById(ResourceHolder.id.feedback_content);
		contentField.setText(content);

		contactField = (EditText) contentView
				.findViewById(ResourceHolder.id.feedback_contact);
		contactField.setText(contact);

		Resources res = this.context.getResources();
		final String contactHint = res
				.getString(ResourceHolder.string.feedback_mail_edit_hint);

		// The hint text is resolved once here and handed to the focus listener as a plain string.
		contactField.setOnFocusChangeListener(new FeedbackContactFocusListener(this, contactHint));
		contentField.addTextChangedListener(new FeedbackContentWatcher(this));

		// An empty stored draft ("") gives length 0, so the button starts disabled; a saved draft
		// such as "abc" enables it immediately.
		submitButton.setEnabled(content != null && content.length() > 0);
	}

	private String loadContent() {
		// All four load and save helpers open the same private "feedback" file, so saved drafts
		// survive across dialog instances.
		SharedPreferences prefs = context.getSharedPreferences(FEEDBACK, Context.MODE_PRIVATE);
		return prefs.getString(CONTENT, "");
	}

	private String loadContact() {
		SharedPreferences prefs = context.getSharedPreferences(FEEDBACK, Context.MODE_PRIVATE);
		return prefs.getString(CONTACT, "");
	}

	private void saveContent(String content) {
		SharedPreferences prefs = context.getSharedPreferences(FEEDBACK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CONTENT, content);
		// The edit is written through PrefsUtils.apply instead of being applied on the editor
		// directly; saveContact below does the same.
		PrefsUtils.apply(editor);
	}

	private void saveContact(String contact) {
		SharedPreferences prefs = context.getSharedPreferences(FEEDBACK, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(CONTACT, contact);
		PrefsUtils.apply(editor);
	}
}

/*
 * Feedback form where the user picks a question type and subtype, enters contact and details, can
 * pick an image, and submits. The type pickers are opened by listener classes. Their replies come
 * back through onActivityResult: request code 0 for the type and 1 for the subtype. Each reply's
 * SelectedItem index is stored in typeIndex or subTypeIndex, and its SelectedValue text is shown
 * in the matching selector view. Static accessors let other classes read those fields and views
 * and set the ready flag. Server replies arrive in onResult and are shown on the UI thread.
 */
package com.daldato.powermanager.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.FeedBackDatabase;
import unnamed.FeedBackManager;
import unnamed.OnQaResultListener;
import unnamed.PickImageListener;
import unnamed.SelectSubTypeListener;
import unnamed.SelectTypeListener;
import unnamed.ShowResultTask;
import unnamed.SubmitListener;

public class FeedBackFillInPage extends Activity implements  OnQaResultListener{

    private Button btn_submit;
    /**
     * Starts true, is set back to true on every resume, and other classes change it through
     * setReady.
     */
    private boolean ready = true;
    private int typeIndex = 0;
    private int subTypeIndex = 0;
    private String typeHint;
    private String detailHint;
    private TextView typeView;
    private TextView subTypeView;
    private FeedBackDatabase feedBackDatabase;
    public String contact;

    public static int typeIndexOf(FeedBackFillInPage page) {
        return page.getTypeIndex();
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setReady(FeedBackFillInPage page, boolean ready) {
        page.ready = ready;
        return ready;
    }

    public static int subTypeIndexOf(FeedBackFillInPage page) {
        return page.getSubTypeIndex();
    }

    public static boolean isReady(FeedBackFillInPage page) {
        return page.ready;
    }

    public static Button submitButtonOf(FeedBackFillInPage page) {
        return page.btn_submit;
    }

    public static TextView typeViewOf(FeedBackFillInPage page) {
        return page.typeView;
    }

    public static TextView subTypeViewOf(FeedBackFillInPage page) {
        return page.subTypeView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_fragment_layout_2);

        typeHint =getResources().getString(R.string.feedback_type_hint);
        detailHint = getResources().getString(R.string.feedback_detail_hint);

        feedBackDatabase = FeedBackDatabase.getInstance(this);
        contact = FeedBackManager.getInstance(getApplicationContext()).getContact();

        typeView= (TextView)findViewById(R.id.question_type_selector);
        subTypeView= (TextView)findViewById(R.id.question_subtype_selector);

        String itemSelectorHint = getResources().getString(R.string.question_type);
        String subItemSelectorHint = getResources().getString(R.string.question_subtype);
        typeView.setText(itemSelectorHint);
        subTypeView.setText(subItemSelectorHint);
        typeView.setOnClickListener(new SelectTypeListener(this));
        subTypeView.setOnClickListener(new SelectSubTypeListener(this));

        EditText et_contact = (EditText) findViewById(R.id.edit_question_email);
        EditText et_detail_info = (EditText) findViewById(R.id.edit_question_body);

        // The contact comes from FeedBackManager. A null contact leaves the field as the layout
        // defines it.
        if (contact != null) {
            et_contact.setText(contact);
        } 

        btn_submit = (Button) findViewById(R.id.submit_btn);
        Button pickImageButton = (Button) findViewById(R.id.transmit_btn);

        pickImageButton.setOnClickListener(new PickImageListener(this));
        // The submit listener gets both edit fields and the unselected-type hint that typeView
        // starts with. It reads their contents when clicked, not now.
        btn_submit.setOnClickListener(new SubmitListener(this,et_contact,et_detail_info,itemSelectorHint));
    }

    /**
     * Consumes every touch that reaches the activity.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the current
        // selection unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Request code 0 updates the type and 1 the subtype. Any other code is ignored.
        if (requestCode == 0) {
            applySelectedType(result);
        } else if (requestCode == 1) {
            applySelectedSubType(result);
        }
    }

    /**
     * SelectedItem defaults to 0 when absent. A RESULT_OK reply must carry extras, or
     * bundle.getInt throws a NullPointerException.
     */
    private void applySelectedType(Intent result) {
        Bundle bundle = result.getExtras();
        typeIndex = bundle.getInt("SelectedItem", 0);
        typeView.setText(bundle.getString("SelectedValue"));
    }

    /**
     * Same as the type case, but updates subTypeIndex and subTypeView.
     */
    private void applySelectedSubType(Intent result) {
       Bundle bundle = result.getExtras();
       subTypeIndex = bundle.getInt("SelectedItem", 0);
       subTypeView.setText(bundle.getString("SelectedValue"));
    }

    private int getTypeIndex() {
        return typeIndex;
    }

    private int getSubTypeIndex() {
        return subTypeIndex;
    }
    @Override
    protected void onResume() {
        super.onResume();
        ready = true;
    }

    /**
     * Only the code is passed on; op and list are unused. runOnUiThread keeps the view update on
     * the UI thread.
     */
    @Override
    public void onResult(int op, int code, ArrayList list) {
        AppLogger.debug("NewFeedBack", "call back");
        runOnUiThread(new ShowResultTask(this, code));
    }
 }

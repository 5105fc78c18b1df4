/*
 * Lists the user's feedback dialogs through an adapter over FeedBackDatabase. It has an add
 * button, and clicking an item opens the detail screen. A loading header is added only when the
 * adapter starts empty. Each resume asks QaLoader for page 1 with op 0, and SummaryUpdateTask
 * applies the returned code and list on the UI thread.
 */
package com.daldato.powermanager.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

import unnamed.BaseListActivity;
import unnamed.OnQaResultListener;
import unnamed.QaLoader;
import unnamed.QaDialog;
import unnamed.QaSummaryAdapter;
import unnamed.SummaryAddListener;
import unnamed.FeedBackDatabase;
import unnamed.SummaryUpdateTask;

public class QADialogSummuryListActivity extends BaseListActivity  implements AdapterView.OnItemClickListener,OnQaResultListener{

    private QaSummaryAdapter adapter;
    private View  emptyHeader;

    public static View emptyHeaderOf(QADialogSummuryListActivity activity) {
        return activity.emptyHeader;
    }

    public static QaSummaryAdapter adapterOf(QADialogSummuryListActivity activity) {
        return activity.adapter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_qa_dialog_summury_page);

        adapter = createAdapter();

        // The header is added before setListAdapter, as older ListView versions require. A list
        // that already has stored dialogs gets no header.
        if (adapter.isEmpty()) {
            LayoutInflater li = LayoutInflater.from(getApplicationContext());
            emptyHeader = li.inflate(R.layout.feedback_listview_item_loading, null);
            TextView info_text = (TextView) emptyHeader.findViewById(R.id.list_item_info_text);
            info_text.setText(R.string.feedback_summury_loading);
            getListView().addHeaderView(emptyHeader);
        }

        setListAdapter(adapter);

        findViewById(R.id.add_btn).setOnClickListener(new SummaryAddListener(this));

        getListView().setOnItemClickListener(this);
    }

    private QaSummaryAdapter createAdapter() {
        return new QaSummaryAdapter(this,FeedBackDatabase.getInstance(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        QaLoader.getInstance(this).load(0,1,this);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // Clicks are ignored while the adapter is empty, including clicks on the loading header.
        if (adapter.isEmpty())
            return;
        Intent intent = new Intent(this,QADialogDetailListActivity.class);
        QaDialog item = (QaDialog) adapter.getItem(position);
        // The detail screen reads these two extras back as its dialog id and initial question.
        intent.putExtra("dialogId", item.id);
        intent.putExtra("DIALOG_INIT_QUES", item.question);
        startActivity(intent);
    }

    @Override
    public void onResult(int op, int code, ArrayList list) {
        // op is unused; only the code and list are passed to the task.
        runOnUiThread(new SummaryUpdateTask(this,code,list));
    }
}

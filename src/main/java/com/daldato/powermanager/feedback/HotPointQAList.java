/*
 * Lists popular questions and answers through a SimpleAdapter over the public items list, with a
 * loading header shown at the top. onCreate asks QaLoader for page 1 with op 0. onResult passes
 * op, page and the new items to HotPointUpdateTask on the UI thread, and the static accessors give
 * outside classes the header view and adapter.
 */
package com.daldato.powermanager.feedback;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

import unnamed.OnQaListResultListener;
import unnamed.QaLoader;
import unnamed.HotPointUpdateTask;

public class HotPointQAList extends ListActivity implements OnQaListResultListener {

    private int page;
    private View headerView;
    private SimpleAdapter adapter;
    public ArrayList items;

    public static View headerViewOf(HotPointQAList list) {
        return list.headerView;
    }

    public static SimpleAdapter adapterOf(HotPointQAList list) {
        return list.adapter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_hot_qa_page);
        LayoutInflater li = LayoutInflater.from(this.getApplicationContext());
        headerView = li.inflate(R.layout.feedback_listview_item_loading, null);
        TextView info_text = (TextView)headerView.findViewById(R.id.list_item_info_text);
        info_text.setText(R.string.feedback_hot_qa_loading);
        // The header is added before setListAdapter below, as older ListView versions require.
        getListView().addHeaderView(headerView);

        items = createItemList();
        page = 1;
        QaLoader.getInstance(this).load(0, page, this);

        // Each map in items must hold the keys ASK_TEXT and ANS_TEXT, which bind to text_ask and
        // text_ans.
        adapter = new SimpleAdapter(this,items,
                        R.layout.feedback_listview_hot_qa_item,
                        new String[] { "ASK_TEXT", "ANS_TEXT" }, new int[] {
                            R.id.text_ask, R.id.text_ans
                        });
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private ArrayList createItemList() {
        // Starts empty with capacity 1, and entries are added later.
        return new ArrayList(1);
    }

    @Override
    public void onResult(int op, int page, ArrayList items) {
        runOnUiThread(new HotPointUpdateTask(this,op,page,items));
    }

}

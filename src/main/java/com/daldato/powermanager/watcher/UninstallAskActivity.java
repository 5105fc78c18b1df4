/*
 * Shows a single-choice list of uninstall reasons loaded from a string array, with an uninstall
 * button whose label follows the chosen row, and reports each outcome as a stats event. The
 * one-element array lastPos holds the current row: the list click listener writes it and the
 * uninstall button reads it when reporting. Cancel reports code 3, Back reports its own event, and
 * opening the screen reports one as well. Both buttons finish the activity after reporting.
 */
package com.daldato.powermanager.watcher;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.daldato.powermanager.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatsReporter;

public class UninstallAskActivity extends Activity {

    /**
     * Used only inside onCreate to show the reasons and their check state.
     */
    private ListView listView; // 原因列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ds_uninstall_ask_activity);
        StatsReporter.reportEvent(this, "undashi", "unpop", 1);
        // 获取原因
        Resources res = this.getResources();
        String[] reasonsText = res.getStringArray(R.array.ds_unins_reasons);
        List<String> reasons = new ArrayList<String>();
        for (String s : reasonsText) {
            reasons.add(s);
        }

     // 初始时默认选择第一个
        final int[] lastPos = {
            0
        };
        // 获取按钮提示文字数组
        final String[] btnTips = res.getStringArray(R.array.ds_uninstall_ask_btn_tips);
        // 获取“卸载”按钮
        final Button btnUn = (Button) this.findViewById(R.id.ds_uninstall_ask_uninstall);
        // The tips array is indexed by list row, so it needs at least as many entries as the
        // reasons array. Row 0 starts selected, so its tip is shown first.
        btnUn.setText(btnTips[0]);
        btnUn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // lastPos[0] stays 0 until another row is clicked, so the reported code is the
                // index of the row last chosen.
                UninstallAskActivity.this.reportChoice(lastPos[0] );
                finish();
            }
        });
        this.findViewById(R.id.ds_uninstall_ask_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 3 is passed to reportChoice so that cancel is sent as its own event, apart
                // from rows 0 to 2.
                UninstallAskActivity.this.reportChoice(3);
                finish();
            }
        });
        listView = (ListView) this.findViewById(R.id.ds_uninstall_ask_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.ds_sigle_choice_item, R.id.ds_text, reasons));
        listView.setOnItemClickListener(new OnItemClickListener() {
            // 点击不同的原因后，更改提示文字
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position,
                    long id) {
                // 防止重复点击相同位置
                if (position != lastPos[0]) {
                    lastPos[0] = position;
                    btnUn.setText(btnTips[position]);
                }

            }
        });
        // Checks row 0 to match the initial lastPos value and button text. Single-choice mode
        // moves the check mark on later clicks.
        listView.setItemChecked(0, true);
    }

    // 上报用户选择
    private void reportChoice(int position) {
        String eventName= null;
        // Codes 0 to 3 each map to one event name. Any other code leaves eventName null, and it is
        // passed to the reporter as is.
        switch (position) {
           case 0:
               eventName = "unsm";
               break;
           case 1:
               eventName = "unsp";
               break;
           case 2:
               eventName = "unfl";
               break;
           case 3:
               eventName = "unwa";
               break;
        default:
            break;
        }
        StatsReporter.reportEvent(this, "undashi", eventName, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is reported before the default handling runs. Returning super's result keeps
            // the normal Back behaviour.
            StatsReporter.reportEvent(this, "undashi", "unba", 1);
        }
        return super.onKeyDown(keyCode, event);
    }

}

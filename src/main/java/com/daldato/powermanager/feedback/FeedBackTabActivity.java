/*
 * Feedback screen with a title bar and two tabs, a dialog summary list and a hot questions list,
 * each hosted as its own activity. Opening it first clears the unread feedback count and calls
 * StatsReporter, then builds the title bar and tabs.
 */
package com.daldato.powermanager.feedback;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.MainTitle;

import unnamed.FeedBackManager;
import unnamed.StatsReporter;
import unnamed.TabBackListener;

public class FeedBackTabActivity extends TabActivity{

    private TabHost tabHost;
    private MainTitle titleBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        //直接清空未读计数
        FeedBackManager.getInstance(getApplicationContext()).setUnreadCount(0);
        StatsReporter.report(this);
        titleBar = (MainTitle)findViewById(R.id.battery_message_titlebar);
        titleBar.setTitleText(R.string.feed_back);
        titleBar.setLeftButtonIcon(R.drawable.back_button);
        titleBar.setLeftButtonOnclickListener(new TabBackListener(this));

        // createTabSpec reads the tabHost field, so the field must be assigned before any tab is
        // built.
        tabHost = getTabHost();
        tabHost.addTab(createTabSpec("QADialogSummuryListActivity"));
        tabHost.addTab(createTabSpec("HotPointQAList"));
        // Tab 0, the dialog summary list, is shown first.
        tabHost.setCurrentTab(0);
    }

    /**
     * Maps a fixed name to a tab whose tag and indicator text are the localized title, and whose
     * content launches the matching activity. An unrecognised name returns null.
     */
    private TabHost.TabSpec createTabSpec(String activity) {
        TabHost.TabSpec tab = null;
        if(activity.equals("QADialogSummuryListActivity")) {
            String tabName = getResources().getString(R.string.feedback_dialog_summury);
            tab = tabHost.newTabSpec(tabName).setIndicator(createIndicatorView(tabName)).setContent(
                            new Intent(this,QADialogSummuryListActivity.class));
        }else if(activity.equals("HotPointQAList")) {
            String tabName = getResources().getString(R.string.feedback_hot_qa);
            tab = tabHost.newTabSpec(tabName).setIndicator(createIndicatorView(tabName)).setContent(
                            new Intent(this,HotPointQAList.class));
        }
        return tab;
    }

    /**
     * Inflates the indicator layout without a parent and writes the label into its
     * common_dialog_title view.
     */
    private View createIndicatorView(String label) {
        View indicator = getLayoutInflater().inflate(R.layout.tab_indicator_qadialog, null);
        TextView textView = (TextView)indicator.findViewById(R.id.common_dialog_title);
        textView.setText(label);
        return indicator;
    }

}

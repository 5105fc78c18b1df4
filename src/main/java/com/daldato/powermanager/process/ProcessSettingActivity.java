/*
 * A settings screen for process cleanup. onResume shows whether automatic cleanup is enabled, read
 * from the CleanupSettings instance obtained in onCreate, and row taps open other screens. The
 * auto-cleanup row opens AppWhiteListActivity and the cleanup-detail row opens
 * AutoCleanupSettings. The interval and notification rows have empty branches, so taps on them do
 * nothing.
 */
package com.daldato.powermanager.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.menu.AppWhiteListActivity;
import com.daldato.powermanager.menu.AutoCleanupSettings;

import unnamed.CleanupSettings;

public class ProcessSettingActivity extends Activity implements View.OnClickListener {
    private CleanupSettings settings;
    private TextView autoCleanupText;
    private TextView whiteListText;
    private TextView summaryText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_setting_activity);

        findViewById(R.id.layout_auto_cleanup).setOnClickListener(this);
        findViewById(R.id.layout_cleanup_interval).setOnClickListener(this);
        whiteListText = (TextView) findViewById(R.id.white_list);
        findViewById(R.id.layout_cleanup_detail).setOnClickListener(this);
        autoCleanupText = (TextView) findViewById(R.id.auto_cleanup);
        findViewById(R.id.layout_show_notication).setOnClickListener(this);
        summaryText = (TextView) findViewById(R.id.summary);
        // This must be set here, before onResume reads it.
        settings = CleanupSettings.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The setting is read on every resume, so a change made in a screen opened from here shows
        // up on return.
        if (settings.isAutoCleanupEnabled()) {
            autoCleanupText.setText(R.string.enable);
        } else {
            autoCleanupText.setText(R.string.disable);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Rows are told apart by view id, and a view that matches none of the four ids is ignored.
        if (viewId == R.id.layout_auto_cleanup) {
            startActivity(new Intent(this, AppWhiteListActivity.class));
        } else if (viewId == R.id.layout_cleanup_interval) {

        } else if (viewId == R.id.layout_cleanup_detail) {
            startActivity(new Intent(this, AutoCleanupSettings.class));
        } else if (viewId == R.id.layout_show_notication) {

        }
    }
}

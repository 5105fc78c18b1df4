/*
 * Shows the stored auto-cleanup flag in a check box and saves every change to it at once through
 * CleanupSettings.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldato.powermanager.R;

import unnamed.CleanupSettings;

/**
 * One switch: whether background apps are cleaned up automatically.
 */
public class AutoCleanupSettings extends Activity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_cleanup_settings);

        CheckBox autoCleanup = (CheckBox) findViewById(R.id.auto_cleanup_switch);
        // The stored value is set before the listener is attached, so loading it does not trigger
        // a save.
        autoCleanup.setChecked(CleanupSettings.getInstance(this).isAutoCleanupEnabled());
        autoCleanup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CleanupSettings.getInstance(this).setAutoCleanupEnabled(isChecked);
    }
}

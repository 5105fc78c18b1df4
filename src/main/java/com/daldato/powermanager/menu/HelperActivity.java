/*
 * Shows the help text in a padded text view built in code, with no layout file.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.powermanager.R;

/**
 * The help screen: how the app saves power.
 */
public class HelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding is in pixels, 32 on every side.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.helper_text);
        setContentView(text);
    }
}

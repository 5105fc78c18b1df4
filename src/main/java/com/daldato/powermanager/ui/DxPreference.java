/*
 * Turns a row click into a PreferenceClickListener call that receives the row itself.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PreferenceClickListener;

/**
 * Settings row whose clicks go to a PreferenceClickListener.
 */
public class DxPreference extends SettingsViewPreference {

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceClickListener(final PreferenceClickListener listener) {
        // Setting a listener replaces any earlier click listener on this view, since a view holds
        // only one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreferenceClick(DxPreference.this);
            }
        });
    }
}

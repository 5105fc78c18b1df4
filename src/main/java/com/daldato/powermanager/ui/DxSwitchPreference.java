/*
 * A switch row whose checked state is driven by the caller rather than by clicks.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Switch row that does not flip itself: its listener shows the new on/off state through
 * setEnabled, and isChecked reads it back.
 */
public class DxSwitchPreference extends DxPreference {

    public DxSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click goes to the listener instead of toggling.
        isSwitch = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is never called, so this only moves the check mark and leaves the
        // view's enabled state as it was.
        setChecked(enabled);
    }
}

/*
 * A DxPreference whose summary line can be recoloured: setDetailsColor sets the text colour of the
 * inherited summaryView.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Settings row with a details line in a colour of its own.
 */
public class DxCommonPreference extends DxPreference {

    public DxCommonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetailsColor(int color) {
        summaryView.setTextColor(color);
    }
}

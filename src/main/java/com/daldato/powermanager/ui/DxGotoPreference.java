/*
 * A DxPreference that adds no behaviour and is built only from XML attributes.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Settings row that opens another screen.
 */
public class DxGotoPreference extends DxPreference {

    public DxGotoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A LinearLayout row built from XML attributes, with no behaviour beyond LinearLayout's.
 */
package com.daldato.powermanager.optimizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of the CPU optimizer screen.
 */
public class OptimizerItemView extends LinearLayout {

    public OptimizerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A ListView built from XML attributes that adds no behaviour of its own.
 */
package com.daldato.powermanager.ui.pinnedheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the running-process screen.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

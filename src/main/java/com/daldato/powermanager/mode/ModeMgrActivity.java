/*
 * Builds one clickable row per entry of the mode_names array, tagged with its index, and marks the
 * row of the current mode. A click stores the new mode through the base class, and then the rows
 * are redrawn. No row is marked while ModeManager reports the mode inactive.
 */
package com.daldato.powermanager.mode;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.powermanager.R;

import unnamed.ModeManager;

/**
 * The power modes, one row each; the chosen, active mode shows selected.
 */
public class ModeMgrActivity extends ModeSelectBase implements View.OnClickListener {
    private ModeItemView[] rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] names = getResources().getStringArray(R.array.mode_names);
        rows = new ModeItemView[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = new ModeItemView(this);
            rows[i].setTitle(names[i]);
            rows[i].setSummaryVisibility(View.GONE);
            // The tag is the mode number that handleClick reads back as an Integer.
            rows[i].setTag(i);
            rows[i].setOnClickListener(this);
            list.addView(rows[i]);
        }
        setContentView(list);
        // setupMode must run before showMode, which compares each row against mode.
        setupMode();
        showMode();
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
        showMode();
    }

    private void showMode() {
        boolean inactive = ModeManager.getInstance(this).isModeInactive();
        for (int i = 0; i < rows.length; i++) {
            // At most one row is selected: for mode 2 while active, only row 2 is.
            rows[i].setSelected(i == mode && !inactive);
        }
    }
}

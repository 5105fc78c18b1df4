/*
 * Builds SettingsViewPreference rows and DXSettingsLinearLayout groups from attribute sets, as the
 * inflater would, and calls onFinishInflate by hand. The tests then check switch toggling and
 * change callbacks, click forwarding, disabled rows, and whether the summary text or the summary
 * icon shows. They also check the title, separators and summary a group puts around its rows, and
 * that re-measuring leaves them alone. attrs feeds both row and group, and group adds the vertical
 * orientation and measures at 480 px wide.
 */
package com.daldato.powermanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** XML attributes {attr id, value, ...}, as the inflater hands them to a view. */
    private static AttributeSetBuilder attrs(Object... attrs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Arguments are read in id/value pairs, so callers must pass an even count with an Integer
        // id first in each pair.
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute((Integer) attrs[i], (String) attrs[i + 1]);
        }
        return builder;
    }

    /** A row as the inflater makes it: constructed from its attributes, then onFinishInflate. */
    private SettingsViewPreference row(Object... attrs) {
        SettingsViewPreference row = new SettingsViewPreference(context, attrs(attrs).build());
        // Nothing inflates the row, so onFinishInflate is called here before its child views are
        // looked up.
        row.onFinishInflate();
        return row;
    }

    @Test
    public void rowsToggleForwardOrIgnoreClicksAndShowTheirSummary() {
        SettingsViewPreference sw = row(R.attr.type, "switch", R.attr.titleRes, "Wifi");
        final List<Object> changes = new ArrayList<Object>();
        // The listener records preference and new value in pairs, so two clicks give four entries:
        // (sw, true), then (sw, false).
        sw.setOnPreferenceChangeListener((preference, newValue) -> {
            changes.add(preference);
            changes.add(newValue);
        });
        DXToggleButton toggle = (DXToggleButton) sw.findViewById(R.id.dx_pref_dxsettings_item_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The toggle text follows the state, OFF before the first click and ON after it.
        assertEquals("OFF", toggle.getText().toString());
        assertTrue(sw.performClick());
        assertTrue(sw.isChecked());
        assertEquals("ON", toggle.getText().toString());
        sw.performClick();
        assertFalse(sw.isChecked());
        assertEquals(4, changes.size());
        assertSame(sw, changes.get(0));
        assertEquals(true, changes.get(1));
        assertEquals(false, changes.get(3));

        final List<View> clicks = new ArrayList<View>();
        SettingsViewPreference normal = row(R.attr.type, "normal");
        // A normal row forwards its click to the listener with itself as the view.
        normal.setOnClickListener(clicks::add);
        normal.performClick();
        assertEquals(1, clicks.size());
        assertSame(normal, clicks.get(0));
        assertEquals(View.GONE, normal.findViewById(R.id.dx_pref_dxsettings_item_switch).getVisibility());

        SettingsViewPreference disabled = row(R.attr.type, "normal", R.attr.enabled, "false");
        disabled.setOnClickListener(clicks::add);
        // A row with enabled false returns false from performClick, is not clickable and never
        // reaches the listener, so clicks stays at 1.
        assertFalse(disabled.performClick());
        assertFalse(disabled.isClickable());
        assertEquals(1, clicks.size());

        // With both a note and a summaryBackground, the text summary shows and the icon stays
        // hidden; with only the background, the icon shows instead.
        SettingsViewPreference both = row(R.attr.type, "normal", R.attr.note, "Hello",
                R.attr.summaryBackground, "@drawable/dx_pref_indicator");
        assertEquals("Hello", both.getText().toString());
        assertEquals(View.VISIBLE, both.findViewById(R.id.dx_pref_prefs_item_summary).getVisibility());
        assertEquals(View.GONE, both.findViewById(R.id.dx_pref_prefs_item_summary_icon).getVisibility());
        SettingsViewPreference icon = row(R.attr.type, "normal",
                R.attr.summaryBackground, "@drawable/dx_pref_indicator");
        assertEquals(View.GONE, icon.findViewById(R.id.dx_pref_prefs_item_summary).getVisibility());
        assertEquals(View.VISIBLE, icon.findViewById(R.id.dx_pref_prefs_item_summary_icon).getVisibility());

        DXToggleButton coded = new DXToggleButton(context);
        coded.setEnabled(false);
        // A toggle built in code and disabled has a background alpha of 127, about half of 255.
        assertEquals(127, coded.getBackground().getAlpha());
    }

    private DXSettingsLinearLayout group(View[] rows, Object... attrs) {
        DXSettingsLinearLayout group = new DXSettingsLinearLayout(context,
                attrs(attrs).addAttribute(android.R.attr.orientation, "vertical").build());
        // The rows are added before onFinishInflate, as inflation would leave them when the group
        // rebuilds its children.
        for (View row : rows) {
            group.addView(row);
        }
        group.onFinishInflate();
        measure(group);
        return group;
    }

    /**
     * Exact 480 px width and an unspecified height let the group take its natural height.
     */
    private static void measure(View group) {
        group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void groupPutsTitleRowsSeparatorsAndSummaryInOrder() {
        View a = row(R.attr.type, "normal");
        View b = row(R.attr.type, "normal");
        View c = row(R.attr.type, "switch");
        DXSettingsLinearLayout group = group(new View[] {a, b, c},
                R.attr.title, "Power", R.attr.summary, "Saves power");
        // title, the body layout, a, separator, b, separator, c, summary
        assertEquals(8, group.getChildCount());
        assertEquals("Power", ((TextView) group.getChildAt(0)).getText().toString());
        assertSame(a, group.getChildAt(2));
        assertSame(b, group.getChildAt(4));
        assertSame(c, group.getChildAt(6));
        // Children 3 and 5 are separators, each holding one child and spanning the full 480 px.
        for (int i : new int[] {3, 5}) {
            assertEquals(1, ((LinearLayout) group.getChildAt(i)).getChildCount());
            assertEquals(480, group.getChildAt(i).getMeasuredWidth());
        }
        assertEquals("Saves power", ((TextView) group.getChildAt(7)).getText().toString());
        // A later pass keeps the children and asks for no new layout.
        group.layout(0, 0, 480, group.getMeasuredHeight());
        measure(group);
        assertEquals(8, group.getChildCount());
        assertFalse(group.isLayoutRequested());

        // Without a title or summary, the first and last children stay but are GONE.
        DXSettingsLinearLayout bare = group(new View[] {row(R.attr.type, "normal")});
        assertEquals(View.GONE, bare.getChildAt(0).getVisibility());
        assertEquals(View.GONE, bare.getChildAt(bare.getChildCount() - 1).getVisibility());
    }
}

/*
 * Robolectric tests for the mode picker: rows in ModeMgrActivity, ModeItemView's colours on
 * selection, ModeCustomItemView's two icon actions, and the shared click-on-touch-up handling. The
 * show and shown helpers from SavePowerSummaryActivityTest check that the summary screen reflects
 * the chosen mode.
 */
package com.daldato.powermanager.mode;

import static com.daldato.powermanager.SavePowerSummaryActivityTest.show;
import static com.daldato.powermanager.SavePowerSummaryActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.powermanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ModeManager;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    /**
     * Sends one MotionEvent at (1, 1) whose down time and event time are both now.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * The icon's drawable must be a GradientDrawable, otherwise this cast fails; its solid colour
     * is compared between states.
     */
    private static int iconColor(ModeItemView row) {
        return ((GradientDrawable) row.iconView.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void choosingAModeStoresItAndTheSummaryShowsIt() {
        ModeMgrActivity a = Robolectric.buildActivity(ModeMgrActivity.class).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The third row, at index 2, stores mode 2 on touch-up, so the row index matches the
        // stored mode.
        ModeItemView extreme = (ModeItemView) list.getChildAt(2);
        touch(extreme, MotionEvent.ACTION_UP);
        ModeManager modes = ModeManager.getInstance(a);
        assertEquals(2, modes.getModeState());
        assertTrue(extreme.selected);
        // With that mode stored, the summary screen shows sub_mode_hint.
        assertTrue(shown(show(), R.id.sub_mode_hint));

        ((ModeItemView) list.getChildAt(0)).notifyClick();
        assertEquals(0, modes.getModeState());
        assertTrue(((ModeItemView) list.getChildAt(0)).selected && !extreme.selected);
    }

    @Test
    public void rowsSwapColoursOnSelectionAndClickOnTouchUp() {
        Context context = RuntimeEnvironment.getApplication();
        ModeItemView row = new ModeItemView(context);
        int off = iconColor(row);
        // Selection turns the title text_blue and changes the icon colour; deselecting brings back
        // text_black and the original icon colour.
        row.setSelected(true);
        assertEquals(context.getColor(R.color.text_blue), row.titleView.getCurrentTextColor());
        assertTrue(iconColor(row) != off);
        row.setSelected(false);
        assertEquals(context.getColor(R.color.text_black), row.titleView.getCurrentTextColor());
        assertEquals(off, iconColor(row));

        ModeCustomItemView custom = new ModeCustomItemView(context);
        List<Integer> actions = new ArrayList<Integer>();
        // The left icon reports TYPE_FIRST and the right icon TYPE_SECOND, in the order they were
        // clicked.
        custom.setOnActionListener((view, type) -> actions.add(type));
        custom.findViewById(R.id.left_icon).performClick();
        custom.findViewById(R.id.right_icon).performClick();
        assertEquals(Arrays.asList(ModeCustomItemView.TYPE_FIRST, ModeCustomItemView.TYPE_SECOND), actions);

        // The custom row is used as a ModeItemView here and behaves the same way: down then cancel
        // gives no click, and a lone up gives exactly one; the one-element array lets the lambda
        // change the count.
        for (ModeItemView item : new ModeItemView[] {row, custom}) {
            int[] clicks = {0};
            item.setOnClickListener(view -> clicks[0]++);
            touch(item, MotionEvent.ACTION_DOWN);
            touch(item, MotionEvent.ACTION_CANCEL);
            assertEquals(0, clicks[0]);
            touch(item, MotionEvent.ACTION_UP);
            assertEquals(1, clicks[0]);
        }
    }
}

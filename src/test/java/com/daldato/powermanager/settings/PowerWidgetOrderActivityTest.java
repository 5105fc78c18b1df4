/*
 * Drives the widget order list both with real touch drags and with the static moveItem, checking
 * after each drop the comma-separated order kept in WidgetOrderStore. The nine-letter order is
 * saved before the activity is created, so the list is built from it. Touch helpers idle the main
 * looper after every event so work posted by the list runs before the next event.
 */
package com.daldato.powermanager.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.powermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.WidgetOrderStore;

@RunWith(RobolectricTestRunner.class)
public class PowerWidgetOrderActivityTest {

    /**
     * Each event is sent at x = 10 and then the main looper is idled, so a drop handled in a
     * posted message is stored before the next assertion.
     */
    private static void touch(ListView list, int action, int y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String stored(PowerWidgetOrderActivity a) {
        return WidgetOrderStore.getInstance(a).getOrder(a);
    }

    @Test
    public void dropsAcrossFiveSwapNeighboursAndAreStored() {
        // The store needs a Context, so an activity that is built but not yet created supplies it;
        // saveOrder takes null as its first argument here.
        WidgetOrderStore.getInstance(Robolectric.buildActivity(PowerWidgetOrderActivity.class).get())
                .saveOrder(null, "a,b,c,d,e,f,g,h,i");
        PowerWidgetOrderActivity a = Robolectric.buildActivity(PowerWidgetOrderActivity.class).setup().visible().get();
        ListView list = a.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, list.getCount());
        assertEquals("f", ((TextView) list.getChildAt(5).findViewById(R.id.widget_name)).getText());

        // a real drag from row 6 up to row 3, started on the handle
        int rowHeight = list.getChildAt(0).getHeight();
        // With a row height of 48 px this touches y = 312, the middle of zero-based row 6, which
        // holds "g".
        touch(list, MotionEvent.ACTION_DOWN, 6 * rowHeight + rowHeight / 2);
        for (int row = 5; row >= 3; row--) {
            touch(list, MotionEvent.ACTION_MOVE, row * rowHeight + rowHeight / 2);
        }
        touch(list, MotionEvent.ACTION_UP, 3 * rowHeight + rowHeight / 2);
        // The drag from row 6 to row 3 only swaps "g" with its neighbour "f".
        assertEquals("a,b,c,d,e,g,f,h,i", stored(a));
        assertEquals("g", ((TextView) list.getChildAt(5).findViewById(R.id.widget_name)).getText());

        // Moving from 2 to 7 swaps "e" and "g", at positions 4 and 5.
        PowerWidgetOrderActivity.moveItem(a, 2, 7);
        assertEquals("a,b,c,d,g,e,f,h,i", stored(a));
        for (int[] drop : Arrays.asList(new int[] {1, 4}, new int[] {8, 6}, new int[] {5, 5})) {
            PowerWidgetOrderActivity.moveItem(a, drop[0], drop[1]);
        }
        // None of the three drops in the loop changes the stored order.
        assertEquals("a,b,c,d,g,e,f,h,i", stored(a));
    }
}

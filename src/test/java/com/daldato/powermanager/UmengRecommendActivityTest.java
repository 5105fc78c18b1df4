/*
 * Tests UmengRecommendActivity's two tabs while StandInServer runs as a proxy. The first tab's
 * list loads on start, and the second tab's list loads only the first time that tab is opened. Tab
 * switches and clicks are counted in StatsReporter's preferences, and tab titles can be overridden
 * through UmengConfig's preferences. Lists are filled off the main thread, so rows() waits for
 * them.
 */
package com.daldato.powermanager;

import static com.daldato.powermanager.SavePowerSummaryActivityTest.shown;
import static com.daldato.powermanager.SavePowerSummaryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;
import unnamed.StatsReporter;
import unnamed.UmengConfig;

@RunWith(RobolectricTestRunner.class)
public class UmengRecommendActivityTest {
    /** The list's rows, once it has at least n of them. */
    private static List<String> rows(ListView list, int n) throws InterruptedException {
        // The adapter is captured before waiting, so the wait watches this adapter's count and
        // would not notice one set later. Waits.until fails the test if n rows never arrive, and
        // all rows present at that point are returned, which may be more than n.
        ListAdapter adapter = list.getAdapter();
        Waits.until(() -> adapter.getCount() >= n);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void tabsListTheirSlotsAndTheViewsAreCounted() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        // The finally block stops the server even when an assertion fails.
        try {
            listAndCount();
        } finally {
            server.stop();
        }
    }

    private void listAndCount() throws Exception {
        UmengRecommendActivity a = Robolectric.buildActivity(UmengRecommendActivity.class).setup().get();
        assertEquals(a.getString(R.string.recommend_tab1), text(a, R.id.tab1_title));
        assertEquals(Arrays.asList("Quick Notes", "Pocket Torch", "Weather Today"),
                rows((ListView) a.findViewById(R.id.recommend_list1), 3));
        ListView list2 = (ListView) a.findViewById(R.id.recommend_list2);
        // The second list gets no adapter until its tab is opened.
        assertNull(list2.getAdapter());

        a.findViewById(R.id.tab2_text).performClick();
        assertEquals(Arrays.asList("Block Puzzle", "Word Hunt"), rows(list2, 2));
        assertFalse(shown(a, R.id.tab1_content));
        // Clearing the adapter and switching away and back leaves it null, which shows the second
        // list is loaded only once per activity.
        list2.setAdapter(null);
        a.findViewById(R.id.tab1_text).performClick();
        a.findViewById(R.id.tab2_text).performClick();
        assertNull(list2.getAdapter());

        SharedPreferences stats = a.getSharedPreferences(StatsReporter.FILE, Context.MODE_PRIVATE);
        // Traced counts: tab1 was shown at start and clicked once, giving 2, and tab2 was clicked
        // twice, giving 2.
        assertEquals(1, stats.getInt("um_ad/um_ck", 0));
        assertEquals(2, stats.getInt("um_ad/um_tab1", 0));
        assertEquals(2, stats.getInt("um_ad/um_tab2", 0));

        // commit() stores the names before the new activity reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(UmengConfig.FILE, Context.MODE_PRIVATE).edit()
                .putString("tab1_name", "Tools").putString("tab2_name", "Play").commit();
        a = Robolectric.buildActivity(UmengRecommendActivity.class).setup().get();
        assertEquals("Tools", text(a, R.id.tab1_title));
        assertEquals("Play", text(a, R.id.tab2_title));
        // Custom titles do not change what the first list loads.
        assertEquals(3, rows((ListView) a.findViewById(R.id.recommend_list1), 3).size());
    }
}

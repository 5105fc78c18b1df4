/*
 * Shows two tabbed lists, each filled by its own list adapter built for a fixed slot id. The first
 * tab loads at creation, and the second loads only the first time it is selected. Tab titles may
 * be replaced from a config map, and a stats event is reported when the screen opens and on each
 * tab tap.
 */
package com.daldato.powermanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.AdListAdapter;
import unnamed.AdSlot;
import unnamed.UmengConfig;
import unnamed.StatsReporter;

public class UmengRecommendActivity extends Activity implements View.OnClickListener {
    private AdListAdapter tab1Adapter;
    private AdListAdapter tab2Adapter;
    private ViewGroup tab1Content;
    private ViewGroup tab2Content;
    private ListView tab1List;
    private ListView tab2List;
    private TextView tab1Text;
    private TextView tab2Text;
    /**
     * Guards the lazy load, so the second tab's content is fetched at most once per activity
     * instance.
     */
    private boolean tab2Loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_recommend);

        View tab1 = findViewById(R.id.tab1_text);
        tab1.setOnClickListener(this);
        tab1.setSelected(true);

        findViewById(R.id.tab2_text).setOnClickListener(this);

        tab1Content = (ViewGroup)findViewById(R.id.tab1_content);
        tab1List = (ListView) findViewById(R.id.recommend_list1);


        AdSlot tab1Slot = new AdSlot("40265");
        tab1Adapter = new AdListAdapter(this, tab1Slot);
        // The first tab starts visible and selected, so its list is loaded right away; the second
        // is built here but not loaded.
        tab1Content.setVisibility(View.VISIBLE);
        tab1Adapter.load(tab1Content, tab1List);

        tab2Content = (ViewGroup)findViewById(R.id.tab2_content);
        tab2List = (ListView) findViewById(R.id.recommend_list2);
        tab2Content.setVisibility(View.GONE);

        AdSlot tab2Slot = new AdSlot("40272");
        tab2Adapter = new AdListAdapter(this, tab2Slot);


        tab1Text = (TextView) findViewById(R.id.tab1_title);
        tab2Text = (TextView) findViewById(R.id.tab2_title);

        HashMap<String, String> umengConfig = UmengConfig.getTabConfig(this);
        // With no config the titles set in the layout stay as they are.
        if (umengConfig != null) {
            tab1Text.setText(umengConfig.get("tab1_name"));
            tab2Text.setText(umengConfig.get("tab2_name"));
        }

        // Stats
        StatsReporter.report(this, "um_ad",
                "um_ck", 1);
        StatsReporter.report(this, "um_ad",
                "um_tab1", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops both adapters when the activity is destroyed.
        tab1Adapter = null;
        tab2Adapter = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap re-reports the tab's event even if that tab is already showing, then sets the
        // selected state and the visible content as a pair.
        if (id == R.id.tab1_text) {
            StatsReporter.report(this, "um_ad",
                    "um_tab1", 1);
            findViewById(R.id.tab1_text).setSelected(true);
            findViewById(R.id.tab2_text).setSelected(false);
            tab1Content.setVisibility(View.VISIBLE);
            tab2Content.setVisibility(View.GONE);
        } else if (id == R.id.tab2_text) {
            StatsReporter.report(this, "um_ad",
                    "um_tab2", 1);
            findViewById(R.id.tab1_text).setSelected(false);
            findViewById(R.id.tab2_text).setSelected(true);
            tab1Content.setVisibility(View.GONE);
            tab2Content.setVisibility(View.VISIBLE);

            // The flag is set after the check, so repeat taps on the second tab only switch
            // visibility and report the event.
            if (!tab2Loaded) {
                tab2Adapter.load(tab2Content, tab2List);
            }
            tab2Loaded = true;
        }
    }
}

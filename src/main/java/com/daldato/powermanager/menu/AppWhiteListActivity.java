/*
 * Lists every installed app without the system flag, checks those already on the white list, and
 * writes each tap straight through to the white list. The packages field and the adapter's labels
 * are filled in the same loop, so a row's position indexes both.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AppWhiteList;

/**
 * The installed apps that aren't system apps, each with a check box: a checked app is on the white
 * list and never cleaned up.
 */
public class AppWhiteListActivity extends Activity implements AdapterView.OnItemClickListener {
    private final ArrayList<String> packages = new ArrayList<String>();
    private AppWhiteList whiteList;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whiteList = AppWhiteList.getInstance(this);
        PackageManager pm = getPackageManager();
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Only apps whose flags lack FLAG_SYSTEM are offered.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(app.packageName);
                labels.add(pm.getApplicationLabel(app));
            }
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        // Restores the saved state row by row; setItemChecked does not call onItemClick, so
        // nothing is written back.
        for (int i = 0; i < packages.size(); i++) {
            list.setItemChecked(i, whiteList.contains(packages.get(i)));
        }
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple-choice mode the list flips the row's check before calling this, so
        // isItemChecked already gives the new state. A row just checked adds its package, and one
        // just unchecked removes it.
        if (list.isItemChecked(position)) {
            whiteList.add(packages.get(position));
        } else {
            whiteList.remove(packages.get(position));
        }
    }
}

package com.daldato.powermanager.watcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.*;

import com.daldato.powermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubs.StandInServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class UninstallAskTest {
    private static final String APP = "cn.opda.a.phonoalbumshoushou";

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent packageIntent(String action, String pkg) {
        return new Intent(action, Uri.fromParts("package", pkg, null));
    }

    private int stat(String key) {
        return app.getSharedPreferences(StatsReporter.FILE, Context.MODE_PRIVATE).getInt("undashi/" + key, 0);
    }

    @Test
    public void receiverRecordsInstallsAndAsksAfterTheAppIsRemoved() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            UninstallAskReceiver receiver = new UninstallAskReceiver();
            Intent added = packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
            assertEquals(UninstallAskReceiver.class.getName(),
                    app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
            receiver.onReceive(app, added);
            assertTrue(app.getSharedPreferences(InstallRecorder.FILE, Context.MODE_PRIVATE).getLong("com.example.game", 0) > 0);

            AppWhiteList.getInstance(app).add(APP);
            receiver.onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, APP)
                    .putExtra(Intent.EXTRA_REPLACING, true));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(AppWhiteList.getInstance(app).contains(APP));

            receiver.onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REMOVED, APP));
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(UninstallAskActivity.class.getName(), ask.getComponent().getClassName());
            assertEquals("http://downloads.example/power-info", ask.getStringExtra(APP));
            assertFalse(AppWhiteList.getInstance(app).contains(APP));

            assertEquals(3, shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> "com.daldato.powermanager.dashi_add_remove".equals(i.getAction())).count());
        } finally {
            server.stop();
        }
    }

    @Test
    public void activityReportsTheChosenReason() {
        UninstallAskActivity activity = Robolectric.setupActivity(UninstallAskActivity.class);
        String[] tips = app.getResources().getStringArray(R.array.ds_uninstall_ask_btn_tips);
        ListView list = activity.findViewById(R.id.ds_uninstall_ask_list);
        Button uninstall = activity.findViewById(R.id.ds_uninstall_ask_uninstall);
        assertEquals(app.getResources().getStringArray(R.array.ds_unins_reasons).length, list.getAdapter().getCount());
        assertEquals(tips[0], uninstall.getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(tips[1], uninstall.getText().toString());
        uninstall.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, stat("unsp"));

        activity = Robolectric.setupActivity(UninstallAskActivity.class);
        activity.findViewById(R.id.ds_uninstall_ask_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, stat("unwa"));

        activity = Robolectric.setupActivity(UninstallAskActivity.class);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, stat("unba"));
        assertEquals(3, stat("unpop"));
    }
}

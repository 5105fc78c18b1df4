/*
 * Tests AdvanceActivity against a file tree built in a temporary folder. CpuManager.rootFolder
 * points at a "cpu" folder, and ShellUtils.suFolders points at an empty "bin" folder, so root is
 * absent until giveRoot() creates an executable su there. The tests cover model and CPU frequency
 * display, optimizing that requires both charging and root, and the app button's sequence of
 * download failure, no network, download, install and open. Dialogs and toasts are read through
 * Robolectric shadows after the main looper has been idled.
 */
package com.daldato.powermanager.advanced;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.daldato.powermanager.R;
import com.daldato.powermanager.Waits;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.StandInServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class AdvanceActivityTest {
    /**
     * The package the app button looks for; once it has a launcher activity, the button opens that
     * activity instead of downloading.
     */
    private static final String APP = "cn.opda.a.phonoalbumshoushou";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File cpus;
    private File root;

    @Before
    public void setUp() throws Exception {
        cpus = tmp.newFolder("cpu");
        // Every test starts with a single core, cpu0.
        new File(cpus, "cpu0").mkdir();
        CpuManager.rootFolder = cpus.getPath();
        root = tmp.newFolder("bin");
        ShellUtils.suFolders = new String[] {root.getPath()};
    }

    private void giveRoot() throws Exception {
        new File(root, "su").createNewFile();
        new File(root, "su").setExecutable(true);
    }

    /**
     * Sent sticky so that receivers registered later still get AC power at level 80.
     */
    private void charge() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80));
    }

    private static String text(AdvanceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest alert dialog shown, which may come from an earlier click if this one
     * showed none.
     */
    private AlertDialog click(AdvanceActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void showsTheModelAndTheFrequencies() throws Exception {
        AdvanceActivity a = Robolectric.setupActivity(AdvanceActivity.class);
        assertTrue(text(a, R.id.model).contains(Build.MODEL));
        assertTrue(text(a, R.id.current_info).contains(app.getString(R.string.power_cpu_scan_info)));

        // Gives cpu0 and cpu1 a current frequency of 1200000 and cpu0 a maximum of 1800000. The
        // screen then shows the current value as "1.2 GHz".
        for (String f : new String[] {"0/cpufreq/scaling_cur_freq", "1/cpufreq/scaling_cur_freq", "0/cpufreq/cpuinfo_max_freq"}) {
            new File(cpus, "cpu" + f).getParentFile().mkdirs();
            Files.writeString(new File(cpus, "cpu" + f).toPath(), f.contains("cur") ? "1200000\n" : "1800000\n");
        }
        // A new activity is needed because the values are read when it is created.
        a = Robolectric.setupActivity(AdvanceActivity.class);
        assertTrue(text(a, R.id.current_info).contains("1.2 GHz"));
    }

    @Test
    public void optimizesOnlyWhileChargingWithRoot() throws Exception {
        // Five cores: the optimizing view has cells for the first four.
        for (int i = 1; i < 5; i++) {
            new File(cpus, "cpu" + i).mkdir();
        }
        AdvanceActivity a = Robolectric.setupActivity(AdvanceActivity.class);
        AlertDialog dialog = click(a, R.id.optimize_button);
        // Not charging gives the permission alert, and confirming it opens the system settings.
        assertEquals(app.getString(R.string.power_permission_failure_alert), message(dialog));
        ok(dialog);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        charge();
        // Charging without root gives the root alert instead.
        assertEquals(app.getString(R.string.power_root_failure_alert), message(click(a, R.id.optimize_button)));

        giveRoot();
        // Charging with root starts optimizing: state 1, the button hidden, one row of cells, and
        // the level taken from the sticky broadcast.
        click(a, R.id.optimize_button);
        PowerConfig config = PowerConfig.getInstance(app);
        assertEquals(1, config.getState());
        assertEquals(View.GONE, a.findViewById(R.id.optimize_button).getVisibility());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.cpu_container)).getChildCount());
        assertEquals(app.getString(R.string.power_cpu_scan_info), text(a, R.id.cpu_four));
        assertEquals("Battery level: 80", text(a, R.id.progress));

        // Confirming the alert behind optimize_link stops optimizing and resets the state to 0.
        dialog = click(a, R.id.optimize_link);
        assertEquals(app.getString(R.string.power_optimizing_alert), message(dialog));
        ok(dialog);
        assertEquals(0, config.getState());
    }

    @Test
    public void appButtonOpensDownloadsOrInstallsTheApp() throws Exception {
        AdvanceActivity a = Robolectric.setupActivity(AdvanceActivity.class);
        // Without root, the app button reports a download failure.
        click(a, R.id.app_button);
        assertEquals(app.getString(R.string.power_ss_download_fail), ShadowToast.getTextOfLatestToast());

        giveRoot();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network is kept so it can be restored after testing the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.app_button);
        assertEquals(app.getString(R.string.power_check_network), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        StandInServer server = StandInServer.startAsProxy();
        try {
            click(a, R.id.app_button);
            assertEquals(app.getString(R.string.power_ss_downloading), ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity takes the installer start off the queue inside the wait.
            Waits.until(() -> shadowOf(app).getNextStartedActivity() != null);
        } finally {
            server.stop();
        }
        // The package has already been downloaded, so this click opens the installer directly.
        click(a, R.id.app_button);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        ComponentName main = new ComponentName(APP, APP + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        click(a, R.id.app_button);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(main, open.getComponent());
        // An installed app is opened with an int extra "from" set to 1.
        assertEquals(1, open.getIntExtra("from", 0));
    }

    @Test
    public void appButtonRetriesAFailedDownload() throws Exception {
        giveRoot();
        AdvanceActivity a = Robolectric.setupActivity(AdvanceActivity.class);
        // Leaves the proxy port closed so the first download fails.
        StandInServer.startAsProxy().stop();
        click(a, R.id.app_button);
        Waits.until(() -> app.getString(R.string.power_ss_download_fail).equals(ShadowToast.getTextOfLatestToast()));

        StandInServer server = StandInServer.startAsProxy();
        try {
            click(a, R.id.app_button);
            assertEquals(app.getString(R.string.power_ss_downloading), ShadowToast.getTextOfLatestToast());
            // peek leaves the start queued for the type check after the server is stopped.
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            server.stop();
        }
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }
}

package com.daldato.powermanager.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;

import com.daldato.powermanager.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.StandInServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class WifiChangeReceiverTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void connectivityChangeRunsTheHandlersAndUploadsTheCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The downloader comes back in a failed state, so the later isReady wait can only pass if
        // the broadcast retried it.
        PowerInfoDownloader downloader = Waits.failedDownload(app);
        server = StandInServer.startAsProxy();
        // Two reports give the count of 2 that the uploaded body must show as "event/dl-ck=2".
        EventReporter.getInstance(app).reportEvent("dl-ck");
        EventReporter.getInstance(app).reportEvent("dl-ck");

        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // sendBroadcast only queues delivery on the main looper; idling runs the receiver before
        // the checks read its preferences.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences network = app.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE);
        assertTrue(network.getLong("last_change", 0) > 0);
        // The -2 default keeps a missing key from matching a real network type.
        assertEquals(NetworkUtils.getActiveNetwork(app).getType(), network.getInt("type", -2));
        assertTrue(network.getBoolean("connected", false));
        assertEquals(1, network.getInt("changes", 0));
        // The asked download is retried, and the counts reach the stand-in and leave the device.
        Waits.until(downloader::isReady);
        SharedPreferences stats = app.getSharedPreferences(StatsReporter.FILE, Context.MODE_PRIVATE);
        // The -1 default means a missing key never counts as reset; only a stored 0 after the
        // upload passes.
        Waits.until(() -> stats.getInt("event/dl-ck", -1) == 0);
        try (InputStream in = new URL("http://stats.example/").openStream()) {
            assertEquals("event/dl-ck=2\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Clearing last_change first lets the check below show that the wifi intent does not write
        // it.
        network.edit().remove("last_change").apply();
        new WifiChangeReceiver().onReceive(app, new Intent("android.net.wifi.STATE_CHANGE"));
        assertFalse(network.contains("last_change"));
        assertEquals(2, network.getInt("changes", 0));
    }
}

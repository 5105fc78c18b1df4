/*
 * Polling helpers for tests whose work finishes on other threads, running the main looper between
 * checks so that results posted back to it are delivered. failedDownload builds on until() to
 * produce a PowerInfoDownloader whose download has already failed.
 */
package com.daldato.powermanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.StandInServer;
import unnamed.PowerInfoDownloader;

/** Waits for work on other threads, running the main looper meanwhile. */
public class Waits {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before any sleep, so one that is already true returns at
        // once. Otherwise there are up to 200 rounds of 50 ms, about 10 seconds, before the
        // assertion fails.
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 200 && !done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            done = condition.getAsBoolean();
        }
        assertTrue(done);
    }

    /** Asks for the power-info download while the proxy's port is closed, and waits until it has failed. */
    public static PowerInfoDownloader failedDownload(Context context) throws Exception {
        // A one-element array lets the callback lambda record the result.
        boolean[] failed = new boolean[1];
        PowerInfoDownloader downloader = PowerInfoDownloader.getInstance(context, "http://downloads.example/power-info",
                (d, success) -> failed[0] = !success);
        // Starting and then stopping the proxy leaves its port closed, so the download cannot
        // connect.
        StandInServer.startAsProxy().stop();
        downloader.execute(true);
        until(() -> failed[0]);
        return downloader;
    }
}

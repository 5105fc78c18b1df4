/*
 * Tests DaShiDownloadSdcardMountReceiver: after a requested power-info download has failed with
 * the proxy port closed, a media-mounted broadcast starts it again, and with the proxy up the
 * retry finishes ready. The test first checks that the manifest routes that broadcast to this
 * receiver.
 */
package com.daldato.powermanager.download;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.daldato.powermanager.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;
import unnamed.PowerInfoDownloader;

@RunWith(RobolectricTestRunner.class)
public class DaShiDownloadSdcardMountReceiverTest {
    private StandInServer server;

    @After
    public void tearDown() {
        // Stops the server the test started for the retry.
        server.stop();
    }

    @Test
    public void mountRetriesAnAskedDownloadThatFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns a downloader whose requested download has already failed.
        PowerInfoDownloader downloader = Waits.failedDownload(app);

        server = StandInServer.startAsProxy();
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
        // The receiver must be registered for a mounted broadcast carrying a file URI.
        assertEquals(DaShiDownloadSdcardMountReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(mounted, 0).get(0).activityInfo.name);
        // onReceive is called directly, and the test then waits until the retry stops running and
        // checks that it succeeded.
        new DaShiDownloadSdcardMountReceiver().onReceive(app, mounted);
        Waits.until(() -> !downloader.isRunning());
        assertTrue(downloader.isReady());
    }
}

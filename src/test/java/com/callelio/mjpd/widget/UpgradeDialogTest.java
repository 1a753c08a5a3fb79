/*
 * Tests a mandatory update from start to finish. The test puts a version record in the key-value
 * store under "upgrade", serves a random APK from a local backend server, and opens MainActivity,
 * which shows the UpgradeDialog. It checks that the dialog can't be dismissed, then taps update.
 * It polls until the download ends in an install intent, and compares the saved file byte for byte
 * with what was served. The tear-down removes the two stored keys, so later tests start without a
 * pending update.
 */
package com.callelio.mjpd.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UpdataDataBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import api.ApiService;
import app.util2.KvStore;
import com.callelio.mjpd.activity.MainActivity;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    /**
     * A new server for each test instance; its URL is handed to both the version record and
     * ApiService.
     */
    private final BackendStandIn server = BackendStandIn.plainHttp().start();
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        // Both keys are written by this test. Leaving "upgrade" behind would make every later
        // MainActivity show the dialog again.
        KvStore.getMmkv().removeValueForKey("upgrade");
        KvStore.getMmkv().removeValueForKey("showHelloTime");
        server.stop();
    }

    @Test
    public void mandatoryUpdateBlocksUseDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        // A fixed seed of 7 makes the 60,000 bytes the same on every run; the whole array is
        // compared with the downloaded file at the end.
        byte[] apk = new byte[60_000];
        new Random(7).nextBytes(apk);
        UpdataDataBean.VersionDataBean.VersionBean version = new UpdataDataBean.VersionDataBean.VersionBean();
        // The value 1 marks the update as mandatory; the assertions below expect the cancel
        // control to be hidden and the back key ignored.
        version.mandatoryUpdate = 1;
        version.description = Collections.singletonList("修复已知问题");
        // putFile serves the bytes at this path and returns the URL the dialog downloads from.
        version.downloadURL = server.putFile("apk/update.apk", apk);
        UpdataDataBean.VersionDataBean data = new UpdataDataBean.VersionDataBean();
        // The record is nested in VersionDataBean and stored as JSON under "upgrade", the key
        // MainActivity reads when it starts.
        data.setVersion(version);

        // As the splash stores the global config's update; the main screen checks it.
        KvStore.putString("upgrade", new Gson().toJson(data));
        KvStore.putLong("showHelloTime", Long.MAX_VALUE); // no greeting fetched for this signed-out start
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // setup() runs the activity through resume; by then it has read the stored record and
        // shown the dialog.
        Activity activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // The shadow package manager reports that package installs may be requested, so the flow
        // can start the installer intent that the loop waits for.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The cast assumes the upgrade dialog is the last dialog shown; any other dialog shown
        // later would make it throw.
        UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", dialog.mTvContent.getText().toString());
        assertEquals(View.INVISIBLE, dialog.mFlCancel.getVisibility());
        // Pressing back on a mandatory update leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.mBtUpdate.performClick();
        // The progress bar becomes visible as soon as the download starts.
        assertEquals(View.VISIBLE, dialog.mPbProgressbar.getVisibility());
        Intent install = null;
        // The loop polls for up to 10 seconds. Each 20 ms sleep gives the download thread time to
        // run, and idling the main looper runs its posted callbacks. getNextStartedActivity
        // removes each intent it returns, so intents that are not installs are discarded and the
        // loop moves on.
        for (long deadline = System.currentTimeMillis() + 10_000; install == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction())) install = next;
        }
        // The download is saved in the app's external Downloads directory under the app name plus
        // ".apk".
        File apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name) + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        // After a full download the bar reads 100.
        assertEquals(100, dialog.mPbProgressbar.getProgress());
        assertNotNull(install);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Handing the package to the installer doesn't close a mandatory dialog.
        assertTrue(dialog.isShowing());
    }
}

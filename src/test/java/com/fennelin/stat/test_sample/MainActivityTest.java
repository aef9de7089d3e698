/*
 * Robolectric tests that drive the stats agent's sample MainActivity against the local StatsServer
 * and check what reaches the server, the on-disk cache and the screen. setUp runs before each
 * test: it resets the shared server's records and sets latestVersion 1, marks external storage as
 * mounted, and names the cache file. Each test opens the activity through open(). Tests never
 * assert on uploads straight away; they poll the server with await (up to five seconds) or poll
 * the cache file, and idle the main looper when a dialog is expected.
 */
package com.fennelin.stat.test_sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Button;

import com.fennelin.host.StatsServer;
import com.fennelin.mcaxl.R;
import com.fennelin.stat.UmsAgent;
import com.fennelin.stat.dao.GetInfoFromFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One server is shared by all tests; start() only clears its records and sets the version it
     * offers.
     */
    private StatsServer server;
    /**
     * The agent keeps records it has not sent in this file; tests check whether it exists to see
     * if anything is still waiting to be uploaded.
     */
    private File cache;

    @Before
    public void setUp() throws Exception {
        // latestVersion 1 matches the version the app reports, so no update dialog appears unless
        // a test raises it.
        server = StatsServer.start(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cache = new File(Environment.getExternalStorageDirectory(), "mobclick_agent_cached_com.fennelin.mcaxl");
    }

    /**
     * setup() takes the activity through create, start and resume, so whatever the agent sends at
     * start-up has been triggered by the time this returns.
     */
    private static ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Tries at most 20 times with a 50 ms pause, about one second in all, and idles the main
     * looper each time so a dialog posted from another thread can appear; returns null if none
     * showed.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits at most 100 × 50 ms, five seconds, for the upload to delete the cache, then fails if
     * the file is still there.
     */
    private void awaitCacheGone() throws InterruptedException {
        for (int i = 0; i < 100 && cache.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(cache.exists());
    }

    @Test
    public void screenOpensWithItsTwoButtons() {
        MainActivity activity = open().get();
        assertEquals("事件", ((Button) activity.findViewById(R.id.button_event)).getText().toString());
        assertEquals("错误", ((Button) activity.findViewById(R.id.button_error)).getText().toString());
    }

    @Test
    public void clientDataReachesTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The expected mcc and mnc come from splitting this operator code: "46001" gives mccmnc
        // 46001, mcc 460 and mnc 1.
        shadowOf(telephony).setDeviceId("860000000000002");
        shadowOf(telephony).setSubscriberId("460011234567890");
        shadowOf(telephony).setNetworkOperator("46001");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4097, 48879);
        shadowOf(telephony).setCellLocation(cell);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        open();
        // get(0) throws if no clientData record containing this device id arrives within five
        // seconds.
        JSONObject data = new JSONObject(server.await("clientData", "860000000000002", 1).get(0));
        assertEquals("5127", data.getString("appkey"));
        assertEquals("80001", data.getString("channel"));
        assertEquals("860000000000002", data.getString("deviceid"));
        assertEquals(2, data.getInt("operator"));
        assertEquals("1.0", data.getString("version"));
        assertEquals("mobile", data.getString("network"));
        assertEquals(46001, data.getInt("mccmnc"));
        assertEquals(460, data.getInt("mcc"));
        assertEquals(1, data.getInt("mnc"));
        assertEquals(4097, data.getInt("lac"));
        assertEquals(48879, data.getInt("cellid"));
        assertEquals("31.5", data.getString("latitude"));
        assertEquals("121.25", data.getString("longitude"));
        // Only the shape "<width>x<height>" is checked, not the size.
        assertTrue(data.getString("resolution").matches("\\d+x\\d+"));
    }

    @Test
    public void eventButtonSendsTheEventAtOnce() throws Exception {
        open().get().findViewById(R.id.button_event).performClick();
        assertEquals(1, server.await("event", "\"event_identifier\":\"btn_click\"", 1).size());
        // Under the default policy the event goes out at once, so no cache file is left behind.
        assertFalse(cache.exists());
    }

    @Test
    public void uncaughtErrorIsKeptThenUploadedAtTheNextStart() throws Exception {
        // A one-element array lets the anonymous handler pass the exception back out.
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn[0] = ex;
            }
        });
        // The handler installed above must be in place before the activity opens, so the test can
        // check that the agent's handler passes the exception on to it.
        MainActivity activity = open().get();
        ArithmeticException thrown = null;
        // The click runs synchronously, so the button's ArithmeticException surfaces here instead
        // of reaching a handler.
        try {
            activity.findViewById(R.id.button_error).performClick();
        } catch (ArithmeticException e) {
            thrown = e;
        }
        // The caught exception is handed to whatever handler is current after open(), which is
        // expected to store it in the cache and forward it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrown);
        assertSame(thrown, handedOn[0]);
        // The \Z delimiter makes next() return the whole file as one string.
        String kept = new Scanner(cache).useDelimiter("\\Z").next();
        JSONObject error = new JSONObject(kept).getJSONArray("error").getJSONObject(0);
        assertTrue(error.getString("stacktrace").contains("ArithmeticException"));
        assertEquals(MainActivity.class.getName(), error.getString("activity"));
        assertTrue(error.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // A second start is expected to upload the kept error and then delete the cache.
        open();
        assertEquals(1, server.await("error", "ArithmeticException", 1).size());
        awaitCacheGone();
    }

    @Test
    public void policyZeroKeepsRecordsUntilAnUploadSucceeds() throws Exception {
        MainActivity activity = open().get();
        // With policy 0 the click is only written to the cache.
        UmsAgent.setDefaultReportPolicy(activity, 0);
        activity.findViewById(R.id.button_event).performClick();
        assertTrue(cache.exists());

        // Nothing is expected to listen on port 1, so this upload attempt fails and the cache must
        // survive it.
        UmsAgent.setBaseURL("http://127.0.0.1:1");
        new GetInfoFromFile(activity).run();
        assertTrue(cache.exists());

        open();
        assertEquals(1, server.await("event", "btn_click", 1).size());
        awaitCacheGone();
    }

    @Test
    public void updateOffersTheNewerVersionsDownload() throws Exception {
        // 2 is above the app's version 1, so the server's update answer carries the download link
        // url()/mcaxl_2.apk that the positive button should open.
        server.latestVersion = 2;
        MainActivity activity = open().get();
        AlertDialog dialog = awaitDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/mcaxl_2.apk", download.getDataString());
    }

    @Test
    public void updateShowsNothingWithoutANewerVersion() throws Exception {
        open();
        // The server records the version_code the app sent; with 1 <= latestVersion 1 it answers
        // flag 0, so no dialog may appear.
        assertEquals("1", server.await("update", "1", 1).get(0));
        assertNull(awaitDialog());
    }

    @Test
    public void pauseSendsTheActivitysUse() throws Exception {
        open().pause();
        JSONObject use = new JSONObject(server.await("activity", "duration", 1).get(0));
        assertEquals(MainActivity.class.getName(), use.getString("activities"));
        // duration must equal end_millis minus start_millis exactly.
        assertEquals(use.getLong("end_millis") - use.getLong("start_millis"), use.getLong("duration"));
    }

    @Test
    public void backAsksBeforeFinishing() {
        MainActivity activity = open().get();
        activity.onBackPressed();
        // The negative button must leave the activity open; only the positive button on the second
        // dialog finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

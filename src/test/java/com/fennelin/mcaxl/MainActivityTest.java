/*
 * Starts MainActivity under Robolectric and checks what reaches StatsServer and NativeEngine. Each
 * launch sends one start record with MD5-hashed ids, and start times are kept in the "GameInfo"
 * preferences while offline and sent at the next launch. The tests also check the version, folders
 * and channel handed to the engine. setUp gives each test a fresh server, engine state, mounted
 * storage and a new device id.
 */
package com.fennelin.mcaxl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.fennelin.game.datamanager.EGameManager;
import com.fennelin.host.NativeEngine;
import com.fennelin.host.StatsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StatsServer server;
    private Context app;
    private String imei;

    @Before
    public void setUp() throws Exception {
        server = StatsServer.start(1);
        NativeEngine.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // nanoTime gives each test its own device id, and await filters by its MD5, so records
        // from other tests are not counted.
        imei = String.valueOf(System.nanoTime());
        shadowOf(telephony).setDeviceId(imei);
        shadowOf(telephony).setSubscriberId("460001234567890");
    }

    /** A start of the game in a new process: the start statistics' singleton begins anew. */
    private MainActivity start() throws Exception {
        // Nulls EGameManager's mInstance by reflection so init runs again, as it would in a fresh
        // process.
        Field instance = EGameManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String keptTimes() {
        return app.getSharedPreferences("GameInfo", 0).getString("GameStartSLog", "");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void eachStartTimeReachesTheServerWithItsMd5Values() throws Exception {
        start();
        start();
        List<String> sent = server.await("start", md5(imei), 2);
        assertEquals(2, sent.size());
        // Each query must hold the MD5 of the channel "80001", the device id, the MAC
        // "02:00:00:00:00:00" and the IMSI, plus a 14-digit time.
        String pattern = "mdj=d&g=5127&a=1&q=" + md5("80001") + "&s=" + md5(imei) + "&m="
                + md5("02:00:00:00:00:00") + "&t=\\d{14}&i=" + md5("460001234567890");
        for (String query : sent) {
            assertTrue(query, query.matches(pattern));
        }
        // After sending, the kept list is stored as an empty LoginTimes array.
        assertEquals("{\"LoginTimes\":[]}", keptTimes());
    }

    @Test
    public void timesKeptWithoutNetworkGoOutAtTheNextStart() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the start time is kept instead of sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        // Stripping every non-digit from the stored JSON leaves just the one 14-digit time.
        String firstTime = keptTimes().replaceAll("\\D", "");
        assertEquals(14, firstTime.length());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        start();
        List<String> sent = server.await("start", md5(imei), 2);
        assertEquals(2, sent.size());
        // The time kept offline has to appear in one of the two queries sent after the network
        // returns.
        assertTrue(sent.get(0) + sent.get(1), (sent.get(0) + sent.get(1)).contains("&t=" + firstTime + "&"));
        assertEquals("{\"LoginTimes\":[]}", keptTimes());
    }

    @Test
    public void engineReceivesTheManifestVersion() throws Exception {
        start();
        NativeEngine.start();
        // Expects versionCode 1 and versionName "1.0" from the app's package data.
        assertEquals(1, NativeEngine.versionCode);
        assertEquals("1.0", NativeEngine.versionName);
    }

    @Test
    public void engineReceivesTheResourceFolderAndStorageRoot() throws Exception {
        MainActivity activity = start();
        NativeEngine.start();
        NativeEngine.askSDPath();
        File folder = activity.getExternalFilesDir(null);
        assertTrue(folder.isDirectory());
        // The engine should get the app's external files folder, which must exist, then the
        // storage root, in that order.
        assertEquals(Arrays.asList(folder.getAbsolutePath(), Environment.getExternalStorageDirectory().toString()),
                NativeEngine.resourcePaths);
    }

    @Test
    public void nothingIsSentWhenStorageIsNotMounted() throws Exception {
        start();
        // Storage is unmounted after startup but before the engine asks, so askSDPath must check
        // the state at call time.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        NativeEngine.start();
        NativeEngine.askSDPath();
        assertTrue(NativeEngine.resourcePaths.isEmpty());
    }

    @Test
    public void engineReceivesTheChannel() throws Exception {
        start();
        // "80001" is the CID meta-data value, the same channel hashed in the start queries.
        assertEquals("80001", NativeEngine.channel);
    }
}

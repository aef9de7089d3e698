package com.fennelin.host;

import android.os.Looper;
import android.os.Environment;

import com.fennelin.mcaxl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start, with Robolectric as the Android host: starts the stats server replacement,
 * launches MainActivity, has the engine stand-in make its start-up calls and a purchase, and prints
 * what came back. Run: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        StatsServer server = StatsServer.start(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        NativeEngine.start();
        NativeEngine.askSDPath();
        NativeEngine.purchase("buyDiamond20");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("engine received: channel " + NativeEngine.channel + ", version "
                + NativeEngine.versionCode + " " + NativeEngine.versionName + ", resource paths "
                + NativeEngine.resourcePaths + ", bought " + NativeEngine.bought);
        System.out.println("server received start statistics: " + server.await("start", "", 1));
        System.out.println("purchase toast: " + ShadowToast.getTextOfLatestToast());
    }
}

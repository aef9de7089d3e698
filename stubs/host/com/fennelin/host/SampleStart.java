package com.fennelin.host;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.fennelin.mcaxl.R;
import com.fennelin.stat.test_sample.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stats agent's sample screen, with Robolectric as the Android host: starts the stats server
 * replacement (its latest version 2), opens the screen, presses the event button, leaves the
 * screen, and prints what the screen showed and what the server received.
 * Run: mvn test -Dtest=SampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class SampleStart {
    @Test
    public void start() throws Exception {
        StatsServer server = StatsServer.start(2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Button event = (Button) activity.findViewById(R.id.button_event);
        Button error = (Button) activity.findViewById(R.id.button_error);
        System.out.println("screen buttons: " + event.getText() + ", " + error.getText());
        event.performClick();
        server.await("update", "", 1);
        for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("update dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
        controller.pause();
        System.out.println("server received client data: " + server.await("clientData", "", 1));
        System.out.println("server received events: " + server.await("event", "", 1));
        System.out.println("server received activity use: " + server.await("activity", "", 1));
    }
}

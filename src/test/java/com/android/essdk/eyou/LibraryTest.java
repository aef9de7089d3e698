/*
 * Robolectric checks of the payment helpers: the reply parser, the loading view's layout, the
 * device id or UUID rule, the IMSI-prefix provider code and the 17-digit order id. Each test
 * drives the classes through the application context and shadowed telephony.
 */
package com.android.essdk.eyou;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.essdk.eyou.response.ResponseData;
import com.android.essdk.eyou.response.ResponseParser;
import com.android.essdk.eyou.ui.LoadingView;
import com.fennelin.stat.util.SysInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parserFillsEveryFieldOrGivesNull() {
        ResponseData data = ResponseParser.parse(
                "{\"content\":\"c\",\"mobileImsi\":\"460001\",\"resultCode\":\"0\",\"sendMobile\":\"10658\"}");
        assertEquals("c", data.getContent());
        assertEquals("460001", data.getMobileImsi());
        assertEquals("0", data.getResultCode());
        assertEquals("10658", data.getSendMobile());
        // Null or non-JSON input gives null rather than throwing.
        assertNull(ResponseParser.parse(null));
        assertNull(ResponseParser.parse("not json"));

        // Without mobileImsi, the expected result leaves both mobileImsi and resultCode null,
        // while content is still read.
        ResponseData partial = ResponseParser.parse("{\"content\":\"c\",\"resultCode\":\"0\",\"sendMobile\":\"1\"}");
        assertEquals("c", partial.getContent());
        assertNull(partial.getMobileImsi());
        assertNull(partial.getResultCode());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void loadingViewCentresItsBoxWithTheMessageAboveTheSpinner() {
        LoadingView view = new LoadingView(context);
        view.setMessage("加载中");
        // 0x66000000 is ARGB black at alpha 0x66, a translucent backdrop behind the box.
        assertEquals(0x66000000, ((ColorDrawable) view.getBackground()).getColor());
        LinearLayout box = (LinearLayout) view.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // At hdpi the density is 1.5, so 192 by 96 pixels equal 128 by 64 dp.
        assertEquals(192, params.width);
        assertEquals(96, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertNotNull(box.getBackground());
        assertEquals("加载中", ((TextView) box.getChildAt(0)).getText().toString());
        assertTrue(box.getChildAt(1) instanceof ProgressBar);
    }

    @Test
    public void userIdIsTheDeviceIdOrAStoredUuid() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = SysInfoUtil.getUserUniqStr(context);
        // 36 characters of lowercase hex and dashes, the length and alphabet of UUID.toString().
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
        shadowOf(telephony).setDeviceId("860000000000003");
        // A device id set after the UUID is stored does not replace it; the stored value wins.
        assertEquals(uuid, SysInfoUtil.getUserUniqStr(context));

        // Clearing the "settings" preferences removes the stored value, so the device id is used
        // next.
        context.getSharedPreferences("settings", 0).edit().clear().commit();
        assertEquals("860000000000003", SysInfoUtil.getUserUniqStr(context));

        // Without the permission getDeviceId throws; a UUID is stored all the same.
        context.getSharedPreferences("settings", 0).edit().clear().commit();
        shadowOf(telephony).setReadPhoneStatePermission(false);
        uuid = SysInfoUtil.getUserUniqStr(context);
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
        // The second call returns the same UUID, so it was stored even though the device id was
        // unreadable.
        assertEquals(uuid, SysInfoUtil.getUserUniqStr(context));
    }

    @Test
    public void providerFollowsTheImsiPrefix() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null and "310260" give 0; prefixes 46000, 46002 and 46007 give 1, 46001 gives 2, and
        // 46003 gives 3.
        String[] imsis = {null, "460001", "460021", "460071", "460011", "460031", "310260"};
        int[] providers = {0, 1, 1, 1, 2, 3, 0};
        for (int i = 0; i < imsis.length; i++) {
            shadowOf(telephony).setSubscriberId(imsis[i]);
            assertEquals(imsis[i], providers[i], SysInfoUtil.getProviders(context));
        }
    }

    @Test
    public void orderIdHasSeventeenDigitsWithA24HourTime() {
        TimeZone zone = TimeZone.getDefault();
        // The offset (30 - utcHour) % 24 - 12 lies in -12..+11. For example, utcHour 3 gives 27 %
        // 24 - 12 = -9, and 3 - 9 = -6, which is 18:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone where it is now about 18:00, which a 12-hour field would write as 06.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (30 - utcHour) % 24 - 12)));
        try {
            String id = SysInfoUtil.getOrderId();
            assertTrue(id.matches("\\d{17}"));
            // Characters 8 and 9 are read as the hour: 18 passes the >= "12" check, while 06 would
            // fail it.
            assertTrue(id, id.substring(8, 10).compareTo("12") >= 0);
        } finally {
            // The default zone is restored even when an assert fails, since other tests share the
            // JVM's default.
            TimeZone.setDefault(zone);
        }
    }
}

/*
 * Drives purchases from NativeEngine through EpayFaxing with the billing SDK swapped by
 * reflection. The tests check the toasts, the fee ids and amounts passed to pay, and the item
 * names handed back to the engine.
 */
package com.fennelin.mcaxl.pay;

import android.app.Activity;
import android.os.Looper;

import com.android.essdk.eyou.EpayCallback;
import com.android.essdk.eyou.EpaySdk;
import com.fennelin.host.NativeEngine;
import com.fennelin.host.StatsServer;
import com.fennelin.mcaxl.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpayFaxingTest {
    /** Test only: a billing SDK that pays each request, or whose init answers initCode. */
    static class TestSdk extends EpaySdk {
        /**
         * Returned from every init call, so one value steers the whole purchase path.
         */
        final int initCode;
        final List<String> paid = new ArrayList<String>();

        TestSdk(int initCode) {
            this.initCode = initCode;
        }

        @Override
        public int init(Activity activity, String partnerId) {
            return initCode;
        }

        @Override
        public void pay(Activity activity, Map<String, String> request, EpayCallback callback, boolean showDialog) {
            // Records "fee id:money" for each pay call, the form the expected list below uses.
            paid.add(request.get("appFeeId") + ":" + request.get("money"));
            // Reports success at once on the calling thread, so no dialog is shown.
            callback.onEpayBuyProductOK(request.get("appFeeId"), "101");
        }
    }

    @Before
    public void setUp() throws Exception {
        StatsServer.start(1);
        NativeEngine.reset();
        // Starting MainActivity sets MainActivity.getContext, which the last test casts to an
        // Activity.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the SDK singleton so the next test does not inherit this test's SDK.
        useSdk(null);
    }

    private static void useSdk(EpaySdk sdk) throws Exception {
        Field instance = EpaySdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, sdk);
        Field initResult = EpayFaxing.class.getDeclaredField("initResult");
        initResult.setAccessible(true);
        // initResult goes back to 0 along with the SDK, so no init outcome carries over between
        // tests.
        initResult.set(null, 0);
    }

    private static String awaitToast() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so toasts
        // posted from other threads get shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidPurchaseShowsTheFailureToast() throws Exception {
        // With no test SDK installed, the purchase ends in the failure toast and nothing reaches
        // the engine.
        NativeEngine.purchase("buyDiamond20");
        assertEquals("短信没有发出，用户拒绝或是安全软件拦截，下次请润许", awaitToast());
        assertTrue(NativeEngine.bought.isEmpty());
    }

    @Test
    public void paidPurchaseHandsEachItemToTheEngine() throws Exception {
        // Init code 100 counts as ready, so each purchase reaches pay.
        TestSdk sdk = new TestSdk(100);
        useSdk(sdk);
        List<String> names = Arrays.asList("buyDiamond150", "buyDiamond80", "buyDiamond50", "buyDiamond20",
                "novicePackage", "valuePackage", "preferentialPackage", "LuckyPackage", "firstThreePackage",
                "timelimitPackage");
        for (String name : names) {
            NativeEngine.purchase(name);
            // Each item gets up to 100 × 20 ms to come back before the next is bought, which keeps
            // the order fixed.
            for (int i = 0; i < 100 && !NativeEngine.bought.contains(name); i++) {
                Thread.sleep(20);
            }
        }
        assertEquals(names, NativeEngine.bought);
        // Fee ids and amounts are listed in purchase order; for example, buyDiamond150 maps to fee
        // 2275 at 1000.
        assertEquals(Arrays.asList("2275:1000", "2276:600", "2277:400", "2278:200", "2282:600", "2279:1000",
                "2280:600", "2424:200", "2423:1500", "2422:2000"), sdk.paid);
    }

    @Test
    public void initThatIsNotReadyShowsItsCode() throws Exception {
        TestSdk sdk = new TestSdk(107);
        useSdk(sdk);
        NativeEngine.purchase("valuePackage");
        // Init code 107 is not ready, so the toast shows and pay is never called.
        assertEquals("网络连接失败，请检查", awaitToast());
        assertTrue(sdk.paid.isEmpty());
    }

    @Test
    public void unknownNamesAndCodesGiveEmptyStrings() {
        EpayFaxing pay = (EpayFaxing) EpayFaxing.getInstance((Activity) MainActivity.getContext());
        // Neither lookup knows these keys, and both give "" rather than null.
        assertEquals("", pay.getCode("buyDiamond100"));
        assertEquals("", pay.getName("2281"));
    }
}

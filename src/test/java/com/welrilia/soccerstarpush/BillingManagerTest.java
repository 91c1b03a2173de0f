/*
 * Tests BillingManager as created by MainActivity, with a local HttpServer receiving the payment
 * confirmation requests. setUp saves the server's URL and a user id after the activity is built,
 * overwriting the default URL onCreate stored, and the confirmation URLs are expected to use both.
 * Purchases are built from JSON so onPurchasesUpdated can be called directly, and requests
 * collects each request path from the server thread.
 */
package com.welrilia.soccerstarpush;

import static com.welrilia.common.RequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;
import com.welrilia.common.Global;
import com.welrilia.common.Util;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Synchronized because the server's handler thread adds while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private BillingManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The length 2 matches the "OK" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        server.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Util.saveSharedPreferences(activity, Global.WEBVIEW_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Util.saveSharedPreferences(activity, Global.USER_ID, "player7");
        manager = activity.billingManager;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Purchase purchase(String sku, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "sig");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void setupWithoutPlayStoreFails() {
        // Robolectric has no billing service, so once the looper runs the connection status ends
        // as fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingManager.connectStatusTypes.fail, manager.connectStatus);
    }

    @Test
    public void completedPurchasesAreReportedWithTheirKind() throws Exception {
        // Each product is expected to map to a kind: point1000 to 1, point30000 to 4, point100000
        // to 6, sent with the stored user id and the purchase token.
        manager.onPurchasesUpdated(result(BillingResponseCode.OK),
                Arrays.asList(purchase("point1000", "t1"), purchase("point30000", "t4"), purchase("point100000", "t6")));
        // Requests may arrive in any order, so they are compared as a set.
        assertTrue(await(() -> requests.size() == 3, 5000));
        assertEquals(new HashSet<>(Arrays.asList(
                        "/pay_google_point_ok.asp?id=player7&purchaseToken=t1&r_kind=1",
                        "/pay_google_point_ok.asp?id=player7&purchaseToken=t4&r_kind=4",
                        "/pay_google_point_ok.asp?id=player7&purchaseToken=t6&r_kind=6")),
                new HashSet<>(requests));
    }

    @Test
    public void canceledPurchaseSendsNothing() throws Exception {
        // A cancelled result must send no request; 500 ms with none is the check.
        manager.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), Arrays.asList(purchase("point1000", "t1")));
        assertFalse(await(() -> !requests.isEmpty(), 500));
    }
}

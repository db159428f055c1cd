/*
 * Tests the payment path Unity starts through FuQian. An order JSON goes to MainActivity, a PsyUi
 * billing screen opens with the product id and price, and each outcome is checked as a toast, a
 * "1" or "0" message to OnFuQianCallBack, the server's paid flag and the analytics logs. PlayStore
 * decides whether the player pays (pays) or already holds an unconsumed purchase (completes).
 * Pausing and resuming the activity starts the check of such leftover purchases. The @After step
 * resets PlayStore so purchases set up by one test do not carry into the next.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.fast.essdk.R;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.PsyUi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Payment and leftover purchases. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The product id expected for GoodsID "GEMS60"; the tests never pass it in, so turning the
     * goods id into this id is done by the code under test.
     */
    private static final String SKU = "com.velmelix.fearless.battle.gems60";

    @After
    public void closeStore() {
        PlayStore.reset();
    }

    /**
     * Builds the order string FuQian takes, with every value a string. The amount "4.99" is
     * checked again on the billing screen and in the analytics events, and an empty goodsId is
     * used to get a refusal from the server.
     */
    private static String order(String goodsId) throws Exception {
        return new JSONObject().put("RoleID", "r1").put("RoleName", "Ada").put("RoleLevel", "9").put("ServerID", "s1")
                .put("ServerName", "North").put("GoodsID", goodsId).put("GoodsName", "60 gems").put("amount", "4.99")
                .put("CpOrderID", "cp-1").put("Extends", "x").put("PCallbackUrl", "https://game.test/notify").toString();
    }

    /** FuQian as Unity calls it; returns the billing screen it opens. */
    private static PsyUi buy(Host host) throws Exception {
        Host.pace();
        host.activity.FuQian(order("GEMS60"));
        PsyUi screen = Host.open(host.activity, PsyUi.class);
        // GoodsID "GEMS60" reaches the screen as the full SKU, while the price string is passed on
        // unchanged.
        assertEquals(SKU, screen.getIntent().getStringExtra("sku"));
        assertEquals("4.99", screen.getIntent().getStringExtra("price"));
        return screen;
    }

    @Test
    public void unpaidFlowIsCancelledThenPendingPaymentIsSettledOnResume() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            PsyUi screen = buy(host);
            String orderId = screen.getIntent().getStringExtra("orderId");
            Host.await(screen::isFinishing);
            assertEquals(screen.getString(R.string.ship_zf_cancel), ShadowToast.getTextOfLatestToast());
            assertEquals("0", Host.awaitUnity("OnFuQianCallBack", 1));
            assertFalse(host.server.isPaid(orderId));

            // Leaves an owned purchase for the same orderId, so settling it later can be matched
            // to the unpaid order.
            PlayStore.completes(SKU, orderId);
            host.controller.pause().resume();
            // Both conditions are awaited because the purchase being consumed alone does not show
            // that the order check has run.
            Host.await(() -> PlayStore.owned().isEmpty() && ShipParams.isCheckGoogleOrder);
            assertTrue(host.server.isPaid(orderId));
            assertTrue(Host.log("AppsFlyer").contains("af_purchase {af_currency=USD, af_order_id=" + orderId + ", af_price=4.99, af_revenue=4.99}"));
        }
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            // Unlike pays(SKU + ".other") in the next test, null here lets the server accept the
            // purchase, so it is verified, consumed and reported as "1".
            PlayStore.pays(null);
            PsyUi screen = buy(host);
            String orderId = screen.getIntent().getStringExtra("orderId");
            Host.await(screen::isFinishing);
            assertTrue(host.server.isPaid(orderId));
            assertEquals("1", Host.awaitUnity("OnFuQianCallBack", 1));
            assertTrue(PlayStore.owned().isEmpty());
            assertTrue(Host.log("FacebookEvents").toString(), Host.log("FacebookEvents").contains("fb_mobile_purchase 4.99 USD {fb_content=4.99, fb_currency=USD}"));
            assertTrue(Host.log("FirebaseAnalytics").contains("Buy4_99 {}"));
        }
    }

    @Test
    public void refusedVerificationLeavesPurchaseForTheNextPayment() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            // Paying for a different product makes verification fail: the fail toast, "0", an
            // unpaid order, and the purchase kept as owned.
            PlayStore.pays(SKU + ".other");
            PsyUi screen = buy(host);
            Host.await(screen::isFinishing);
            assertEquals(screen.getString(R.string.ship_zf_fail), ShadowToast.getTextOfLatestToast());
            assertEquals("0", Host.awaitUnity("OnFuQianCallBack", 1));
            assertFalse(host.server.isPaid(screen.getIntent().getStringExtra("orderId")));
            assertEquals(1, PlayStore.owned().size());

            // Clears the store and puts back one leftover for the same order; the next buy
            // consumes it even though its own flow is cancelled.
            PlayStore.reset();
            PlayStore.completes(SKU + ".other", screen.getIntent().getStringExtra("orderId"));
            screen = buy(host);
            Host.await(screen::isFinishing);
            assertTrue(PlayStore.owned().isEmpty());
            assertEquals(screen.getString(R.string.ship_zf_cancel), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leftoverWithoutServerOrderIsConsumedAfterRetries() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            // "SO-unknown" is an order the server never created; the leftover is still consumed,
            // and no af_purchase is logged because no order was settled.
            PlayStore.completes(SKU, "SO-unknown");
            host.controller.pause().resume();
            Host.await(() -> PlayStore.owned().isEmpty() && ShipParams.isCheckGoogleOrder);
            assertTrue(Host.log("AppsFlyer").stream().noneMatch(line -> line.startsWith("af_purchase")));
        }
    }

    @Test
    public void orderRefusedByServer() throws Exception {
        try (Host host = new Host()) {
            host.initAndLogin();
            Host.pace();
            // An empty GoodsID is refused by the server with the toast "No such goods" and a "0"
            // to Unity.
            host.activity.FuQian(order(""));
            Host.await(() -> "No such goods".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("0", Host.awaitUnity("OnFuQianCallBack", 1));
            Host.pace();
            // No activity was started, so a refused order never opens the billing screen.
            assertEquals(null, org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity());
        }
    }
}

/*
 * Drives ExtBilling through AppActivity against a BillingClient that answers from the products and
 * owned purchases registered before each call. Each test reads the outcome from Record.lines,
 * checking the exact text, the order and the counts of the lines. The cases cover product details,
 * buying, restoring owned purchases with native verification, and consuming, acknowledging and
 * disconnecting.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talvalin.AppActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.NativeBilling;
import standin.Record;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Built by product() with a fixed key order, so the expected lines match the recorded ones
     * character for character; 990000 micros is 0.99 USD.
     */
    static final String GEMS = product("gems", "inapp", 990000);
    ActivityController<AppActivity> app;

    static String product(String sku, String type, long micros) {
        return "{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price_amount_micros\":" + micros
                + ",\"price_currency_code\":\"USD\",\"title\":\"" + sku + "\"}";
    }

    /** A paid purchase, as the store would hand it over; made here, in test code. */
    static Purchase paid(String sku, String order, int state, boolean acknowledged) throws Exception {
        // The token and signature are derived from the order id, so order "o-buy" gives token
        // "tok-o-buy" and signature "sig-o-buy", which the assertions rebuild.
        return new Purchase(new JSONObject().put("orderId", order).put("productId", sku).put("purchaseToken", "tok-" + order)
                .put("purchaseState", state).put("acknowledged", acknowledged).toString(), "sig-" + order);
    }

    @Before
    public void start() throws Exception {
        // Registers two one-off products and one subscription, sets up the activity, then clears
        // the record so the counts see only lines from the test body.
        BillingClient.addProduct(GEMS);
        BillingClient.addProduct(product("gold", "inapp", 1990000));
        BillingClient.addProduct(product("subs01", "subs", 4990000));
        app = Robolectric.buildActivity(AppActivity.class).setup();
        Record.lines.clear();
    }

    void idle() {
        // Runs the tasks queued on the main looper, which several later assertions depend on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int count(String line) {
        return Collections.frequency(Record.lines, line);
    }

    @Test
    public void detailsOfAskedProductsArriveThenReadyThenPurchaseQuery() {
        // The empty entries after the semicolons ask for nothing. Three detail lines arrive in
        // all, one each for gems, gold and the subscription subs01.
        ExtBilling.requestProductsData("gems;gold;;");
        ExtBilling.startConnection();
        ExtBilling.querySubscriptionSkuDetails();

        int gems = Record.lines.indexOf("ExtBilling.onSkuDetailsReceived(" + GEMS + ")");
        int ready = Record.lines.indexOf("ExtBilling.onSkuDetailsReady()");
        // The gems details must arrive before the ready signal, and the ready signal must come
        // before the in-app purchase query.
        assertTrue(gems >= 0 && gems < ready);
        assertTrue(ready < Record.lines.indexOf("Billing.queryPurchases(inapp)"));
        assertEquals(1, count("ExtBilling.onSkuDetailsReceived(" + product("gold", "inapp", 1990000) + ")"));
        assertEquals(1, count("ExtBilling.onSkuDetailsReceived(" + product("subs01", "subs", 4990000) + ")"));
        assertEquals(3, Record.lines.stream().filter(l -> l.startsWith("ExtBilling.onSkuDetailsReceived")).count());
    }

    @Test
    public void buyingReportsNotReadyUnknownCancelledPaidAndPending() throws Exception {
        ExtBilling.requestProductsData("gems");
        ExtBilling.requestPurchase("gems");
        // Buying before startConnection fails once with "not ready" and starts the connection
        // itself.
        assertEquals(1, count("ExtBilling.onProductPurchaseFailed(not ready)"));
        assertTrue(Record.lines.contains("Billing.startConnection()"));

        // An SKU the store never listed fails by its name, and the client's canceled answer for
        // gems is reported with its response code 1 and its name.
        ExtBilling.requestPurchase("nothing");
        assertTrue(Record.lines.contains("ExtBilling.onProductPurchaseFailed(Unknown inapp product: nothing)"));
        ExtBilling.requestPurchase("gems");
        assertTrue(Record.lines.contains("ExtBilling.onProductPurchaseFailed(Purchase failed: 1:USER_CANCELED)"));

        // Sends one purchased update and one pending update. After idle, the purchased one is
        // delivered with its JSON wrapped under "data" beside its signature, plus its token, and
        // the pending one fails.
        Purchase purchase = paid("gems", "o-buy", Purchase.PurchaseState.PURCHASED, false);
        ExtBilling.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase));
        ExtBilling.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0),
                Collections.singletonList(paid("gems", "o-wait", Purchase.PurchaseState.PENDING, false)));
        idle();
        String data = new JSONObject().put("data", new JSONObject(purchase.getOriginalJson())).put("signature", "sig-o-buy").toString();
        assertTrue(Record.lines.contains("ExtBilling.onProductPurchased(gems, " + data + ", tok-o-buy)"));
        assertTrue(Record.lines.contains("ExtBilling.onProductPurchaseFailed(Pending purchases are not supported)"));
    }

    @Test
    public void restoreVerifiesUnacknowledgedRedeliversOwnedAndSkipsProcessed() throws Exception {
        // Owned before connecting: two unacknowledged gems orders, an acknowledged gold order and
        // an acknowledged coins order, which native code treats as consumable. Restoring before
        // the connection queries nothing.
        NativeBilling.setConsumable("coins");
        BillingClient.addOwned(paid("gems", "o-new", Purchase.PurchaseState.PURCHASED, false));
        BillingClient.addOwned(paid("gems", "o-keep", Purchase.PurchaseState.PURCHASED, false));
        BillingClient.addOwned(paid("gold", "o-gold", Purchase.PurchaseState.PURCHASED, true));
        BillingClient.addOwned(paid("coins", "o-used", Purchase.PurchaseState.PURCHASED, true));
        ExtBilling.restoreProducts();
        assertFalse(Record.lines.contains("Billing.queryPurchases(inapp)"));

        ExtBilling.requestProductsData("gems;gold");
        ExtBilling.startConnection();
        idle();
        // Each unacknowledged order goes to native verification once, the acknowledged gold is
        // redelivered, and the acknowledged consumable coins is not.
        assertEquals(1, count("ExtBilling.checkTransaction(o-new)"));
        assertEquals(1, count("ExtBilling.checkTransaction(o-keep)"));
        assertEquals(1, purchased("gold"));
        assertEquals(0, purchased("coins"));

        // Result 1 for o-new consumes it and delivers gems once. Result 0 for o-keep gives neither
        // a consume nor a delivery, and a later 1 for the same order changes nothing.
        ExtBilling.onCheckTransactionResult("o-new", 1);
        ExtBilling.onCheckTransactionResult("o-keep", 0);
        ExtBilling.onCheckTransactionResult("o-keep", 1);
        idle();
        assertEquals(1, count("Billing.consume(tok-o-new)"));
        assertEquals(0, count("Billing.consume(tok-o-keep)"));
        assertEquals(1, purchased("gems"));

        Record.lines.clear();
        ExtBilling.restoreProducts();
        idle();
        // On a second restore, gold is checked through isPurchaseProcessed and not redelivered,
        // gems is not redelivered either, and o-new is not verified again.
        assertTrue(Record.lines.contains("ExtBilling.isPurchaseProcessed(gold, tok-o-gold)"));
        assertEquals(0, purchased("gold") + purchased("gems"));
        assertFalse(Record.lines.contains("ExtBilling.checkTransaction(o-new)"));
        // Consumes the three orders still owned, passing an empty SKU.
        for (String order : new String[] {"o-keep", "o-gold", "o-used"}) {
            ExtBilling.consumePurchase("", "tok-" + order);
        }
    }

    @Test
    public void consumeTracksOnceAcknowledgeMarksAndDestroyDisconnects() throws Exception {
        ExtBilling.requestProductsData("gems;gold");
        ExtBilling.startConnection();
        Purchase purchase = paid("gems", "o-c", Purchase.PurchaseState.PURCHASED, false);
        BillingClient.addOwned(purchase);
        BillingClient.addOwned(paid("gold", "o-ack", Purchase.PurchaseState.PURCHASED, false));
        ExtBilling.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(purchase));

        // Consuming the same token twice tracks the purchase only once, with 0.99 USD taken from
        // 990000 micros and the order id sent to each tracker.
        ExtBilling.consumePurchase("gems", "tok-o-c");
        ExtBilling.consumePurchase("gems", "tok-o-c");
        ExtBilling.acknowledgePurchase("gold", "tok-o-ack");
        assertEquals(1, count("Adjust.trackEvent(purchase-token, 0.99, USD, o-c)"));
        assertEquals(1, count("MyTracker.trackPurchaseEvent(gems, o-c, sig-o-c)"));

        Record.lines.clear();
        // After the consume and the acknowledge, restore verifies neither order; gold,
        // acknowledged but not consumed, is redelivered once.
        ExtBilling.restoreProducts();
        idle();
        assertEquals(0, count("ExtBilling.checkTransaction(o-c)"));
        assertEquals(0, count("ExtBilling.checkTransaction(o-ack)"));
        assertEquals(1, purchased("gold"));
        ExtBilling.consumePurchase("gold", "tok-o-ack");

        // Destroying the activity must end the billing connection.
        app.pause().stop().destroy();
        assertTrue(Record.lines.contains("Billing.endConnection()"));
    }

    /**
     * The comma after the SKU keeps one SKU's count from taking in another whose name starts with
     * it, such as "gem" and "gems".
     */
    long purchased(String sku) {
        return Record.lines.stream().filter(l -> l.startsWith("ExtBilling.onProductPurchased(" + sku + ",")).count();
    }
}

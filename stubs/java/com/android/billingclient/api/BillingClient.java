package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import standin.Record;

/**
 * Stand-in for Play Billing (a store and billing service). It holds a connection, a catalog of
 * product details (addProduct) and the user's owned purchases, and answers unpaid: a purchase flow
 * opens and the user cancels it. No purchase is made here.
 */
public class BillingClient {
    private static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Adds a product to the store's catalog, as SkuDetails JSON (productId, type, price, ...). */
    public static void addProduct(String skuDetailsJson) throws JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        catalog.put(details.getSku(), details);
    }

    /** Gives the user a purchase that was made. */
    public static void addOwned(Purchase purchase) {
        owned.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while Play Billing's builder keeps it.
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Record.call("Billing.startConnection");
        ready = true;
        // The setup callback runs at once, inside startConnection, not later as in Play Billing.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        Record.call("Billing.endConnection");
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Record.call("Billing.querySkuDetails", params.type, params.skus);
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = catalog.get(sku);
            if (details != null && details.getType().equals(params.type)) {
                found.add(details);
            }
        }
        // The response listener runs synchronously here, unlike Play Billing's asynchronous
        // callback.
        responseListener.onSkuDetailsResponse(connected(), ready ? found : null);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        Record.call("Billing.queryPurchases", skuType);
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : ready ? owned : purchases) {
            SkuDetails details = catalog.get(purchase.getSkus().get(0));
            if ((details == null ? SkuType.INAPP : details.getType()).equals(skuType)) {
                purchases.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(connected(), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Record.call("Billing.launchBillingFlow", params.skuDetails.getSku());
        if (!ready) {
            return connected();
        }
        // Play Billing shows the purchase screen; here the listener gets USER_CANCELED with a null
        // list before OK is returned.
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Record.call("Billing.consume", params.purchaseToken);
        responseListener.onConsumeResponse(ownedToken(params.purchaseToken, true), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Record.call("Billing.acknowledge", params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(ownedToken(params.purchaseToken, false));
    }

    /** Consumes (removes) or acknowledges the owned purchase of the token. */
    private BillingResult ownedToken(String token, boolean consume) {
        if (!ready) {
            return connected();
        }
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.getPurchaseToken().equals(token)) {
                if (consume) {
                    it.remove();
                } else {
                    purchase.acknowledge();
                }
                return result(BillingResponseCode.OK);
            }
        }
        return result(BillingResponseCode.ITEM_NOT_OWNED);
    }

    private BillingResult connected() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Play Billing's build throws without a listener or without enablePendingPurchases;
            // this stub builds either way.
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}

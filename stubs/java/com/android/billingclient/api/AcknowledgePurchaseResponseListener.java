package com.android.billingclient.api;

/** Stand-in for Play Billing's listener of an acknowledge. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

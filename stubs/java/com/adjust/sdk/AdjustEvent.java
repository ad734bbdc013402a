package com.adjust.sdk;

/** Stand-in for Adjust's event: its token, revenue and order id. */
public class AdjustEvent {
    final String token;
    Double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    /** Sets the order id. */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

// Stand-in for the Play Billing Library 3.x PurchaseHistoryRecord: the sku of a past purchase.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String sku;

    PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

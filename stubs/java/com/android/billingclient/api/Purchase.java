// Stand-in for the Play Billing Library 3.x Purchase. The stand-in BillingClient never makes one;
// only a test does, from a JSON object such as
// {"productId":"premium_weekly_sub_38","purchaseToken":"t1","acknowledged":false,"autoRenewing":true}
// ("purchaseState", when given, is one of the PurchaseState values).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String originalJson;
    private final JSONObject json;

    /**
     * The signature is dropped here; the library's Purchase keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // The stored value is returned as it is; the library reports a stored 4 as PENDING and
        // every other value as PURCHASED.
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing", false);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}

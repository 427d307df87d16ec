/*
 * Singleton history listener used by checkSubscriptions. On an OK response with records, it loops
 * over them without reading or storing anything, and it ignores any other response.
 */
package com.application.livewallpaper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

internal object PurchaseHistoryListener : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(
            billingResult: BillingResult,
            historyRecords: MutableList<PurchaseHistoryRecord>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && historyRecords != null) {
            for (record in historyRecords) {
            }
        }
    }
}

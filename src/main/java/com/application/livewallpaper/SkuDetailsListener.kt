/*
 * Singleton details listener that checkSubscriptions passes to querySkuDetailsAsync. For an OK
 * response, it reads each returned product's sku and discards it, so no state changes, and it
 * ignores failures.
 */
package com.application.livewallpaper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

internal object SkuDetailsListener : SkuDetailsResponseListener {
    //when a call to retrieve SkuDetails concludes.
    override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            details: MutableList<SkuDetails>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
            for (skuDetails in details) {
                skuDetails.sku
            }
        }
    }
}

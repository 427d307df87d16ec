/*
 * Consume listener passed by handlePurchase; its callback body is empty, so the result and token
 * are discarded.
 */
package com.application.livewallpaper

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

internal object ConsumeCallback : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
    }
}

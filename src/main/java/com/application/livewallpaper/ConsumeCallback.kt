package com.application.livewallpaper

import com.android.billingclient.api.BillingResult
import com.application.livewallpaper.ConsumeResponseListener

internal object ConsumeCallback : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
    }
}

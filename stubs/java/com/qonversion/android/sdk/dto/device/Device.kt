// Stand-in for the Qonversion SDK's Device DTO, as DeviceJsonAdapter reads and builds it.
package com.qonversion.android.sdk.dto.device

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Device(
    val os: Os,
    val screen: Screen,
    val deviceId: String,
    val model: String,
    val carrier: String,
    val locale: String,
    val timezone: String,
    val ads: AdsDto
)

// Stand-in for the Qonversion SDK's AdsDto DTO (a part of Device). No file reads its fields, so it has none.
package com.qonversion.android.sdk.dto.device;

public final class AdsDto {
}

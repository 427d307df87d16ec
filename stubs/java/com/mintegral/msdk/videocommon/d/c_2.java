// Stand-in for the Mintegral ad SDK's obfuscated reward-unit setting (videocommon.d.c_2).
package com.mintegral.msdk.videocommon.d;

public class c_2 {
}

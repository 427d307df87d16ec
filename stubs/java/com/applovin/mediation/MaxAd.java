// Stand-in for AppLovin MAX's MaxAd (a loaded ad). The stand-in SDK never loads one.
package com.applovin.mediation;

public interface MaxAd {
}

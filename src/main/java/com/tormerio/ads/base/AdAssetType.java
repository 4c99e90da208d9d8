/*
 * Records which kind of ad was loaded. APP and CONTENT choose the ad object that AdmobNativeAd
 * reads.
 */
package com.tormerio.ads.base;

public enum AdAssetType {
    UNKNOWN,
    APP,
    CONTENT
}

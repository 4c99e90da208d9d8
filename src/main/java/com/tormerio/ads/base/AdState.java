package com.tormerio.ads.base;

/**
 * Ad lifecycle states, with three queries. isActive holds while requesting, downloading or living;
 * isDisplayable drops requesting; isAvailable holds only in LIVING.
 */
public enum AdState {
    BLANK,
    AD_REQUESTING,
    IMAGE_DOWNLOADING,
    LIVING,
    WILL_EXPIRE,
    EXPIRED;

    public boolean isActive() {
        return LIVING == this || AD_REQUESTING == this || IMAGE_DOWNLOADING == this;
    }

    public boolean isDisplayable() {
        return LIVING == this || IMAGE_DOWNLOADING == this;
    }

    public boolean isAvailable() {
        return LIVING == this;
    }
}

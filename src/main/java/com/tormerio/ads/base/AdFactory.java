package com.tormerio.ads.base;

import android.content.Context;

import com.tormerio.nativead.NativeAdManager;

public abstract class AdFactory {
    /**
     * 创建广告
     *
     * @param context      上下文
     * @param provider     广告提供商
     * @param priority     优先级
     * @param customParams 提供商构造的第三方参数
     * @return 广告
     */
    public abstract NativeAd createAd(Context context, AdProvider provider, float priority, String... customParams);

    public abstract NativeAdViews getViewHolder();

    /**
     * Returns whatever NativeAdManager.getInstance supplies. The method is synchronized on the
     * AdFactory class.
     */
    public static synchronized AdFactory getInstance(){
        return NativeAdManager.getInstance();
    }
}

package com.tormerio.ads.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * 作用：封装一些必要的UI元素，给ad使用
 */
public class NativeAdViews {
    /**
     * Title View 显示广告标题
     */
    public View headlineView;

    /**
     * Image View 显示广告图标
     */
    public View iconView;

    /**
     * Image View 显示广告插图
     */
    public View imageView;

    /**
     * CTA View 显示广告的Call To Action文本
     */
    public View callToActionView;

    /**
     * Text View 显示广告的描述
     */
    public View bodyView;

    /**
     * Text View 显示广告的推荐应用
     */
    public View advertiserView;

    /**
     * Media View 显示广告中的视频部分
     */
    public View mediaView;

    /**
     * When non-null, AdmobNativeAd passes it to hideContainer after building or binding the ad
     * view.
     */
    public ViewGroup container;

    /**
     * AdmobNativeAd always makes this view non-clickable.
     */
    public View adChoicesView;

    /**
     * Required: AdmobNativeAd reads its layout params and adds it into an ad wrapper.
     */
    public View rootView;
}

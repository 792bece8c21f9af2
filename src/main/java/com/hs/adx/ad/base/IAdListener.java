/*
 * Groups the callback interfaces and action names for ad events. AdLoadListener and
 * AdActionListener pass a HellaAd, while AdLoadInnerListener passes the AdWrapper itself. AdAction
 * maps each event to a lower-case action name.
 */
package com.hs.adx.ad.base;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

import java.util.Map;

public class IAdListener {

    public interface AdLoadListener {

        void onAdLoaded(HellaAd hellaAd);

        void onAdLoadError(AdError adError);
    }

    public interface AdActionListener {

        void onAdClicked(HellaAd hellaAd);

        void onAdImpression(HellaAd hellaAd);

        void onAdImpressionError(AdError error);

        void onAdRevenue(HellaAd hellaAd);

        void onAdRewarded(HellaAd hellaAd);

        void onAdClosed(boolean isComplete, HellaAd hellaAd);
    }

    /**
     * 广告事件行为
     */
    public enum AdAction {

        // 加载成功
        AD_ACTION_AD_LOADED("loaded"),

        // 内置广告加载失败
        AD_ACTION_AD_LOAD_ERROR("load_error"),

        // 内置广告 记录展示失败
        AD_ACTION_IMPRESSION_ERROR("impression_error"),

        // 内置广告 记录展示行为
        AD_ACTION_IMPRESSION("impression"),

        // 内置广告内容被点
        AD_ACTION_CLICKED("clicked"),

        // 激励广告，给用户反馈
        AD_ACTION_REWARDED("rewarded"),

        // 广告内容被关闭
        AD_ACTION_CLOSED("closed"),

        //记录广告收益
        AD_ACTION_REVENUE("revenue");

        private final String mActionName;
        private Map<String, Object> mExtras;

        AdAction(String actionName) {
            mActionName = actionName;
        }

        AdAction(String actionName, Map<String, Object> extras) {
            mActionName = actionName;
            mExtras = extras;
        }

        public String getActionName() {
            return mActionName;
        }

        /**
         * No constant passes extras, so this returns null for every action.
         */
        public Map<String, Object> getExtraParams() {
            return mExtras;
        }
    }

    /**
     * 内部使用到的广告的加载回调
     */
    public interface AdLoadInnerListener {

        void onAdLoaded(AdWrapper adSource);

        void onAdLoadError(AdError adError);
    }
}

/*
 * Contract an ad backend implements: initAdSDK with a WAdConfig and a StrAdInitStatusListener,
 * banner and mrec show and hide, interstitial and reward load and show, and eCPM lookups returning
 * AdEcpmInfo. Interstitial and reward calls come in plain and numbered forms (one, two, Three)
 * alongside scene-ID show variants. The declarations don't tie a load form to a show form, so the
 * pairing is left to each implementation.
 */
package com.sollalio.ad.almax.base;

import android.app.Activity;
import android.content.Context;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.merc.LiMrecAdListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;

public interface BAdBaseInterface {


    /**
     * 初始化广告
     */
    void initAdSDK(Activity activity, WAdConfig jsonObject, StrAdInitStatusListener listener);


    /**
     * 设置播放器静音模式
     *
     * @param isMuted 静音值，true是静音，false是播放起来并取消静音
     */
    void setMutedByInterstitialAndRewardVideo(Context context, boolean isMuted);

    /**
     * banner ad广告相关
     */

    void bannerShow(Activity activity, AlBannerAdListener listener);

    /**
     * Hide calls take only the Activity and no listener, so callers get no callback for hiding.
     */
    void bannerHidden(Activity activity);

    /**
     * mrecs广告
     */
    void mrecsShow(Activity activity, LiMrecAdListener listener);

    void mrecsHidden(Activity activity);


    /**
     * AppLovin获取插屏广告价格
     */
    AdEcpmInfo getInterstitialMaxAdEcpmInfo();


    /**
     * 插屏广告相关调用
     */

    void interstitialLoad(Activity activity, PluInterstitialAdLoadListener listener);

    void interstitialShow(Activity activity, RepInterstitialAdShowListener listener);

    /**
     * Here sceneId comes before the Activity, unlike interstitialShow.
     */
    void interstitialShowWithSceneID(String sceneId, Activity activity, RepInterstitialAdShowListener listener);

    void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener listener);

    void interstitialShowWithSceneIDone( String sceneId, Activity activity, RepInterstitialAdShowListener listener);

    void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener listener);

    void interstitialShowWithSceneIDtwo( String sceneId, Activity activity, RepInterstitialAdShowListener listener);

    /**
     * Three is the only load form with no matching show or ready check in this interface.
     */
    void interstitialLoadThree(Activity activity, PluInterstitialAdLoadListener listener);


    /**
     * Each ready check takes an ad type string and returns a plain boolean, in unsuffixed, one and two
     * forms next to the matching load calls.
     */
    public boolean getReadyByAdType(String adType);//判断是否存在缓存

    public boolean getReadyByAdTypeone(String adType);

    public boolean getReadyByAdTypetwo(String adType);


    /**
     * 插屏广告展示
     */
    void interstitialAdShowAllFour(String sceneId, Activity activity, RepInterstitialAdShowListener listener);

    /**
     * Both all-variant shows use the same show listener type as the single-slot shows.
     */
    void interstitialAdShowWithSceneIDall(String sceneId, Activity activity, RepInterstitialAdShowListener listener);



    /**
     * 获取激励广告的真实ecpm
     */
    AdEcpmInfo getRewardVideoMaxAdEcpmInfo();

    //激励广告调用
    void rewardLoad(Activity activity, EpiRewardAdLoadListener listener);

    void rewardShow(Activity activity, SteRewardAdShowListener listener);

    void rewardShowWithSceneId( String sceneId, Activity activity, SteRewardAdShowListener listener);


    /**
     * Reward has numbered load forms but only a single all-variant show and no numbered show.
     */
    void rewardLoadone(Activity activity, EpiRewardAdLoadListener listener);


    void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener listener);


    void rewardShowWithSceneIdall(String sceneId, Activity activity, SteRewardAdShowListener listener);
}

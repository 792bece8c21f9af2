/*
 * Handles clicks on Hella ads in two variants, full screen and banner, both working on the AdData
 * that subclasses store in mAdData. Each variant first runs the click action or the AFHelper click
 * report, then reports the ad's click tracking URLs, and finally records a funnel click event
 * through uploadClickEvent. The full-screen path also saves a game id for some cross ads and
 * inserts a promotion id when way numbers are present. Both methods return early, doing nothing,
 * while mAdData is null.
 */
package com.hs.adx.hella.base;

import android.text.TextUtils;

import com.hs.adx.core.InitProxy;
import com.hs.adx.hella.fullscreen.AdClickHelper2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.helper.AFHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

/**
 * it will handle ad click for redirect or web cta.
 * 广告点击处理及上报点击事件
 */
public abstract class BaseHellaAdClick {
    private static final String TAG = "BaseHellaAdClick";
    /**
     * Nothing in this class assigns it; every click method reads it, so a subclass must set it
     * before a click is handled.
     */
    protected AdData mAdData;

    /**
     * it will handle full screen ad click.
     * 全屏广告点击事件处理，包括重定向、落地页处理。
     *
     * @param endCardUrl
     * @param element
     * @param source
     * @param ctaButton
     * @param sectionIndex
     * @param clickNum
     * @param clickPoint
     * @param genuineClickDuration
     * @param isFullScreenClick
     */
    public void performFullScreenAdClick(final String endCardUrl, String element,
                                         String source, String ctaButton, String sectionIndex,
                                         int clickNum, String clickPoint, int genuineClickDuration, String isFullScreenClick) {
        if (mAdData == null) {
            Logger.w(TAG, "#performAdClick mAdData is null return!");
            return;
        }

        // Cross ads without the isMmpAttr flag are only reported through AFHelper and do not run
        // the click or end-card action.
        if (mAdData.isCrossAd() && !mAdData.isMmpAttr()) {
            AFHelper.reportAFClick(ContextUtils.getContext(), mAdData);
        } else {
            // An empty or null end card URL falls back to the ad's own click action.
            if (TextUtils.isEmpty(endCardUrl)) {
                AdClickHelper2.triggerClickAction(mAdData, clickPoint, clickNum);
            } else {
                AdClickHelper2.triggerClickEndCardHtmlAction(endCardUrl, mAdData, clickPoint, clickNum);
            }
            // Only cross ads that reached this branch, that is those with isMmpAttr set, save a
            // game id after the click action has run.
            if (mAdData.isCrossAd() && mAdData.isMmpAttr()) {
                AFHelper.saveGameId(ContextUtils.getContext(), mAdData);
            }
        }
        // A promotion id is inserted when either way number is present on the ad; for embedded
        // cross ads the InitProxy values win when set, e.g. ad way number "7" with InitProxy "9"
        // sends "9", while an empty InitProxy value keeps "7".
        if (!TextUtils.isEmpty(mAdData.getGameWayNum()) || mAdData.getGameCrWayNum() != null) {
            String gameWayNum = mAdData.getGameWayNum();
            Object crWayNum = mAdData.getGameCrWayNum();
            if (mAdData.isEmbeddedCrossAd()) {
                if (!TextUtils.isEmpty(InitProxy.getGameWayNum())) {
                    gameWayNum = InitProxy.getGameWayNum();
                }
                if (InitProxy.getCrWayNum() != null) {
                    crWayNum = InitProxy.getCrWayNum();
                }
            }
            AFHelper.insertPromotionId(ContextUtils.getContext(),
                    InitProxy.getDistinctId(),
                    gameWayNum,
                    crWayNum,
                    mAdData.getFormat());
        }
        // Tracking URLs and the funnel event are sent for every non-null ad, whichever click
        // branch ran above.
        TrackUrlsHelper.reportTrack(mAdData.getTrackClickUrls(), TrackType.CLICK, mAdData);
        // The creative type is worked out from mAdData at click time rather than passed in by the
        // caller.
        uploadClickEvent(element, source, ctaButton, getCreativeTypeForEvent(), sectionIndex,
                clickNum, clickPoint, genuineClickDuration, isFullScreenClick);
    }

    /**
     * it will handle banner ad click. 支持上报点击事件 和落地页处理。
     *
     * @param endCardUrl
     * @param clickNum
     * @param clickPoint
     * @param genuineClickDuration
     * @param isFullScreenClick
     */
    public void performBannerAdClick(final String endCardUrl, int clickNum, String clickPoint, int genuineClickDuration, String isFullScreenClick) {
        if (mAdData == null) {
            Logger.w(TAG, "#performAdClick mAdData is null return!");
            return;
        }
        // Unlike the full-screen path, every cross ad takes the AFHelper branch whatever its
        // isMmpAttr flag, and no game id or promotion id is recorded here.
        if (mAdData.isCrossAd()) {
            AFHelper.reportAFClick(ContextUtils.getContext(), mAdData);
        } else {
            // Non-cross banner clicks always use the end-card action, whatever endCardUrl holds,
            // with no switch to triggerClickAction on an empty URL.
            AdClickHelper2.triggerClickEndCardHtmlAction(endCardUrl, mAdData, clickPoint, clickNum);
        }
        TrackUrlsHelper.reportTrack(mAdData.getTrackClickUrls(), TrackType.CLICK, mAdData);
        // Banners have no element, source, CTA button or creative type, so empty strings are sent
        // for them.
        uploadClickEvent("", "", "", "", "1", clickNum, clickPoint, genuineClickDuration, isFullScreenClick);
    }

    /**
     * Forwards all click details plus mAdData to AdFunnelStats, so both click paths share one
     * reporting call.
     */
    private void uploadClickEvent(String element, String source,
                                  String ctaButton, String creativeType, String sectionIndex,
                                  int clickNum, String clickPoint, int genuineClickDuration, String isFullScreenClick) {
        AdFunnelStats.collectAdClick(mAdData, element, source,
                ctaButton, creativeType, sectionIndex,
                clickNum, clickPoint, genuineClickDuration, isFullScreenClick);
    }

    /**
     * 上报使用
     */
    private String getCreativeTypeForEvent() {
        String creativeType = ""; //1-Video and playables;2-playable only;3-video only;4-P&T;5-Multi-section;
        // Checks run in order and the first match wins, so an ad that is both pure playable and
        // video-and-playable reports "2"; an ad matching no check is reported with an empty
        // string.
        if (CreativeType.isPurePlayableAd(mAdData)) {
            creativeType = "2";
        } else if (CreativeType.isVideoAndPlayableAd(mAdData)) {
            creativeType = "1";
        } else if (CreativeType.isOriginVideo(mAdData) || CreativeType.isVAST(mAdData)) {
            creativeType = "3";
        } else if (CreativeType.isPictureText(mAdData)) {
            creativeType = "4";
        } else if (CreativeType.isMultiSection(mAdData)) {
            creativeType = "5";
        }
        return creativeType;
    }

}

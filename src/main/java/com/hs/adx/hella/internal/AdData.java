/*
 * Holds one ad as parsed from a JSON ad object, plus settings and counters that other code changes
 * after loading. The JSON constructor reads top-level fields first, then icon, image and video
 * data, then tracking URL lists, then the "ext" object, and last the nested playable, banner and
 * template objects, before it stamps the load time. Getters compute some values on request:
 * revenue and eCPM are scaled from the raw bid price, skip time comes from the ad format and video
 * length, and the icon URL prefers one from the attached VAST config. The tracking and OMID lists
 * are final and filled in place, and their getters return those same lists.
 */
package com.hs.adx.hella.internal;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.api.HellaAd;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ObjectExtras;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.adx.vast.VastVideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields can also be set after construction through setters, and a few (title, description,
 * material type, HTML, DSP name, creative id, domain, bundle id) are public and can be written
 * directly.
 */
public class AdData extends ObjectExtras implements HellaAd {

    private static final String TAG = "Hella.AdData";

    /**
     * Full JSON text of the object passed to the constructor. It stays null when the no-arg
     * constructor is used.
     */
    private String mSrcDataStr;

    private String mAdId;

    private String mTagId;

    public String mTitle;

    public String mDesc;

    /**
     * Read from "material_type" before parseExtData runs. parseExtData uses it to decide whether
     * to build an OMID resource from the ext keys, and the constructor uses it to decide whether
     * to read "adx_tmpl".
     */
    public int mMaterialType;

    private String mImageUrl;

    /**
     * Set only by setImageUrl, together with mImageUrl. The constructor writes mImageUrl directly,
     * so for a parsed ad this stays null until setImageUrl is called.
     */
    private String mVastImgUrl;

    private int mImageWidth;

    private int mImageHeight;

    private String mIconUrl;

    private int mIconWidth;

    private int mIconHeight;

    private JSONArray mImageJsonArray;

    private JSONObject mIconJson;

    private VideoData mVideoData;

    private PlayableData mPlayableData;

    private BannerData mBannerData;

    private UnionTemplateData mUnionTemplateData;

    private AdxTemplateData mAdxTemplateData;

    public String mWebHtml;

    public String mDspName;

    private  int webType;

    private int webInnerClose;

    public String mCrid;

    public String domain;

    public String dspBundleId;

    /**
     * Raw "bid_price" value. getRevenue divides it by 1e9 and getEcpm divides it by 1e6. optDouble
     * yields NaN when the key is absent, so both getters then return NaN unless the multi-banner
     * override applies.
     */
    private double mPriceBid;

    /**
     * Compared directly with the already scaled revenue in getRevenue and getEcpm, so it is held
     * in revenue units, not raw bid units.
     */
    private double mMultiBannerFullScreenPriceBid;

    private String mDeepLinkUrl;

    private String mLandingPage;

    private String mOpenAppPkgName;

    private String mBaseMacroPkgName;

    private AdFormat mAdFormat;

    private String mUnitId;

    private String mSid;

    private String mRid;

    /**
     * The constructor stores milliseconds: "expired_interval" in minutes times 60000, so the
     * default of 60 becomes 3,600,000. setExpireInterval stores its argument unchanged.
     */
    private int mExpireInterval; //60 min default

    private long mLastShowTime;

    /**
     * Stored as 1 or 0 by setIsMix(boolean).
     */
    private int isMix = 0;

    private int mixCrType = 0;

    private int adxTempId;

    private boolean isMultiBannerFullScreen;

    private boolean isSourceReady;

    private int openSkipSwitch;

    private String openSkipBtn;

    /**
     * Filled by parseExtData for non-VAST material and by addOmidVRs. getOmidVrs returns this same
     * list.
     */
    private final List<OmidVerificationResource> omidVrs = new ArrayList<>();

    //holds a VastVideoConfig instance
    private Object mVastVideoConfig;

    //ad is cross promotion ad, default : no cross promotion ad
    private int mIsCrossAd;

    //is offline ad
    private int mIsOfflineAd;

    //Click in full screen, 1:open ，0 : close
    private int mIsFSClick;

    private String mVastEndCardHtml;

    /**
     * Impression, click, win and loss lists below are filled by parseTrackUrls in JSON array
     * order. Their getters return the lists themselves, so any changes a caller makes are seen by
     * this object.
     */
    private final List<String> mTrackImpressionUrls = new ArrayList<>();

    private final List<String> mAdmImpressionUrls = new ArrayList<>();

    private final List<String>  mBurlImpressionUrls = new ArrayList<>();

    private final List<String> mTrackClickUrls = new ArrayList<>();

    private final List<String> mWinUrls = new ArrayList<>();
    private final List<String>  mLoseUrls = new ArrayList<>();

    private String mAdConfigs;

    /**
     * Only addCurShowCnt changes this counter, and it only goes up. isEffectiveShow is true for
     * exactly one value (1), and hasNotShown is true before the first increment.
     */
    private int mCurShowCnt = 0;

    /**
     * Unlike mCurShowCnt, this count and mClickCount are only changed through their setters.
     */
    private int mShowCount = 0;

    private int mClickCount = 0;

    private int mLossBidCount = 0;

    // config field
    private int mCreativeEndTmplId;

    private int mCloseDelay;

    //skip duration of interstitial video ads
    private int mVideoSkipDuration;

    private int mRewardedMixPlay;

    /**
     * Starts at 1 and is replaced only when "ext" contains "video_mute".
     */
    private int mVideoMute = 1;

    private int mTemplateId;

    private int mMmpAttribution;

    private String mBtnText;

    private String mExtInfo;

    private int mMaxBidCnt;

    private int mEnableReplaceLossMacro;


    private JSONObject crossParamJson;

    private String crossAdCampaignId;

    private String crossAdCampaignName;

    private String crossAppId;

    // cross ad formatted ad eCpm
    private double crossAdEcpm;

    private Object mGameCrWayNum;

    private String mGameWayNum;

    private boolean mEmbeddedCrossAd;

    private long mLoadedTime;

    private boolean mIsLoaded;

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public int getWebInnerClose() {
        return webInnerClose;
    }

    public void setWebInnerClose(int webInnerClose) {
        this.webInnerClose = webInnerClose;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDspBundleId() {
        return dspBundleId;
    }

    public void setDspBundleId(String dspBundleId) {
        this.dspBundleId = dspBundleId;
    }

    public int getIsMix() {
        return isMix;
    }

    public int getMixCrType() {
        return mixCrType;
    }

    public int getAdxTempId() {
        return adxTempId;
    }

    public void setAdxTempId(int adxTempId) {
        this.adxTempId = adxTempId;
    }

    /**
     * Returns true only for the value 1. Any other stored value, including 0 from a missing key,
     * means false.
     */
    public boolean getOpenSkipSwitch() {
        return openSkipSwitch == 1;
    }

    public void setOpenSkipSwitch(int openSkipSwitch) {
        this.openSkipSwitch = openSkipSwitch;
    }

    public String getOpenSkipBtn() {
        return openSkipBtn;
    }

    public void setOpenSkipBtn(String openSkipBtn) {
        this.openSkipBtn = openSkipBtn;
    }

    public List<OmidVerificationResource> getOmidVrs() {
        return omidVrs;
    }

    /**
     * Appends every entry as given. Duplicates are kept, and entries already added by parseExtData
     * stay in front.
     */
    public void addOmidVRs(@NonNull List<OmidVerificationResource> omVRs) {
        omidVrs.addAll(omVRs);
    }

    public boolean isOpenOmSdk() {
        return omSDKEnabled == 1;
    }

    public void setOmSDKEnabled(int omSDKEnabled) {
        this.omSDKEnabled = omSDKEnabled;
    }

    /**
     * 1 turns OM SDK on in isOpenOmSdk. It is set from "omsdk_enabled" in ext or through
     * setOmSDKEnabled.
     */
    private int omSDKEnabled;

    @Override
    public boolean isCrossAd() {
        return mIsCrossAd == 1;
    }

    public boolean isOfflineAd() {
        return mIsOfflineAd == 1;
    }

    public boolean isFullScreenClick(){
        return mIsFSClick == 1;
    }

    @Override
    public double getCrossAdEcpm() {
        return crossAdEcpm;
    }

    /**
     * Puts revenue, creative id and DSP name into a nested "publisher_extra_info" bundle. The
     * creative id is also copied to the top level, so readers can find it at either place.
     */
    @Override
    public Bundle getExtraBundle() {
        Bundle extra = new Bundle();
        extra.putDouble("revenue", getRevenue());
        extra.putString("creative_id", getCreativeId());
        extra.putString("dsp_name", getNetworkName());

        Bundle bundle = new Bundle();
        bundle.putBundle("publisher_extra_info", extra);
        bundle.putString("creative_id", getCreativeId());
        return bundle;
    }

    public void setCrossAdEcpm(double crossAdEcpm) {
        this.crossAdEcpm = crossAdEcpm;
    }

    /**
     * When the VAST config has an icon resource, that URL replaces mIconUrl, so it wins over the
     * JSON "icon" URL on this call and on every later call. Any exception from the cast or the
     * resource chain is swallowed, which leaves vastUrl empty and keeps the stored URL.
     */
    @Override
    public String getIconUrl() {
        String vastUrl = "";
        try {
            if (mVastVideoConfig != null && ((VastVideoConfig)mVastVideoConfig).getVastIconConfig() != null){
                vastUrl = ((VastVideoConfig)mVastVideoConfig).getVastIconConfig().getVastResource().getResource();
            }
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(vastUrl)) {
            mIconUrl = vastUrl;
        }
        Logger.d(TAG ,"getIconUrl =" + mIconUrl);
        return mIconUrl;
    }

    public String getVastEndCardHtml() {
        return mVastEndCardHtml;
    }

    public void setVastEndCardHtml(String mVastEndCardHtml) {
        this.mVastEndCardHtml = mVastEndCardHtml;
    }

    public int getCreativeEndTmplId() {
        return mCreativeEndTmplId;
    }

    public int getCloseDelay() {
        return mCloseDelay;
    }

    public int getVideoSkipDuration() {
        return mVideoSkipDuration;
    }

    public long getLoadedTime() {
        return mLoadedTime;
    }

    public boolean isMultiBannerFullScreen() {
        return isMultiBannerFullScreen;
    }

    public void setIsMultiBannerFullScreen(boolean isMultiBannerFullScreen) {
        this.isMultiBannerFullScreen = isMultiBannerFullScreen;
    }

    public long getVideoDuration() {
        if (mVideoData == null) {
            return 0L;
        }
        return mVideoData.getVideoDuration();
    }

    /**
     * Skip time in seconds: interstitial uses the configured skip duration, rewarded uses the
     * mix-play value or the video length; the result is capped at the video length, or at the
     * given default when the video length is unknown.
     */
    public int getVideoAdSkipTimeSI(int defaultValue){
        // Video length from VideoData, truncated to int. A missing video or a zero length falls
        // back to defaultValue.
        int duration = getVideoData() != null?(int) getVideoData().getVideoDuration():0;
        if(duration == 0) {
            duration = defaultValue;
        }
        int select = 0;
        // Interstitial uses the ext "play_skip_duration". Rewarded uses "rewarded_mix_play" when
        // it is positive, else the whole video length. Every other format leaves select at 0.
        if(mAdFormat == AdFormat.INTERSTITIAL) {
            select = getVideoSkipDuration();
        } else if(mAdFormat == AdFormat.REWARDED_AD) {
            select = getRewardedMixPlay() > 0?getRewardedMixPlay():duration;
        }
        // Caps select at duration only when duration is positive. For example, an interstitial
        // with skip 30 and video length 15 returns 15. With length 0 and defaultValue 0, the
        // uncapped 30 is returned.
        return (duration > 0) && select > duration?duration:select;
    }

    public int getVideoAdSkipTimeByType( int defaultValue){
        // Converts the result of getVideoAdSkipTimeSI from seconds to milliseconds, for example 15
        // becomes 15000.
        return getVideoAdSkipTimeSI(defaultValue)*1000;
    }

    public int getRewardedMixPlay() {
        return mRewardedMixPlay;
    }

    public int getVideoMute() {
        return mVideoMute;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public int getMaxBidCnt() {
        return mMaxBidCnt;
    }

    public boolean getEnableReplaceLossMacro() {
        return mEnableReplaceLossMacro == 1;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.mIconWidth = iconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.mIconHeight = iconHeight;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public AdFormat getFormat() {
        return mAdFormat;
    }

    @Override
    public String getVideoUrl() {
        if (mVideoData != null) {
            return mVideoData.getVideoPlayUrl();
        }
        return "";
    }

    @Override
    public String getAdUnitId() {
        return mUnitId;
    }

    @Override
    public String getDeeplinkUrl() {
        return mDeepLinkUrl;
    }

    public String getVastDeeplinkUrl() {
        return mVastDeepLinkUrl;
    }

    @Override
    public String getOpenPkg() {
        // Returns the result of AdDataHelper.replaceSpecialString applied to this ad and the raw
        // "open_app" value.
        return AdDataHelper.replaceSpecialString(this,mOpenAppPkgName);
    }

    @Override
    public String getLandingUrl() {
        return mLandingPage;
    }

    @Override
    public String getNetworkName() {
        return mDspName;
    }

    @Override
    public String getNetworkPlacement() {
        return mAdId;
    }

    @Override
    public String getDspId() {
        return mTagId;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return mCrid;
    }

    /**
     * Raw bid over 1e9. For example, a bid_price of 2,500,000,000 gives 2.5. For a multi-banner
     * full-screen ad, a larger override price is returned unchanged, and the log line runs only
     * when the override is not used.
     */
    @Override
    public double getRevenue() {
        double realPriceBid = mPriceBid / 1e9;
        if(isMultiBannerFullScreen && mMultiBannerFullScreenPriceBid > realPriceBid) {
            return mMultiBannerFullScreenPriceBid;
        }
        Logger.d(TAG,"#getRevenue="+realPriceBid);
        return realPriceBid;
    }

    public double getMultiBannerFullScreenPriceBid() {
        return mMultiBannerFullScreenPriceBid;
    }

    public void setMultiBannerFullScreenPriceBid(double multiBannerFullScreenPriceBid) {
        this.mMultiBannerFullScreenPriceBid = multiBannerFullScreenPriceBid;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        mVastImgUrl = imageUrl;
    }

    public String getVastImageUrl() {
        return mVastImgUrl;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int mImageWidth) {
        this.mImageWidth = mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int mImageHeight) {
        this.mImageHeight = mImageHeight;
    }


    /**
     * Each key is applied only when present, so a missing key keeps the field's current value (for
     * example mVideoMute stays 1). A null ext object changes nothing and adds no OMID resource.
     */
    private void parseExtData(JSONObject extJson) {
        if (extJson == null) {
            return;
        }

        if (extJson.has("display_tmpl")) {
            mTemplateId = extJson.optInt("display_tmpl");
        }
        if (extJson.has("endcard_tmpl")) {
            mCreativeEndTmplId = extJson.optInt("endcard_tmpl");
        }
        if (extJson.has("close_delay")) {
            mCloseDelay = extJson.optInt("close_delay");
        }
        if (extJson.has("play_skip_duration")) {
            mVideoSkipDuration = extJson.optInt("play_skip_duration");
        }
        if (extJson.has("rewarded_mix_play")) {
            mRewardedMixPlay = extJson.optInt("rewarded_mix_play");
        }

        if (extJson.has("video_mute")) {
            mVideoMute = extJson.optInt("video_mute");
        }
        if (extJson.has("btn")) {
            mBtnText = CommonUtils.optString(extJson,"btn");
        }
        if (extJson.has("ext_info")) {
            mExtInfo = CommonUtils.optString(extJson,"ext_info");
        }
        if (extJson.has("max_bid_cnt")) {
            mMaxBidCnt = extJson.optInt("max_bid_cnt");
        }

        if (extJson.has("enable_loss_macro_rep")) {
            mEnableReplaceLossMacro = extJson.optInt("enable_loss_macro_rep");
        }

        if (extJson.has("cross_params")) {
            crossParamJson = extJson.optJSONObject("cross_params");
        }

        if (extJson.has("cross_ad_camp_id")) {
            crossAdCampaignId = CommonUtils.optString(extJson,"cross_ad_camp_id");
        }

        if (extJson.has("cross_ad_camp_name")) {
            crossAdCampaignName = CommonUtils.optString(extJson,"cross_ad_camp_name");
        }

        if (extJson.has("cross_app_id")) {
            crossAppId = CommonUtils.optString(extJson,"cross_app_id");
        }

        if (extJson.has("is_skip_open")) {
            openSkipSwitch = extJson.optInt("is_skip_open");
        }

        if (extJson.has("skip_open_btn_txt")) {
            openSkipBtn = CommonUtils.optString(extJson, "skip_open_btn_txt");
        }

        if (extJson.has("adx_tmpl_id")) {
            adxTempId = extJson.optInt("adx_tmpl_id");
        }

        if (extJson.has("omsdk_enabled")) {
            omSDKEnabled = extJson.optInt("omsdk_enabled");
        }
        // For non-VAST material, one resource is built and appended on every call, whichever of
        // the three keys exist. Keys that are absent are simply not set on the builder.
        if (!MaterialType.isVAST(mMaterialType)) {
            OmidVerificationResource.Builder builder = OmidVerificationResource.Builder.newBuilder();
            if (extJson.has("omsdk_native_vendorKey")) {
                builder.setVendorKey(CommonUtils.optString(extJson, "omsdk_native_vendorKey"));
            }
            if (extJson.has("omsdk_native_script")) {
                builder.setJavaScriptResource(CommonUtils.optString(extJson, "omsdk_native_script"));
            }
            if (extJson.has("omsdk_native_param")) {
                builder.setVerificationParameters(CommonUtils.optString(extJson, "omsdk_native_param"));
            }
            omidVrs.add(builder.build());
        }

        if (extJson.has("is_mmp_attr")) {
            mMmpAttribution = extJson.optInt("is_mmp_attr");
        }
    }

    public boolean isMmpAttr(){
        return mMmpAttribution == 1;
    }

    public String getVast() {
        if (mVideoData == null) {
            return "";
        }
        return mVideoData.getVastData();
    }

    public Object getVastVideoConfig() {
        return mVastVideoConfig;
    }

    /**
     * True only for VAST creatives that have an image URL or end-card HTML and have a VAST config
     * attached.
     */
    public boolean isVastEndCardClick(){
        return CreativeType.isVAST(this) && (!TextUtils.isEmpty(getImageUrl()) || !TextUtils.isEmpty(getVastEndCardHtml()))
                && getVastVideoConfig() != null;
    }

    /**
     * Needs a VAST creative, an attached VAST config and a double end card inside the parsed video
     * data.
     */
    public boolean isVastDoubleEndCard(){
        return CreativeType.isVAST(this) && getVastVideoConfig() != null && mVideoData != null && mVideoData.getDoubleEndCard() != null;
    }

    public void setVastVideoConfig(Object vastVideoConfig) {
        this.mVastVideoConfig = vastVideoConfig;
    }


    /**
     * Raw bid over 1e6, which is revenue times 1000. For example, 2,500,000,000 gives 2500. The
     * multi-banner override is multiplied by 1000 so it stays in the same per-thousand units.
     */
    public double getEcpm() {
        double realPriceBid = mPriceBid / 1e9;
        if(isMultiBannerFullScreen && mMultiBannerFullScreenPriceBid > realPriceBid) {
            return mMultiBannerFullScreenPriceBid*1000;
        }
        return mPriceBid / 1e6;
    }

    public double getPriceBid() {
        return mPriceBid;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public void setAbConfig(String abConfig) {
        mAdConfigs = abConfig;
    }

    public String getAbConfigs() {
        return mAdConfigs;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public boolean isLoaded() {
        return mIsLoaded ;
    }

    public int getTemplateId() {
        return mTemplateId;
    }

    public int getEndTemplateId() {
        return mCreativeEndTmplId;
    }

    public int getMaterialType() {
        return mMaterialType;
    }

    public @Nullable
    VideoData getVideoData() {
        return mVideoData;
    }

    public @Nullable PlayableData getPlayableData() {
        return mPlayableData;
    }

    public @Nullable
    BannerData getBannerData() {
        return mBannerData;
    }

    public UnionTemplateData getUnionTemplateData() {
        return mUnionTemplateData;
    }

    public AdxTemplateData getAdxTemplateData() {
        return mAdxTemplateData;
    }

    public JSONObject getCrossParamJson() {
        return crossParamJson;
    }

    public void setCrossParamJson(JSONObject crossParamJson) {
        this.crossParamJson = crossParamJson;
    }

    public String getCrossAdCampaignId() {
        return crossAdCampaignId;
    }

    public void setCrossAdCampaignId(String crossAdCampaignId) {
        this.crossAdCampaignId = crossAdCampaignId;
    }

    public String getCrossAdCampaignName() {
        return crossAdCampaignName;
    }

    public void setCrossAdCampaignName(String crossAdCampaignName) {
        this.crossAdCampaignName = crossAdCampaignName;
    }

    public String getCrossAppId() {
        return AdDataHelper.replaceSpecialString(this,crossAppId);
    }

    public void setCrossAppId(String crossAppId) {
        this.crossAppId = crossAppId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    /**
     * Keeps the first non-empty value. A deep link parsed from "deeplink_url" in the constructor
     * is never replaced by this setter.
     */
    public void setDeepLinkUrl(String deepLinkUrl) {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "mDeepLinkUrl = " + mDeepLinkUrl + ",deepLinkUrl =" + deepLinkUrl);
        }
        if (TextUtils.isEmpty(mDeepLinkUrl)) {
            mDeepLinkUrl = deepLinkUrl;
        }
    }

    private String mVastDeepLinkUrl;

    /**
     * Unlike setDeepLinkUrl, this setter always overwrites. The log shows the old value next to
     * the new one.
     */
    public void setVastDeepLinkUrl(String deepLinkUrl) {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "setVastDeepLinkUrl = " + mVastDeepLinkUrl + ",deepLinkUrl =" + deepLinkUrl);
        }
        mVastDeepLinkUrl = deepLinkUrl;
    }

    public void setLandingPage(String landingPage) {
        mLandingPage = landingPage;
    }

    public void appendTrackClickUrls(String track){
        // Inserts at index 0, so the most recently appended URL comes first. URLs from
        // appendVastTrackClickUrls go to the end instead.
        mTrackClickUrls.add(0, track);
    }

    public void appendVastTrackClickUrls(List<String> vastTracks){
        mTrackClickUrls.addAll(vastTracks);
    }

    public void appendAdmTrackImpressionUrls(String track){
        // Also inserts at the front, ahead of URLs parsed from "adm_impression_urls".
        mAdmImpressionUrls.add(0, track);
    }

    public List<String> getTrackClickUrls() {
        return mTrackClickUrls;
    }

    public List<String> getTrackImpUrls() {
        return mTrackImpressionUrls;
    }

    public List<String> getAdmTrackImpUrls() {
        return mAdmImpressionUrls;
    }

    public List<String> getBurlsTrackImpUrls() {
        return mBurlImpressionUrls;
    }

    public boolean isEffectiveShow() {
        return mCurShowCnt == 1;
    }

    public boolean hasNotShown() {
        return mCurShowCnt == 0;
    }

    public void addCurShowCnt() {
        ++mCurShowCnt;
    }

    public String getSrcDataStr() {
        return mSrcDataStr;
    }

    public int getShowCount() {
        return mShowCount;
    }

    public void setShowCount(int showCount) {
        mShowCount = showCount;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public void setClickCount(int clickCount) {
        mClickCount = clickCount;
    }

    public long getLastShowTime() {
        return mLastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        mLastShowTime = lastShowTime;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setExpireInterval(int interval) {
        mExpireInterval = interval;
    }

    public int getExpireInterval() {
        return mExpireInterval;
    }

    public int getLossBidCount() {
        return mLossBidCount;
    }

    public void setLossBidCount(int lossBidCount) {
        this.mLossBidCount = lossBidCount;
    }

    public List<String> getWinUrls() {
        return mWinUrls;
    }

    public List<String> getLoseUrls() {
        return mLoseUrls;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    public String getRid() {
        return mRid;
    }

    public void setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
    }

    public boolean isSourceReady() {
        return isSourceReady;
    }

    public void setSourceReady(boolean isSourceReady) {
        this.isSourceReady = isSourceReady;
    }

    public AdData() {
    }

    /**
     * Order matters here. mMaterialType must be read before parseExtData and before the "adx_tmpl"
     * check, because both depend on it. Missing string keys are read through
     * CommonUtils.optString.
     */
    public AdData(JSONObject jsonObject) throws JSONException {
        mSrcDataStr = jsonObject.toString();
        mAdId = CommonUtils.optString(jsonObject, "a_id");
        mTagId = CommonUtils.optString(jsonObject, "tag_id");
        mTitle = CommonUtils.optString(jsonObject, "title");
        mDesc = CommonUtils.optString(jsonObject, "description");
        mMaterialType = jsonObject.optInt("material_type");
        parseImageVideoUrls(jsonObject);
        mWebHtml = CommonUtils.optString(jsonObject, "web_html");
        mDspName = CommonUtils.optString(jsonObject, "dsp_name");

        webType = jsonObject.optInt("web_type");
        webInnerClose = jsonObject.optInt("web_inner_close");

        mCrid = CommonUtils.optString(jsonObject, "crid");
        domain = CommonUtils.optString(jsonObject, "domain");
        dspBundleId = CommonUtils.optString(jsonObject, "dsp_bundle_id");

        mPriceBid = jsonObject.optDouble("bid_price");
        // Minutes to milliseconds, defaulting to 60 minutes when the key is absent.
        mExpireInterval = jsonObject.optInt("expired_interval", 60) * 60000;

        mDeepLinkUrl = CommonUtils.optString(jsonObject, "deeplink_url");
        mLandingPage = CommonUtils.optString(jsonObject, "landing_url");
        mOpenAppPkgName = CommonUtils.optString(jsonObject, "open_app");
        mBaseMacroPkgName = CommonUtils.optString(jsonObject, "base_pkg_name");
        parseTrackUrls(jsonObject);
        // Kept in mExtJson as well as parsed. A missing or non-object "ext" gives null, which
        // parseExtData ignores.
        mExtJson = jsonObject.optJSONObject("ext");
        parseExtData(mExtJson);

        mIsCrossAd = jsonObject.optInt("is_cross_ad");
        mIsFSClick = jsonObject.optInt("is_fs_click");
        mIsOfflineAd = jsonObject.optInt("is_offline_ad");

        // All nested objects share one try block. An exception while building one of them leaves
        // it and all later ones null, but the constructor still finishes and marks the ad loaded.
        try {
            if (jsonObject.has("playable")) {
                mPlayableData = new PlayableData(jsonObject.optJSONObject("playable"));
            }

            if (jsonObject.has("banner")) {
                mBannerData = new BannerData(jsonObject.optJSONObject("banner"));
            }

            if (jsonObject.has("uni_tmpl")) {
                mUnionTemplateData = new UnionTemplateData(jsonObject.optJSONObject("uni_tmpl"));
            }

            // "adx_tmpl" is mapped with Gson only for the multi-section material type. For any
            // other type the key is ignored.
            if (MaterialType.isAdxMultiSection(mMaterialType) && jsonObject.has("adx_tmpl")) {
                JSONObject jsonObj = jsonObject.optJSONObject("adx_tmpl");
                if (jsonObj != null) {
                    Gson gson = new Gson();
                    mAdxTemplateData = gson.fromJson(jsonObj.toString(), AdxTemplateData.class);
                }
            }
        } catch (Exception ignore) {
        }

        // Set last and only by this constructor. An AdData from the no-arg constructor reports not
        // loaded and a load time of 0.
        mLoadedTime = System.currentTimeMillis();
        mIsLoaded = true;
    }

    /**
     * Each array is copied element by element with optString. A key that is present but not an
     * array is skipped, and an empty array adds nothing.
     */
    private void parseTrackUrls(JSONObject jsonObject) {
        if (jsonObject.has("impression_urls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("impression_urls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mTrackImpressionUrls.add(jsonArray.optString(i));
                }
            }
        }

        if (jsonObject.has("adm_impression_urls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("adm_impression_urls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mAdmImpressionUrls.add(jsonArray.optString(i));
                }
            }
        }

        if (jsonObject.has("burls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("burls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mBurlImpressionUrls.add(jsonArray.optString(i));
                }
            }
        }

        if (jsonObject.has("click_urls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("click_urls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mTrackClickUrls.add(jsonArray.optString(i));
                }
            }
        }

        if (jsonObject.has("nurls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("nurls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mWinUrls.add(jsonArray.optString(i));
                }
            }
        }

        if (jsonObject.has("lurls")) {
            JSONArray jsonArray = jsonObject.optJSONArray("lurls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    mLoseUrls.add(jsonArray.optString(i));
                }
            }
        }
    }

    private void parseImageVideoUrls(JSONObject jsonObject) {
        try {
            mIconJson = jsonObject.optJSONObject("icon");
            // With no "icon" object the URL becomes an empty string and the sizes become 0, rather
            // than null.
            mIconUrl = mIconJson != null? CommonUtils.optString(mIconJson,"url"):"";
            mIconWidth = mIconJson != null ? mIconJson.optInt("width") : 0;
            mIconHeight = mIconJson != null ? mIconJson.optInt("height") : 0;

            // Only the first element of "images" is used. getJSONObject throws if that element is
            // not an object, and the catch then also skips the video parsing that follows.
            mImageJsonArray = jsonObject.optJSONArray("images");
            if (mImageJsonArray != null && mImageJsonArray.length() > 0) {
                JSONObject item = mImageJsonArray.getJSONObject(0);
                if (item != null) {
                    mImageUrl = CommonUtils.optString(item,"url");
                    mImageWidth = item.optInt("width");
                    mImageHeight = item.optInt("height");
                }
            }

            if (jsonObject.has("video")) {
                mVideoData = new VideoData(jsonObject.optJSONObject("video"));
            }
        } catch (Exception ignore) {
        }
    }

    private JSONObject mExtJson;

    public void setIsMix(boolean isMix) {
        // Stored as 1 for true and 0 for false, which is what getIsMix returns.
        this.isMix = isMix? 1 : 0;
    }

    public void setMixCrType(int type) {
        this.mixCrType = type;
    }

    public String getGameWayNum() {
        return mGameWayNum;
    }

    public void setGameWayNum(String gameWayNum) {
        this.mGameWayNum = gameWayNum;
    }

    public Object getGameCrWayNum() {
        return mGameCrWayNum;
    }

    public void setGameCrWayNum(Object gameCrWayNum) {
        this.mGameCrWayNum = gameCrWayNum;
    }

    public void setIsEmbeddedAd(boolean isEmbeddedCrossAd) {
        this.mEmbeddedCrossAd = isEmbeddedCrossAd;
    }

    public boolean isEmbeddedCrossAd() { return mEmbeddedCrossAd; }

    public String getBaseMacroPkgName() {
        return mBaseMacroPkgName;
    }

    public void setBaseMacroPkgName(String mBaseMacroPkgName) {
        this.mBaseMacroPkgName = mBaseMacroPkgName;
    }
}

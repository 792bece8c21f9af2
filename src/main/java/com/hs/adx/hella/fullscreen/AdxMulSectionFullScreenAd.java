/*
 * Runs a full-screen ad as a chain of sections. Section one holds up to two materials (positions
 * "1_1" and "1_2"), followed by one middle material ("2_1") and one end material ("3_1");
 * materials are videos, playable web pages, big images or end-card templates. initView reads the
 * template data, binds the views and starts the first available section. From then on
 * mCurrentPosition and totalSectionByUser record where the user is, and a one-second main-thread
 * countdown decides when the skip or close control appears and when a reward is granted. Skip
 * taps, video completion and countdown expiry feed dealSkipOperation,
 * showNextByCurrentPosiWhenPlayEnd and countDownFinishOrPlayEnd, which advance the section and
 * re-arm the countdown. Every click goes through onClickEvent, and the lifecycle callbacks pause,
 * resume and tear down the timer, the media and the OMID session.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ClickableAreaPctUtil;
import com.hs.adx.utils.ControlBtnUtil;
import com.hs.adx.utils.LottieViewUtil;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.ViewUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.adx.vast.VastCompanionAdConfig;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.video.view.adxsection.AdxMultiFullScreenVideoView;
import com.hs.adx.video.view.section.AdxMultiEndCardBigImageView;
import com.hs.adx.video.view.section.AdxMultiEndCardCtaView;
import com.hs.adx.video.view.section.AdxMultiSectionMiddleCtaView;
import com.hs.adx.video.view.section.BaseAdxMultiEndCardView;
import com.hs.adx.video.view.section.MultiSectionMiddleBigImageView;
import com.hs.adx.video.view.section.VastBigImageHtmlEndCardView;
import com.hs.adx.video.view.section.VastBigImageMiddleWebView;
import com.hs.adx.view.TriangleView;
import com.hs.omid.OmidAdSessionFactory;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidFobInfo;
import com.hs.omid.OmidITType;
import com.hs.omid.OmidNativeVideoSession;
import com.hs.omid.OmidVSRParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多段全屏
 */
public class AdxMulSectionFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "Hella.AdxMulSectionFullScreenAd";

    /**
     * Position codes kept in mCurrentPosition: the first and second material of section one, the
     * middle section, and the end section. getClickPosition maps both section-one codes to "1",
     * the middle to "2" and the end to "3".
     */
    public static final String FIRST_ONE = "1_1";
    public static final String FIRST_TWO = "1_2";
    public static final String SECOND_SECTION = "2_1";
    public static final String THIRD_SECTION = "3_1";
    /**
     * Materials per section. Section one's list is set whenever the template gives one, even if it
     * is empty; the middle and end lists are only set when non-empty. Index 0 of the middle and
     * end lists is shown, and indices 0 and 1 of section one.
     */
    private List<AdxTemplateData.Material> mOneMaterialList, mMiddleMaterialList, mEndMaterialList;

    /**
     * 总共的视图切换数量
     */
    private int totalSectionByUser;

    /**
     * Container of the skip/reward control, tapped through mSkipListener. Skip and entry to the
     * end section hide it, and countDownFinishOrPlayEnd shows it again for section one and the
     * middle section.
     */
    private LinearLayout mSkipOrRewardLin;
    private TextView mSkipOrRewardedText;

    /**
     * PopupWindow
     **/
    PopupWindow popupWindow;

    // 媒体相关------------------
    private View rootView;
    /**
     * Inflated layout that initView returns; rootView points at the same view and is the parent
     * the clickable-area overlays are built on.
     */
    private View rootLayoutView;
    /**
     * Tap overlay built by initTopBlockTouchViewForVideo over the video. It is hidden when a
     * playable shows or the video is released, and createFOBList registers it as an obstruction
     * while it is visible.
     */
    private RelativeLayout rlTopBlockTouchView;
    private ImageView mIvSkip;
    private TextView mRewardLeftText;
    private TextView mSkipDescText;
    /**
     * Host that showEndCardSection adds the end card view into, centred and full size.
     */
    private FrameLayout mEndCardFramelayout;
    /**
     * Shared video view, looked up on the first startPlayVideo call and reused for every later
     * video material in any section.
     */
    private AdxMultiFullScreenVideoView mAdxMultiFullScreenVideoView;
    private LottieAnimationView mLavLottieView;

    private TextView mExtraTextInfo;

    /**
     * onPlayDuration writes the value from the video view straight into this bar, and
     * setProgressBarStyle resets it to 0 at each play start.
     */
    private ProgressBar mVideoProgressBar;
    private LinearLayout mVideoBottomCtaLin;
    private ImageView mCloseImg;
    private RelativeLayout mRelaBottomExtraAdInfo;
    private RelativeLayout mRelaSkipView;
    private ImageView mVideoCtaImg;
    private Button mVideoCtaBtn;

    // 中间位置的素材view-----------------------------------------
    private MultiSectionMiddleBigImageView mMiddleBigImageFrame;

    /**
     * Default CTA view used in the middle section when a VAST big image has neither HTML nor an
     * image URL.
     */
    private AdxMultiSectionMiddleCtaView mMiddleBigImageCtaFrame;

    /**
     * Middle web view that preloadVastBigImageHtml fills with VAST end-card HTML before the middle
     * section is shown.
     */
    private VastBigImageMiddleWebView mMiddleBigImageWebViewFrame;

    // End Card -------------------------------------------------------
    private BaseAdxMultiEndCardView endCardView;
    /**
     * Mute toggle shown only while a playable is on screen; its selected state mirrors mIsMute.
     */
    private ImageView mPlayableVolumeImg;
    /**
     * Mute state shared by video and playable. Config sets it unless the user has touched the
     * video volume control; the toggle and onVolumeChange update it.
     */
    private boolean mIsMute;

    // 标记是否上传过playable的gameEnd事件
    boolean mHasUploadGameEnd;

    /**
     * Whether the tooltip tap logic last left the video playing; overlay taps toggle it and a tap
     * on the tooltip popup sets it back to true.
     */
    private boolean videoIsPlay = true;
    /**
     * Cap read from the tooltip config; once currentTimesShown reaches it, a tap on the video acts
     * as a plain "video" click without pausing or showing the tooltip.
     */
    private int maxTimesShown = 0;
    /**
     * Counts tooltip showings, increased when the popup is dismissed by an overlay tap or tapped
     * itself.
     */
    private int currentTimesShown = 0;
    /**
     * True after the current video completes and false again at each play start; while true,
     * overlay taps stop pausing and resuming the video.
     */
    private boolean isVideoPlayCompete = false;

    /**
     * Seconds left in the current section's wait. It is reloaded on each section change (reward or
     * skip time in section one, middleSkipDelay in the middle, endCloseDelay at the end) and
     * decremented once per tick.
     */
    private int countDownLeftTime;
    private Context mContext;
    /**
     * True for the rewarded format; selects the reward timing and label in section one and the
     * reward grant in countDownFinishOrPlayEnd.
     */
    private boolean mIsReward;

    // 是否已经触发奖励，防止重复触发
    private boolean mHasRewarded;

    /**
     * Host for a web view passed in from outside; it is shown only when the first material is a
     * playable and such a view was supplied.
     */
    private FrameLayout mPreloadFramelayout;
    /**
     * Web view used for every playable: the one passed to initView, or the layout's own when none
     * is passed.
     */
    private MraidWebView mMraidWebView;
    /**
     * Makes releaseWebView run once; skip, close and moving past the first section-one material
     * can each call it.
     */
    private volatile boolean hasReleaseWebView;

    /**
     * True when the template's playable flag equals 1; it gates preloading, the game listeners and
     * releaseWebView's teardown.
     */
    private boolean hasPlayable;

    /**
     * Section-one wait in seconds before the reward for rewarded ads; only read when mIsReward is
     * true, 0 when the template gives none.
     */
    private int oneRewardTime;
    /**
     * Section-one skip delay in seconds for non-rewarded ads, 0 when the template gives none.
     */
    private int oneSkipTime;
    /**
     * Middle-section wait in seconds before skip appears, 0 when the template gives none.
     */
    private int middleSkipDelay;
    /**
     * End-section wait in seconds before the close button appears; left at 0 when there is no end
     * section.
     */
    private int endCloseDelay;

    private AdxTemplateData unionTemplateData;

    /**
     * Which media is on screen. onPause and onResume forward only to the one showing, and
     * dealSkipOperation uses these flags to choose what to release.
     */
    private volatile boolean mIsPlayableShowing;
    private volatile boolean mIsVideoShowing;

    // 是否已经跳到下一段
    private boolean mHasSkipToNextSection;

    /**
     * One of the four position codes, or null before any section starts; countDownFinishOrPlayEnd
     * does nothing while it is empty.
     */
    private String mCurrentPosition;

    // 延时展示的视频cta是否仍需要展示
    private boolean isVideoCtaNeedShow;

    // 没有传入预加载的webView
    private boolean mIsPreloadWebViewNull;
    /**
     * Main-thread handler and tick runnable built by startCountDownTimer; cancelCountTimeHandler
     * nulls both, after which posts, pauses and resumes do nothing.
     */
    private Handler mHandler;
    private Runnable timerRunnable;
    /**
     * Guards against queuing the tick twice: every starter checks it before posting, and pause,
     * finish and cancel clear it.
     */
    private volatile boolean isCountDownHandlerRunning = false;

    @Override
    public int getLayoutView() {
        return R.layout.hs_adx_multi_section_layout;
    }

    @Override
    public View initView(Context context, MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView mraidWebView=" + mraidWebView);

        if (mAdData == null || mAdData.getAdxTemplateData() == null) {
            return null;
        }

        unionTemplateData = mAdData.getAdxTemplateData();

        mContext = context;
        rootLayoutView = View.inflate(mContext, getLayoutView(), null);
        rootView = rootLayoutView;
        mPreloadFramelayout = rootLayoutView.findViewById(R.id.framelayout_webview);
        mVideoProgressBar = rootLayoutView.findViewById(R.id.video_progress);
        mVideoBottomCtaLin = rootLayoutView.findViewById(R.id.ad_bottom_lin);
        mVideoCtaImg = rootLayoutView.findViewById(R.id.iv_bottom_icon);
        mVideoCtaBtn = rootLayoutView.findViewById(R.id.view_more_bottom_btn);
        mMiddleBigImageFrame = rootLayoutView.findViewById(R.id.middle_big_image_frame);
        mMiddleBigImageCtaFrame = rootLayoutView.findViewById(R.id.middle_big_image_cta_frame);
        mMiddleBigImageWebViewFrame = rootLayoutView.findViewById(R.id.middle_big_image_webView_frame);
        mEndCardFramelayout = rootLayoutView.findViewById(R.id.end_card_frame);
        mPlayableVolumeImg = rootLayoutView.findViewById(R.id.playable_volume_mute_img);
        mCloseImg = rootLayoutView.findViewById(R.id.endCard_iv_close);
        mSkipOrRewardLin = rootLayoutView.findViewById(R.id.skip_remain_lin);
        mSkipOrRewardedText = rootLayoutView.findViewById(R.id.tv_skip_or_reward_got);
        mIvSkip = rootLayoutView.findViewById(R.id.iv_skip);
        mRewardLeftText = rootLayoutView.findViewById(R.id.reward_left_text);
        mSkipDescText = rootLayoutView.findViewById(R.id.tv_skip_open);
        mRelaBottomExtraAdInfo = rootLayoutView.findViewById(R.id.hs_bottom_ad_extra_bg_layout);
        mRelaSkipView = rootLayoutView.findViewById(R.id.skip_relative_layout);
        mExtraTextInfo = rootLayoutView.findViewById(R.id.ad_extra_info_txt);
        mLavLottieView = rootLayoutView.findViewById(R.id.lav_lottie_view);
        // A supplied web view is used as it is; without one, the layout's own view is used and
        // flagged so the playable URL gets loaded here.
        if (mraidWebView != null) {
            mMraidWebView = mraidWebView;
        } else {
            mIsPreloadWebViewNull = true;
            mMraidWebView = rootLayoutView.findViewById(R.id.mraid_web_view);
        }

        ScreenUtils.setTopMargin(rootLayoutView);

        hasPlayable = unionTemplateData.getIsPlayable() == 1;
        mIsReward = mAdData.getFormat() == AdFormat.REWARDED_AD;
        if (unionTemplateData.getSectionOne() != null
                && unionTemplateData.getSectionOne().getMaterials() != null) {
            mOneMaterialList = unionTemplateData.getSectionOne().getMaterials();
            // Only one section-one time is read: the reward minimum play for rewarded ads, the
            // skip delay otherwise.
            if (mOneMaterialList != null && !mOneMaterialList.isEmpty()) {
                // 获取skip shou time
                if (mIsReward) {
                    if (unionTemplateData.getSectionOne().getRewardMinPlay() != null) {
                        oneRewardTime = unionTemplateData.getSectionOne().getRewardMinPlay();
                    }
                } else {
                    if (unionTemplateData.getSectionOne().getSkipDelay() != null) {
                        oneSkipTime = unionTemplateData.getSectionOne().getSkipDelay();
                    }
                }
            }
        }

        if (unionTemplateData.getSectionMiddle() != null
                && !unionTemplateData.getSectionMiddle().getMaterials().isEmpty()) {
            mMiddleMaterialList = unionTemplateData.getSectionMiddle().getMaterials();
            if (unionTemplateData.getSectionMiddle().getSkipDelay() != null) {
                middleSkipDelay = unionTemplateData.getSectionMiddle().getSkipDelay();
            }
        }

        if (unionTemplateData.getSectionEnd() != null
                && !unionTemplateData.getSectionEnd().getMaterials().isEmpty()) {
            mEndMaterialList = unionTemplateData.getSectionEnd().getMaterials();

            endCloseDelay = unionTemplateData.getSectionEnd().getCloseDelay();
        }

        // Built before section one starts, so the end card and any VAST HTML middle view can load
        // while section one runs.
        initMiddleAndEndCardView();

        // Section one starts at its first material; totalSectionByUser becomes 1 here and grows by
        // one at each later section change.
        if (mOneMaterialList != null && !mOneMaterialList.isEmpty() && mOneMaterialList.get(0) != null) {
            AdxTemplateData.Material materialModel = mOneMaterialList.get(0);
            int firstMaType = materialModel.getType();
            mCurrentPosition = FIRST_ONE;
            totalSectionByUser++;
            if (firstMaType == SectionMaterialType.TYPE_VIDEO) {
                startPlayVideo(materialModel);


                // A lone section-one video caps the section timer by the VAST video length.
                // Example: rewarded, rewardMinPlay 30, duration 15000 ms gives 15, so
                // oneRewardTime becomes 15; a rewardMinPlay of 0 takes the full 15. For
                // non-rewarded ads the minimum is taken, so a skip delay of 0 stays 0. Any
                // exception leaves both values unchanged.
                if (mOneMaterialList.size() == 1) {
                    // 用vast视频时长限制skip和reward时间
                    try {
                        int duration = ((int) ((VastVideoConfig) mAdData.getVastVideoConfig()).getVideoDuration()) / 1000;
                        Logger.d(TAG, "vast video duration=" + duration + ",oneRewardTime=" + oneRewardTime + ",oneSkipTime=" + oneSkipTime);
                        if (duration > 0) {
                            if (mIsReward) {
                                if (oneRewardTime == 0) {
                                    oneRewardTime = duration;
                                } else {
                                    oneRewardTime = Math.min(oneRewardTime, duration);
                                }
                            } else {
                                oneSkipTime = Math.min(oneSkipTime, duration);
                            }
                        }
                        Logger.d(TAG, "oneRewardTime=" + oneRewardTime + ",oneSkipTime=" + oneSkipTime);
                    } catch (Exception e) {
                    }
                }

                // While the first video plays, the next playable loads off screen: section one's
                // second material first, else the middle section's first.
                if (hasPlayable) { // need preload playable view
                    if (mOneMaterialList.size() > 1 && mOneMaterialList.get(1).getType() == SectionMaterialType.TYPE_PLAYABLE) {
                        shouldPreloadWebView(mOneMaterialList.get(1).getPlayable());
                    } else if (mMiddleMaterialList != null && !mMiddleMaterialList.isEmpty() && mMiddleMaterialList.get(0).getType() == SectionMaterialType.TYPE_PLAYABLE) {
                        shouldPreloadWebView(mMiddleMaterialList.get(0).getPlayable());
                    }
                }

            } else if (firstMaType == SectionMaterialType.TYPE_PLAYABLE) {
                // With no supplied web view the playable URL is loaded into the layout's view. A
                // supplied view is first removed from any former parent, because a view can only
                // have one parent, and then added to the preload frame full size.
                if (mIsPreloadWebViewNull) {
                    shouldPreloadWebView(materialModel.getPlayable());
                } else {
                    mPreloadFramelayout.setVisibility(View.VISIBLE);
                    if (mMraidWebView.getParent() != null) {
                        ((ViewGroup) (mMraidWebView.getParent())).removeView(mMraidWebView);
                    }
                    FrameLayout.LayoutParams webViewFrameParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mPreloadFramelayout.addView(mMraidWebView, webViewFrameParams);
                }

                initShowPlayableView();
                playablePageView(materialModel.getPlayable());

            }
        } else {
            showSecondOrThirdSection();
        }

        // The tick runnable must exist before initCountDownAndSkipView posts it, since posting
        // does nothing while mHandler is null.
        startCountDownTimer();

        initCountDownAndSkipView();

        // Both listeners go on the single playable web view, so they serve a playable in any
        // section.
        if (hasPlayable) {
            mMraidWebView.setGameStatusListener(new MraidWebView.OnGameStatusListener() {
                @Override
                public void gameEnd() {
                    Logger.d(TAG, "gameEnd");
                    // Game end from the page is reported with type 3 (a skip reports 1);
                    // uploadPlayableGameEnd passes on only the first report.
                    uploadPlayableGameEnd(3);
                    if (mraidWebView != null) {
                        mMraidWebView.cancelCountTimeHandler();
                    }
                }
            });

            // 设置playable交互事件
            mMraidWebView.setOnPlayableAdClick(new MraidWebView.IPlayableViewClickListener() {
                @Override
                public void onClick() {
                    onClickEvent("playable");
                }
            });
        }

        // Close on the end card records the duration for the current section index before the
        // close is performed, then frees the web view.
        mCloseImg.setOnClickListener(v -> {
            setSectionDurationByCurrentIndexByUser();

            performCloseClick();
            releaseWebView();
        });

        String extInfo = mAdData.getExtInfo();
        // Extra ad text is shown only when present; otherwise the layout's text stays.
        if (!TextUtils.isEmpty(extInfo)) {
            mExtraTextInfo.setText(extInfo);
        }

        return rootLayoutView;
    }

    /**
     * Reports a page view for a playable with one element entry that carries its URL; a null
     * material or a JSONException sends nothing.
     */
    private void playablePageView(AdxTemplateData.PlayableMaterial playable) {
        if (playable == null) return;
        try {
            JSONObject elementObject;
            elementObject = new JSONObject();
            elementObject.put("element", "playable");
            elementObject.put("source", "4");
            elementObject.put("url", playable.getUrl());

            JSONArray elementList = new JSONArray();
            elementList.put(elementObject);

            eventPageView(elementList);
        } catch (JSONException e) {

        }
    }

    @Override
    public int getTotalSection() {
        // Sum of the three list sizes, with missing lists counting 0. Example: a section one with
        // a video and a playable, one middle image and one end card give 4.
        int total = 0;
        if (mOneMaterialList != null) {
            total = total + mOneMaterialList.size();
        }
        if (mMiddleMaterialList != null) {
            total = total + mMiddleMaterialList.size();
        }

        if (mEndMaterialList != null) {
            total = total + mEndMaterialList.size();
        }

        Logger.d(TAG, "#getTotalSection =" + total);

        return total;
    }

    private void initMiddleAndEndCardView() {

        // VAST end-card HTML takes precedence: it is preloaded into the middle web view and the
        // end card view. Without it, only the end card view is built.
        String endCardHtml = mAdData.getVastEndCardHtml();
        if (!TextUtils.isEmpty(endCardHtml)) {   // vast endCard 优先级最高
            preloadVastBigImageHtml(endCardHtml);
        } else {
            initEndCardView();
        }
    }

    private void preloadVastBigImageHtml(String endCardHtml) {
        // 预加载mMiddleBigImageWebViewFrame
        if (mMiddleMaterialList != null && !mMiddleMaterialList.isEmpty()) {
            AdxTemplateData.Material mode = mMiddleMaterialList.get(0);
            if (mode != null && mode.getType() == SectionMaterialType.TYPE_VAST_BIG_IMAGE && mMiddleBigImageWebViewFrame != null) {
                mMiddleBigImageWebViewFrame.preloadVastHtmlView(mAdData, endCardHtml, getClickPosition(), new VastBigImageMiddleWebView.IClickListener() {
                    @Override
                    public void onAdClick(String clickElement) {
                        onClickEvent(clickElement, "ec_html", "");
                    }
                });
            }
        }
        initEndCardView();
        if (endCardView instanceof VastBigImageHtmlEndCardView) {
            ((VastBigImageHtmlEndCardView) endCardView).preloadVastHtmlView(endCardHtml);
        }
    }

    private void initEndCardView() {
        // endCardView stays null when there is no end material or the factory returns no view;
        // showEndCardSection then only logs.
        if (mEndMaterialList != null && !mEndMaterialList.isEmpty()) {
            AdxTemplateData.Material mode = mEndMaterialList.get(0);
            endCardView = EndCardAdFactory.getInstance().getAdxThreeSectionEndCardLayoutId(mContext, mAdData, mode);
            if (endCardView != null) {
                endCardView.setEndCardDataAndListener(mAdData, new BaseAdxMultiEndCardView.IClickListener() {
                    @Override
                    public void onAdClick(String clickElement, String clickSource, String clickText) {
                        onClickEvent(clickElement, clickSource, clickText);
                    }
                });
            }
        }
    }


    private void uploadPlayableGameEnd(int gameEnd) {
        // Sends only the first game-end type, so a gameEnd after a skip, or a second skip path,
        // sends nothing more.
        if (!mHasUploadGameEnd && mMraidWebView != null) { // 上报过gameEnd不需要在上报
            mHasUploadGameEnd = true;
            mMraidWebView.setPlayableEndType(gameEnd);
        }
    }

    /**
     * Makes the playable visible with its mute toggle. The mute state comes from the app-wide mute
     * first, then the template's playable config, unless the user already changed the video
     * volume, in which case mIsMute is kept. A failed config lookup also keeps it.
     */
    private void initShowPlayableView() {
        mMraidWebView.setVisibility(View.VISIBLE);

        if (!isClickVolumeUi()) {
            try {
                if (HellaAdsSdk.isMuteByApp()) {
                    mIsMute = true;
                } else {
                    mIsMute = unionTemplateData.getMatTmplCfg().getPlayable().getIsMute() == 1;
                }
            } catch (Exception e) {

            }
        }
        // The video's tap overlay is hidden so it does not sit over the playable.
        if (rlTopBlockTouchView != null) {
            rlTopBlockTouchView.setVisibility(View.GONE);
        }
        mIsPlayableShowing = true;
        mPlayableVolumeImg.setVisibility(View.VISIBLE);

        // The skip control is styled from the current section's control button config, and only
        // when one exists.
        AdxTemplateData.ControlBtn controlBtnData = getControlBtnByPosition();
        // 初始化skip按钮
        if (controlBtnData != null) {
            setTopSkipViewForPlayable(controlBtnData);
        }

        setPlayableVolume();

        // The toggle marks the video view as user-adjusted, so later calls to startPlayVideo and
        // initShowPlayableView keep this choice instead of reloading the config.
        mPlayableVolumeImg.setOnClickListener(view -> {
            mIsMute = !mIsMute;
            if (mAdxMultiFullScreenVideoView != null) {
                mAdxMultiFullScreenVideoView.setClickVolumeUi(true);
            }
            setPlayableVolume();

        });

    }

    /**
     * False until the video view exists; it then tells whether the user changed the volume on it
     * or through the playable toggle.
     */
    private boolean isClickVolumeUi() {
        boolean isUserSettedVolume = false;
        if (mAdxMultiFullScreenVideoView != null) {
            isUserSettedVolume = mAdxMultiFullScreenVideoView.isClickVolumeUi();
        }
        return isUserSettedVolume;
    }

    /**
     * The toggle shows the mute state as selected, and the page gets volume 0 when muted or 100
     * otherwise.
     */
    private void setPlayableVolume() {
        mPlayableVolumeImg.setSelected(mIsMute);
        if (mMraidWebView != null) {
            mMraidWebView.invokeJsSetVolume(mIsMute ? 0 : 100);
        }
    }

    /**
     * Registers the bridge and loads the playable while invisible, so it is ready when
     * initShowPlayableView shows it; a null material does nothing.
     */
    private void shouldPreloadWebView(AdxTemplateData.PlayableMaterial playableMaterial) {
        if (playableMaterial != null) {
            mMraidWebView.setVisibility(View.INVISIBLE);
            mMraidWebView.registerJSBridge(mAdData);
            mMraidWebView.loadUrlWithData(playableMaterial.getUrl());
        }
    }

    /**
     * Only builds the handler and runnable; nothing ticks until a section posts it. Each tick
     * decrements first. Example: a count of 3 posted with a 1 s delay gives 2 at 1 s, 1 at 2 s and
     * 0 at 3 s, which calls countDownFinishOrPlayEnd. The rewarded label is refreshed only in
     * section one.
     */
    private void startCountDownTimer() {
        mHandler = new Handler(Looper.getMainLooper());

        timerRunnable = () -> {
            countDownLeftTime--;
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
            }
            if (countDownLeftTime > 0) {
                if (mIsReward && (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO))) {
                    updateRewardedRemainTime(countDownLeftTime);
                }
                sendHandlerPostDelay(1000);
            } else {// 结束当前的倒计时，触发播放完成
                countDownFinishOrPlayEnd();
            }
        };
    }

    private void updateRewardedRemainTime(int remainTime) {
        mRewardLeftText.setText(mContext.getString(R.string.hs_countdown_rewarded, remainTime));
    }

    /**
     * In section one, loads the count and label for reward or skip. When section one was empty,
     * the middle or end section already set the count while mHandler was still null, so this is
     * where that count is first posted.
     */
    private void initCountDownAndSkipView() {

        // 显示reward和skip，只会在段一内执行
        if (TextUtils.equals(mCurrentPosition, FIRST_ONE)) {
            if (mIsReward) {
                mRewardLeftText.setVisibility(View.VISIBLE);
                countDownLeftTime = oneRewardTime;
                mSkipOrRewardedText.setText(mContext.getString(R.string.hs_countdown_got_reward));
                if (countDownLeftTime > 0) {
                    updateRewardedRemainTime(countDownLeftTime);
                }
            } else {
                mRewardLeftText.setVisibility(View.GONE);
                countDownLeftTime = oneSkipTime;
                mSkipOrRewardedText.setText(mContext.getString(R.string.ad_skip));
            }
        }

        if (mHandler != null && !isCountDownHandlerRunning) {
            isCountDownHandlerRunning = true;
            // A zero count posts at once, so the tick drops it to -1 and finishes immediately;
            // otherwise the first tick comes after one second.
            int delayed = countDownLeftTime != 0 ? 1000 : 0;
            sendHandlerPostDelay(delayed);
        }
        mSkipOrRewardLin.setOnClickListener(mSkipListener);
    }

    /**
     * A tap counts as a "skip" click only in section one with the ad's skip switch on. A showing
     * video is told it ended by skip, then the section advances and any tooltip popup closes.
     */
    private final View.OnClickListener mSkipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAdData.getOpenSkipSwitch() && ("1_1".equalsIgnoreCase(mCurrentPosition) || "1_2".equalsIgnoreCase(mCurrentPosition))) {
                onClickEvent("skip");
            }

            if (mAdxMultiFullScreenVideoView != null && mIsVideoShowing) {
                mAdxMultiFullScreenVideoView.eventPlayEndByClickSkip();
            }
            dealSkipOperation();

            dismissPopWindow();
        }
    };

    /**
     * Shared by skip taps and by completion of a lone section-one video. It cancels a pending
     * overlay CTA, pauses and hides the video or destroys the playable, then goes from section one
     * to the middle (or end) section and from the middle to the end card. In the end section only
     * the teardown runs.
     */
    private void dealSkipOperation() {
        isVideoCtaNeedShow = false;
        mHasSkipToNextSection = true; // 点击跳过
        mRewardLeftText.setVisibility(View.GONE);
        mSkipOrRewardLin.setVisibility(View.GONE);
        if (mIsVideoShowing) {
            releaseCurrentVideoView(true);
        }
        if (mIsPlayableShowing) {
            // A skipped playable reports game-end type 1 before the web view is destroyed.
            uploadPlayableGameEnd(1);
            releaseWebView();
        }
        notifyOmidSkipped();
        if (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO)) { // 执行第二帧或第三帧的内容，只看有无，不用看延时
            showSecondOrThirdSection();
        } else if (TextUtils.equals(mCurrentPosition, SECOND_SECTION)) { // 强制转成end card
            // Whichever middle view is showing is hidden before the end card view is added.
            if (mMiddleBigImageFrame.getVisibility() == View.VISIBLE) {
                mMiddleBigImageFrame.setVisibility(View.GONE);
            }
            if (mMiddleBigImageCtaFrame.getVisibility() == View.VISIBLE) {
                mMiddleBigImageCtaFrame.setVisibility(View.GONE);
            }
            if (mMiddleBigImageWebViewFrame != null && mMiddleBigImageWebViewFrame.getVisibility() == View.VISIBLE) {
                mMiddleBigImageWebViewFrame.setVisibility(View.GONE);
            }
            showEndCardSection();
        }
    }

    private void showSecondOrThirdSection() {
        // If section one's countdown is still running it is finished first, which clears the
        // running flag so the middle countdown below can post, records skip timing and grants any
        // reward.
        if (countDownLeftTime > 0 && TextUtils.equals(mCurrentPosition, FIRST_ONE)) {
            Logger.w(TAG, "showSecondOrThirdSection 手动调用countDown countDownLeftTime=" + countDownLeftTime);
            countDownFinishOrPlayEnd();
        }
        if (mMiddleMaterialList != null && !mMiddleMaterialList.isEmpty()) {
            AdxTemplateData.Material materialModel = mMiddleMaterialList.get(0);

            if (materialModel != null) {
                int secondMaType = materialModel.getType();
                // The duration is recorded for the index being left, before the index moves on.
                setSectionDurationByCurrentIndexByUser();
                mCurrentPosition = SECOND_SECTION;
                totalSectionByUser++;
                if (secondMaType == SectionMaterialType.TYPE_VIDEO) {
                    startPlayVideo(materialModel);
                } else if (secondMaType == SectionMaterialType.TYPE_BIG_IMAGE || secondMaType == SectionMaterialType.TYPE_VAST_BIG_IMAGE) {
                    // For a plain big image the URL comes from the material. For a VAST big image,
                    // end-card HTML wins, then the ad's image URL, then the material's VAST image.
                    // The clickable percentage comes from the matching config, and a failed lookup
                    // leaves 0.
                    String bigImage = "";
                    String bigImageHtml = "";
                    int clickableAreaMiddle = 0;
                    if (secondMaType == SectionMaterialType.TYPE_BIG_IMAGE) {
                        try {
                            if (materialModel.getImage() != null) {
                                bigImage = materialModel.getImage().getUrl();
                            }
                            clickableAreaMiddle = unionTemplateData.getMatTmplCfg().getImage().getClickableAreaPct();
                        } catch (Exception e) {
                            Logger.w(TAG, "getBigImagePercent exception=" + e.getMessage());
                        }
                    } else if (secondMaType == SectionMaterialType.TYPE_VAST_BIG_IMAGE) {

                        bigImageHtml = mAdData.getVastEndCardHtml();
                        try {
                            if (TextUtils.isEmpty(bigImageHtml)) {
                                bigImage = mAdData.getImageUrl();
                                if (TextUtils.isEmpty(bigImage) && materialModel.getVastImg() != null) {
                                    bigImage = materialModel.getVastImg().getUrl();
                                }
                            }
                            clickableAreaMiddle = unionTemplateData.getMatTmplCfg().getVastImage().getClickableAreaPct();
                        } catch (Exception e) {
                            Logger.w(TAG, "getVastBigImagePercent exception=" + e.getMessage());
                        }
                        setVastDeepLinkUrl();
                    }


                    // HTML wins over an image URL. With neither, a VAST big image falls back to
                    // the default CTA view, while a plain big image still renders, with an empty
                    // URL.
                    if (!TextUtils.isEmpty(bigImageHtml)) {
                        if (mMiddleBigImageWebViewFrame != null) {
                            mMiddleBigImageWebViewFrame.setVisibility(View.VISIBLE);
                        }
                        setTopSkipViewForBigImage(getControlBtnByPosition());
                        try {
                            JSONObject elementObject;
                            elementObject = new JSONObject();
                            elementObject.put("element", "img");
                            elementObject.put("source", "3");
                            elementObject.put("w", mMiddleBigImageWebViewFrame.getWidth());
                            elementObject.put("h", mMiddleBigImageWebViewFrame.getHeight());

                            JSONArray elementList = new JSONArray();
                            elementList.put(elementObject);
                            eventPageView(elementList);
                        } catch (JSONException e) {

                        }
                    } else if (!TextUtils.isEmpty(bigImage)) {
                        showBigImgForVastAndNormalImg(bigImage, clickableAreaMiddle);
                    } else { // 全屏图片和全屏vast都不展示
                        if (secondMaType == SectionMaterialType.TYPE_VAST_BIG_IMAGE) {
                            // The overlay for the default CTA tags its clicks with the
                            // "default_cta" source.
                            initTopBlockTouchViewForBigImage(clickableAreaMiddle, "empty_view", "default_cta");
                            // 展示default的cta按钮
                            if (mMiddleBigImageCtaFrame != null) {
                                mMiddleBigImageCtaFrame.setVisibility(View.VISIBLE);
                                mMiddleBigImageCtaFrame.renderEndCardView(mAdData, new AdxMultiSectionMiddleCtaView.IClickListener() {
                                    @Override
                                    public void onAdClick(String clickElement) {
                                        onClickEvent(clickElement, "default_cta");
                                    }
                                });
                            }
                            getMiddleCtaDefault();
                        } else {

                            showBigImgForVastAndNormalImg(bigImage, clickableAreaMiddle);
                        }
                    }
                } else if (secondMaType == SectionMaterialType.TYPE_PLAYABLE) {
                    initShowPlayableView();

                    playablePageView(materialModel.getPlayable());

                }
                // The middle countdown uses middleSkipDelay for every middle material type,
                // including video and playable, and is posted only if no tick is queued.
                countDownLeftTime = middleSkipDelay;
                mSkipOrRewardedText.setText(this.mContext.getString(R.string.ad_skip));
                if (mHandler != null && !isCountDownHandlerRunning) {
                    isCountDownHandlerRunning = true;
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
                    }
                    int delayed = countDownLeftTime != 0 ? 1000 : 0;
                    sendHandlerPostDelay(delayed);
                }
            } else {
                // A null middle material goes straight to the end card without recording a
                // duration or advancing the index here.
                showEndCardSection();
            }
        } else {

            showEndCardSection();
        }
    }

    /**
     * Reports the default CTA view's page view with icon, title, description and CTA entries. Each
     * entry's source code depends on whether the ad supplies that field, and an empty CTA is
     * reported with the built-in view-more text.
     */
    private void getMiddleCtaDefault() {

        try {
            String icon = mAdData.getIconUrl();
            JSONObject iconElement = new JSONObject();
            iconElement.put("element", "icon");
            iconElement.put("source", !TextUtils.isEmpty(icon) ? "2" : "0");
            iconElement.put("url", icon);

            String title = mAdData.getTitle();
            JSONObject titleElement = new JSONObject();
            titleElement.put("element", "title");
            titleElement.put("source", !TextUtils.isEmpty(title) ? "2" : "0");
            titleElement.put("txt", title);

            String desc = mAdData.getDesc();
            JSONObject descElement = new JSONObject();
            descElement.put("element", "des");
            descElement.put("source", !TextUtils.isEmpty(desc) ? "2" : "0");
            descElement.put("txt", desc);

            String cta = mAdData.getBtnText();
            JSONObject ctaElement = new JSONObject();
            ctaElement.put("element", "cta_text");
            ctaElement.put("source", !TextUtils.isEmpty(cta) ? "1" : "3");
            ctaElement.put("txt", TextUtils.isEmpty(cta) ? mContext.getResources().getString(R.string.ad_view_more_btn) : cta);

            JSONArray elementList = new JSONArray();

            elementList.put(iconElement);
            elementList.put(titleElement);
            elementList.put(descElement);
            elementList.put(ctaElement);

            eventPageView(elementList);
        } catch (JSONException e) {

        }
    }

    /**
     * The page view is sent only after the image loads, with the loaded size and a source that
     * AdDataHelper derives from the URL. Taps on the image report "pic", and the overlay reports
     * "empty_view" with no source.
     */
    private void showBigImgForVastAndNormalImg(String bigImage, int clickableAreaMiddle) {
        if (mMiddleBigImageFrame != null) {
            mMiddleBigImageFrame.setVisibility(View.VISIBLE);
            String finalBigImage = bigImage;
            mMiddleBigImageFrame.renderBigImageView(mAdData, bigImage, new MultiSectionMiddleBigImageView.IClickListener() {
                @Override
                public void onAdClick() {
                    onClickEvent("pic", "");
                }

                @Override
                public void onImgLoaded(int w, int h) {
                    try {
                        JSONObject elementObject;
                        elementObject = new JSONObject();
                        elementObject.put("element", "img");
                        elementObject.put("source", AdDataHelper.getSourceByImgUrl(finalBigImage, mAdData));
                        elementObject.put("w", w);
                        elementObject.put("h", h);
                        elementObject.put("url", finalBigImage);
                        JSONArray elementList = new JSONArray();
                        elementList.put(elementObject);

                        eventPageView(elementList);
                    } catch (JSONException e) {

                    }
                }

            });
        }

        initTopBlockTouchViewForBigImage(clickableAreaMiddle, "empty_view", "");
    }

    /**
     * Copies the click-through URL of VAST companion index 1 into the ad's deep link. A missing
     * config, companion or URL leaves it unchanged, and an exception is only logged.
     */
    private void setVastDeepLinkUrl() {
        try {
            VastVideoConfig vastVideoConfig = (VastVideoConfig) mAdData.getVastVideoConfig();
            if (vastVideoConfig != null) {
                VastCompanionAdConfig pictureAd = vastVideoConfig.getVastCompanionAd(1);
                if (pictureAd != null) {
                    String endCardClick = pictureAd.getClickThroughUrl();
                    if (!TextUtils.isEmpty(endCardClick)) {
                        mAdData.setVastDeepLinkUrl(endCardClick);
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "#setVastDeepLinkUrl e=" + e);
        }
    }

    /**
     * Hides the video, its bottom CTA, progress bar and tap overlay. needPauseVideo is true from a
     * skip, where playback is still running, and false after completion.
     */
    private void releaseCurrentVideoView(boolean needPauseVideo) {
        if (mAdxMultiFullScreenVideoView != null) {
            if (needPauseVideo) {
                mAdxMultiFullScreenVideoView.pausePlayVideo();
                mAdxMultiFullScreenVideoView.setCheckWindowFocus(false);
            }
            mAdxMultiFullScreenVideoView.setVisibility(View.GONE);
            mVideoBottomCtaLin.setVisibility(View.GONE);
            if (mVideoProgressBar != null) {
                mVideoProgressBar.setVisibility(View.GONE);
            }
            if (rlTopBlockTouchView != null) {
                rlTopBlockTouchView.setVisibility(View.GONE);
            }
            mIsVideoShowing = false;

        }
    }

    /**
     * For playable ads only, it destroys the page and hides the mute toggle. For ads that are
     * neither embedded cross ads nor offline ads and that MraidWebViewPreloadHelper reports as
     * three-section first-playable, the preload frame is emptied and the helper releases the
     * preloaded view; otherwise the view is just hidden.
     */
    private void releaseWebView() {
        if (hasReleaseWebView) {
            Logger.d(TAG, "releasePreloadWebView has release and return");
            return;
        }
        hasReleaseWebView = true;
        mIsPlayableShowing = false;
        if (hasPlayable && mMraidWebView != null) {
            mMraidWebView.onWebViewDestroy();

            if (mPlayableVolumeImg != null) {
                mPlayableVolumeImg.setVisibility(View.GONE);
            }
            if (!mAdData.isEmbeddedCrossAd() && !mAdData.isOfflineAd() && MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(mAdData)) {
                // 释放复用的view
                if (mPreloadFramelayout != null && mMraidWebView != null) {
                    mPreloadFramelayout.setVisibility(View.GONE);
                    mPreloadFramelayout.removeAllViews();
                    MraidWebViewPreloadHelper.releasePreloadWebView(mAdData);
                }
            } else {
                mMraidWebView.setVisibility(View.GONE);
            }
        }
    }

    private void eventPageView(JSONArray elementList) {
        // Each page view is tagged with the current section index as a string.
        AdFunnelStats.collectAdPageView(mAdData, String.valueOf(totalSectionByUser), elementList);
    }

    /**
     * Hides the skip control first, even when there is no end material. With one, it advances to
     * "3_1", restarts the countdown with endCloseDelay, sets the click overlay for the end
     * material type, then attaches the end card view.
     */
    private void showEndCardSection() {

        mSkipOrRewardLin.setVisibility(View.GONE);
        if (mEndMaterialList != null && !mEndMaterialList.isEmpty()) {
            AdxTemplateData.Material endCardModel = mEndMaterialList.get(0);

            if (endCardModel != null) {
                setSectionDurationByCurrentIndexByUser();
                mCurrentPosition = THIRD_SECTION;
                totalSectionByUser++;
                countDownLeftTime = endCloseDelay;
                // A tick still queued from the previous section is removed, so only the end
                // section's runnable is pending.
                pauseCountDownTimer();
                if (mHandler != null && !isCountDownHandlerRunning) {
                    isCountDownHandlerRunning = true;
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
                    }
                    // With a close delay of 0 the tick runs at once, drops the count to -1 and
                    // shows the close button right away.
                    int delayed = countDownLeftTime == 0 ? 0 : 1000;
                    sendHandlerPostDelay(delayed);
                }

                // The click overlay is installed even when endCardView is null.
                initTopBlockTouchViewForEndCardOrImgTxt(endCardModel.getType(), endCardView);

                if (endCardView != null) {

                    if (SectionMaterialType.TYPE_VAST_BIG_IMAGE == endCardModel.getType()) {

                        setVastDeepLinkUrl();
                    }

                    FrameLayout.LayoutParams endCardViewParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    endCardViewParams.gravity = Gravity.CENTER;
                    mEndCardFramelayout.setVisibility(View.VISIBLE);
                    mEndCardFramelayout.addView(endCardView, endCardViewParams);
                    // Image-text end cards are handed the close button and the bottom info bar.
                    if (endCardModel.getType() == SectionMaterialType.TYPE_IMG_TEXT && endCardView instanceof AdxMultiEndCardBigImageView) {
                        ((AdxMultiEndCardBigImageView) endCardView).setImgTxtOmNeedView(mCloseImg, mRelaBottomExtraAdInfo);
                    }
                    // The end card reports its own page view with the current index, here one
                    // higher than the section being left.
                    endCardView.showPageViewEvent(totalSectionByUser);
                } else {
                    Logger.w(TAG, "showEndCardView fail : endCardMaterialModel is null");
                }
            }
        }
    }

    /**
     * Records a duration for indices 1 to 4; any other value records nothing. Example: video,
     * playable, middle image and end card reach index 4. Called before each index increment and on
     * close.
     */
    private void setSectionDurationByCurrentIndexByUser() {
        if (totalSectionByUser == 1) {
            AdCloseEventHelper.setSectionOneDuration();
        } else if (totalSectionByUser == 2) {
            AdCloseEventHelper.setSectionTwoDuration();
        } else if (totalSectionByUser == 3) {
            AdCloseEventHelper.setSectionThreeDuration();
        } else if (totalSectionByUser == 4) {
            AdCloseEventHelper.setSectionFourDuration();
        }
    }

    // 按end card素材类型设置可点击区域
    @SuppressLint("ClickableViewAccessibility")
    private void initTopBlockTouchViewForEndCardOrImgTxt(int endMaterialType, BaseAdxMultiEndCardView viewForType) {
        // Defaults: click element "empty_view", no source, overlay installed, 0 percent clickable.
        String clickElement = "empty_view";
        String clickSource = "";
        int shouldSetClickArea = 1;
        int clickableAreaPercent = 0;
        try {
            // The clickable percentage comes from the config matching the end material type. Template
            // end cards other than templates one, two and four get no click element. An HTML end
            // card gets no overlay at all, and a default-CTA end card is tagged as such. Unknown
            // types and any config failure leave an empty click element.
            if (endMaterialType == SectionMaterialType.TYPE_END_CARD) {
                clickableAreaPercent = mAdData.getAdxTemplateData().getMatTmplCfg().getEc().getClickableAreaPct();
                int type = mEndMaterialList.get(0).getEndcard().getType();
                Logger.d(TAG, "endCardType =" + type);
                if (!CreativeType.isEndCardTemplateOne(type) && !CreativeType.isEndCardTemplateFour(type)
                        && !CreativeType.isEndCardTemplateTwo(type)) {
                    clickElement = "";
                }
            } else if (endMaterialType == SectionMaterialType.TYPE_VAST_BIG_IMAGE) {
                clickableAreaPercent = mAdData.getAdxTemplateData().getMatTmplCfg().getVastImage().getClickableAreaPct();
                if (viewForType instanceof VastBigImageHtmlEndCardView) {
                    clickElement = "";
                    shouldSetClickArea = 0;
                } else if (viewForType instanceof AdxMultiEndCardCtaView) {
                    clickSource = "default_cta";
                }
            } else if (endMaterialType == SectionMaterialType.TYPE_BIG_IMAGE) {
                clickableAreaPercent = mAdData.getAdxTemplateData().getMatTmplCfg().getImage().getClickableAreaPct();
            } else if (endMaterialType == SectionMaterialType.TYPE_IMG_TEXT) {
                clickableAreaPercent = mAdData.getAdxTemplateData().getMatTmplCfg().getImgTxt().getClickableAreaPct();
            } else {
                clickElement = "";
            }
        } catch (Exception e) {
            clickElement = "";
        }

        Logger.d(TAG, "#topBlockTouchView endCard clickPercent=" + clickableAreaPercent);

        // The overlay covers the configured percentage of the root view. An HTML VAST end card
        // gets none and reports clicks through the listener set in initEndCardView.
        if (shouldSetClickArea != 0) {
            final String finalClickElement = clickElement;
            final String finalClickSource = clickSource;
            ClickableAreaPctUtil.setClickableAreaPctViewForEndCard(rootView, clickableAreaPercent, "END_CARD", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "#topBlockTouchView click");
                    onClickEvent(finalClickElement, finalClickSource);
                }
            });

        }
    }

    /**
     * Used by onResume. Ticking restarts only when time is left and no tick is queued, and the
     * post has no delay. Example: paused with 3 left, resumed, a tick runs at once and shows 2. A
     * count of 0 or less is not resumed.
     */
    private void resumeCountDownTimer() {

        if (Logger.isDebugging()) {
            Logger.d(TAG, "resumeCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (!isCountDownHandlerRunning && mHandler != null) {
            if (countDownLeftTime > 0) {
                isCountDownHandlerRunning = true;
                sendHandlerPostDelay(0);
            }
        }
    }

    /**
     * Used by onPause and on entry to the end section; removes the queued tick and clears the
     * running flag so the next starter can post.
     */
    private void pauseCountDownTimer() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "pauseCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (isCountDownHandlerRunning && mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
            isCountDownHandlerRunning = false;
        }
    }

    /**
     * Posting does nothing after cancelCountTimeHandler has nulled the handler.
     */
    private void sendHandlerPostDelay(int delay) {
        if (mHandler != null) {
            mHandler.postDelayed(timerRunnable, delay);
        }
    }

    /**
     * Stops the countdown for good: the handler and runnable are dropped, so later posts, pauses
     * and resumes do nothing.
     */
    public void cancelCountTimeHandler() {
        if (mHandler != null && timerRunnable != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isCountDownHandlerRunning = false;
    }

    // 段一有第二个素材时切换过去，否则结束当前倒计时
    private void showNextByCurrentPosiWhenPlayEnd() {
        // Runs on video completion. From "1_1" with a second material, the first media is released
        // without pausing and "1_2" starts; the section-one countdown keeps running. Anywhere else
        // the current wait ends, which reveals skip or close.
        if (TextUtils.equals(mCurrentPosition, FIRST_ONE) && mOneMaterialList.size() > 1) {
            if (mIsPlayableShowing) {
                releaseWebView();
            }
            if (mIsVideoShowing) {
                releaseCurrentVideoView(false);
            }
            setSectionDurationByCurrentIndexByUser();
            final AdxTemplateData.Material firstMaterialModel = mOneMaterialList.get(1);
            int material2Type = firstMaterialModel.getType();
            Logger.d(TAG, "showNextByCurrentPosi after firstOne type=" + material2Type);

            mCurrentPosition = FIRST_TWO;
            totalSectionByUser++;
            if (material2Type == SectionMaterialType.TYPE_VIDEO) {

                // The second video is started 50 ms later on the main thread instead of inside the
                // completion callback of the same video view.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayVideo(firstMaterialModel);
                    }
                }, 50);

            } else if (material2Type == SectionMaterialType.TYPE_PLAYABLE) {

                initShowPlayableView();

                playablePageView(firstMaterialModel.getPlayable());
            }

        } else {
            countDownFinishOrPlayEnd();

        }

    }

    private void countDownFinishOrPlayEnd() {

        // Without a position no section has started, so there is nothing to finish.
        if (TextUtils.isEmpty(mCurrentPosition)) {
            Logger.w(TAG, "countDownFinishOrPlayEnd do nothing for current position is 0");
            return;
        }

        isCountDownHandlerRunning = false;
        // Cancels any queued tick and zeroes the count, except at "1_2" with a playable second
        // material, where the count and any queued tick are left as they are.
        if (countDownLeftTime > 0 && !(TextUtils.equals(mCurrentPosition, FIRST_TWO) && mOneMaterialList.size() > 1 && mOneMaterialList.get(1).getType() == SectionMaterialType.TYPE_PLAYABLE)) {
            countDownLeftTime = 0;
            if (mHandler != null && timerRunnable != null) {
                mHandler.removeCallbacks(timerRunnable);
            }

        }
        // Outside the end section skip is shown and skip timing recorded; in the end section the
        // close button appears, styled from the end control config, and close timing and page
        // index are recorded.
        if (!TextUtils.equals(mCurrentPosition, THIRD_SECTION)) {
            mRewardLeftText.setVisibility(View.GONE);
            mSkipOrRewardLin.setVisibility(View.VISIBLE);
            if (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO)) {
                AdCloseEventHelper.setSkipOneDuration();
            } else if (TextUtils.equals(mCurrentPosition, SECOND_SECTION)) {
                AdCloseEventHelper.setSkipTwoDuration();
            }
        } else {
            mCloseImg.setVisibility(View.VISIBLE);
            // 设置样式
            setTopSkipViewForEndCard(getEndCardControlBtnData());
            AdCloseEventHelper.setCloseDuration();
            AdCloseEventHelper.setPageIndex(totalSectionByUser);
        }
        // Reached from the timer, from video completion and from leaving section one early, so the
        // reward is granted on any of these paths; mHasRewarded keeps it to once.
        if (mIsReward && !mHasRewarded) {
            mHasRewarded = true;
            performAdReward();
        }
    }

    /**
     * A material without a video does nothing. The first call only binds the shared view and does
     * not call setDisplayAndStartPlay; later calls start playback directly. Each call also styles
     * the skip control, sets up the bottom overlay CTA and the tap overlay, and starts a new OMID
     * session.
     */
    private void startPlayVideo(AdxTemplateData.Material materialModel) {

        final AdxTemplateData.VideoMaterial videoModel = materialModel.getVideo();
        if (videoModel != null) {
            if (!isClickVolumeUi()) {
                try {
                    mIsMute = unionTemplateData.getMatTmplCfg().getVideo().getIsMute() == 1;
                } catch (Exception e) {
                    Logger.w(TAG, "#startPlayVideo mIsMute exception=" + e);
                }
            }

            boolean isFirstInit = false;
            if (mAdxMultiFullScreenVideoView == null) {
                mAdxMultiFullScreenVideoView = rootLayoutView.findViewById(R.id.video_ad_container);
                isFirstInit = true;
            }
            mIsVideoShowing = true;
            // The video view gets the URL, mute state, video type and current section index, the
            // last two as strings.
            mAdxMultiFullScreenVideoView.setAdData(mAdData, videoModel.getUrl(), mIsMute, String.valueOf(videoModel.getType()), String.valueOf(totalSectionByUser));
            mAdxMultiFullScreenVideoView.setCheckWindowFocus(false);
            mAdxMultiFullScreenVideoView.setVisibility(View.VISIBLE);

            mAdxMultiFullScreenVideoView
                    .setVideoListener(new AdxMultiFullScreenVideoView.VideoPlayListener() {
                        @Override
                        public void onPerformClick() {
                            onClickEvent("video");
                        }

                        @Override
                        public void onPlayStart() {
                            isVideoPlayCompete = false;
                            if (Logger.isDebugging()) {
                                Logger.d(TAG, "video onPlayStart");
                            }
                            // The progress bar is restyled and reset at every play start, so a
                            // second video starts from 0.
                            setProgressBarStyle(videoModel);
                        }

                        @Override
                        public void onPlayDuration(int duration) {
                            if (Logger.isDebugging()) {
                                Logger.d(TAG, "video onPlayDuration =" + duration);
                            }
                            if (mVideoProgressBar != null) {
                                mVideoProgressBar.setProgress(duration);
                            }
                        }

                        @Override
                        public void onComplete() {
                            Logger.d(TAG, "video onComplete");
                            isVideoPlayCompete = true;
                            // 如果仅有一段视频且没有跳过，那么就相当于是完成该阶段的倒计时
                            if (TextUtils.equals(mCurrentPosition, FIRST_ONE) && mOneMaterialList.size() == 1
                                    && !mHasSkipToNextSection) {
                                Logger.d(TAG, "video and skip to second view");
                                dealSkipOperation();
                                dismissPopWindow();
                            } else {
                                showNextByCurrentPosiWhenPlayEnd();
                            }
                        }

                        @Override
                        public void onVolumeChange(boolean isMute) {
                            // Volume changes made inside the video view are mirrored, so a later
                            // playable starts with the same state.
                            mIsMute = isMute;
                        }
                    });
            if (isFirstInit) { // 首次只初始化，不自动播放
            } else {
                mAdxMultiFullScreenVideoView.setDisplayAndStartPlay();
            }


            setTopSkipViewForVideo();
            final AdxTemplateData.Overlay overlay = getVideoOverlayData();
            // With a Lottie variant, the bottom CTA appears only after the overlay's delay.
            // Without one, the plain button shows at once, styled from the CTA config when it
            // exists.
            if (overlay != null) {
                // ico展示
                setLottieLeftIcon(overlay);

                if (!TextUtils.isEmpty(overlay.getVariant()) && mLavLottieView != null) {
                    mVideoCtaBtn.setVisibility(View.GONE);
                    mLavLottieView.setVisibility(View.VISIBLE);
                    LottieViewUtil.setAdxLottieInfo(mContext, overlay, mVideoCtaBtn, mLavLottieView, "video");
                    isVideoCtaNeedShow = true;
                    // isVideoCtaNeedShow is cleared by dealSkipOperation, so a skip during the
                    // delay keeps the CTA hidden; leaving section one has the same effect.
                    mVideoBottomCtaLin.postDelayed(() -> {
                        if (isVideoCtaNeedShow && mContext != null
                                && (mCurrentPosition.equals(FIRST_ONE) || mCurrentPosition.equals(FIRST_TWO))) {
                            if (mVideoBottomCtaLin != null) {
                                mVideoBottomCtaLin.setVisibility(View.VISIBLE);
                            }
                            if (mLavLottieView != null) {
                                mLavLottieView.playAnimation();
                            }
                        }
                    }, overlay.getShowDelayMs());
                } else {
                    mVideoBottomCtaLin.setVisibility(View.VISIBLE);
                    mVideoCtaBtn.setVisibility(View.VISIBLE);
                    mLavLottieView.setVisibility(View.GONE);
                    if (overlay.getCta() != null) {
                        AdxTemplateData.Cta cta = overlay.getCta();
                        String text = cta.getText();
                        String textColor = cta.getTextColor();
                        String bgColor = cta.getBackgroundColor();
                        LottieViewUtil.setupDefaultButton(mContext, mVideoCtaBtn, text, textColor, bgColor);
                    }
                }
            }
            // 上报点击事件 收集数据
            mVideoCtaImg.setOnClickListener(new OnClickListener("overlay_icon"));
            // The icon, the button and the Lottie view each report their own element name through
            // the inner OnClickListener.
            mVideoCtaBtn.setOnClickListener(new OnClickListener("overlay_button"));
            mLavLottieView.setOnClickListener(new OnClickListener("overlay_button"));

            // The overlay is created before the OMID session starts, because createFOBList reads
            // its visibility.
            initTopBlockTouchViewForVideo();
            startDefaultNativeVideoSession(mContext, rootLayoutView);
            // The video view's key events are linked to the session, and this is skipped while no
            // session exists.
            setODVideoKEListener();
        }
    }

    /**
     * Video, big image and playable all style the skip icon the same way; only the end card styles
     * the close icon instead.
     */
    private void setTopSkipViewForVideo() {
        AdxTemplateData.ControlBtn controlBtn = getControlBtnByPosition();
        setClosedStyle(controlBtn);
        setTopSkipViewStyle(controlBtn, mIvSkip);
    }

    private void setTopSkipViewForBigImage(AdxTemplateData.ControlBtn controlBtn) {
        setClosedStyle(controlBtn);
        setTopSkipViewStyle(controlBtn, mIvSkip);
    }

    private void setTopSkipViewForPlayable(AdxTemplateData.ControlBtn controlBtn) {
        setClosedStyle(controlBtn);
        setTopSkipViewStyle(controlBtn, mIvSkip);
    }

    private void setTopSkipViewForEndCard(AdxTemplateData.ControlBtn controlBtn) {
        setTopSkipViewStyle(controlBtn, mCloseImg);
    }

    /**
     * The control button config is applied only when its size is positive. In section one, either
     * the open-skip description with the new skip icon and no background shows (skip switch on),
     * or the plain skip/reward label. Outside section one both texts are hidden and the background
     * removed.
     */
    private void setTopSkipViewStyle(@Nullable AdxTemplateData.ControlBtn controlBtn, ImageView view) {
        if (controlBtn != null && view != null && controlBtn.getSize() > 0) {
            view.setPadding(0, 0, 0, 0);
            ControlBtnUtil.setAdxSectionIvControlBtnStyle(view, controlBtn);
        }
        // skip的slogun
        if ("1_1".equalsIgnoreCase(mCurrentPosition) || "1_2".equalsIgnoreCase(mCurrentPosition)) {
            if (!mAdData.getOpenSkipSwitch() || mSkipDescText == null) {
                if (mSkipDescText != null) {
                    mSkipDescText.setVisibility(View.GONE);
                }
                mSkipOrRewardedText.setVisibility(View.VISIBLE);
            } else {
                String skipDesc = mAdData.getOpenSkipBtn();
                if (!TextUtils.isEmpty(skipDesc)) {
                    mSkipDescText.setText(skipDesc);
                }
                mSkipDescText.setVisibility(View.VISIBLE);
                mSkipOrRewardLin.setBackground(null);
                mIvSkip.setImageResource(R.drawable.icon_skip_img_new);
                mSkipOrRewardedText.setVisibility(View.GONE);
            }
        } else {
            if (mSkipDescText != null) {
                mSkipDescText.setVisibility(View.GONE);
            }
            mSkipOrRewardedText.setVisibility(View.GONE);
            mSkipOrRewardLin.setBackground(null);
        }

    }

    private void setProgressBarStyle(AdxTemplateData.VideoMaterial videoModel) {
        boolean isShow = true;
        String color = "";
        String backgroundColor = "";
        if (videoModel != null) {
            AdxTemplateData.ProgressBar progressBar = getProgressBarData();
            if (progressBar != null) {
                color = progressBar.getBarColor();
                backgroundColor = progressBar.getBarBackColor();
                isShow = progressBar.getIsShow() == 1;
            }
        }

        // The progress bar is shown unless the config turns it off. Colours apply only when a bar
        // colour is given, and the background is recoloured only when its colour is given too.
        // Progress restarts at 0 for each video.
        if (mVideoProgressBar != null && isShow) {
            if (!TextUtils.isEmpty(color)) {
                // The progress drawable is cast to a LayerDrawable; its progress layer is tinted
                // with SRC_IN, and its background layer only when a background colour is given.
                LayerDrawable layerDrawable = (LayerDrawable) mVideoProgressBar.getProgressDrawable();
                Drawable fill = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                fill.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                // 获取背景层并设置颜色
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (!TextUtils.isEmpty(backgroundColor)) {
                    background.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_IN);
                }
                mVideoProgressBar.setProgressDrawable(layerDrawable);
            }

            mVideoProgressBar.setVisibility(View.VISIBLE);
            mVideoProgressBar.setProgress(0);
        }
    }

    /**
     * The icon's page source is "2" for an ad-supplied icon, "1" for a template icon and "0" for
     * none. The CTA source is "1" when the overlay has CTA text, else "3". Both go to the video
     * view for its page view, and the icon loads with corner radius 9.
     */
    private void setLottieLeftIcon(AdxTemplateData.Overlay overlay) {

        String iconUrl = mAdData.getIconUrl();
        String mPageSource;
        // 优先取dsp传的图，没取到才取模板的
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = overlay.getIcon();
            mPageSource = TextUtils.isEmpty(iconUrl) ? "0" : "1";

        } else {
            mPageSource = "2";
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            mVideoCtaImg.setVisibility(View.VISIBLE);
            HsImageLoader.getInstance().loadRoundCornerImageUrl(mContext, iconUrl, mVideoCtaImg, 9);
        } else {
            mVideoCtaImg.setVisibility(View.GONE);
        }

        String cta = "";
        String ctaSource = "3";
        try {
            if (overlay.getCta() != null) {
                cta = overlay.getCta().getText();
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(cta)) {
            ctaSource = "1";
        }
        mAdxMultiFullScreenVideoView.setPageViewForIcon(mPageSource, iconUrl, ctaSource, cta);

    }

    private void onClickEvent(String elementType) {// 若传入的点折项目没有这些属性，传入 空字符串
        // The one-argument form reports an element with empty source and sub-element; the
        // two-argument form adds the source.
        onClickEvent(elementType, ""); // 无子元素
    }

    // 若传入的点折项目没有这些属性，传入 空字符串
    private void onClickEvent(String elementType, String source) {
        onClickEvent("", elementType, source);
    }

    // 若传入的点折项目没有这些属性，传入 空字符串
    private void onClickEvent(String subElementType, String elementType, String source) {
        // Every click ends here: performFullScreenAdClick gets the sub-element, element, source,
        // an empty fourth field, the section index and the full-screen flag, then the OMID session
        // is told of the click.
        performFullScreenAdClick(subElementType, elementType, source, "", String.valueOf(totalSectionByUser), getIsFullScreenClick());

        notifyOmidUserInteraction();
    }

    /**
     * Returns "1" only when the current material's type has a configured clickable area of exactly
     * 100 percent. Playables, type 0, unknown types and a missing position give "0". Example:
     * middle big image with 100 gives "1"; with 99 it gives "0".
     */
    private String getIsFullScreenClick() {
        // 当前点击界面的位置区域
        AdxTemplateData.Material currentMaterial = null;

        if (FIRST_ONE.equals(mCurrentPosition)) {
            if (mOneMaterialList != null && !mOneMaterialList.isEmpty() && mOneMaterialList.get(0) != null) {
                currentMaterial = mOneMaterialList.get(0);
            }
        } else if (FIRST_TWO.equals(mCurrentPosition)) {
            if (mOneMaterialList != null && !mOneMaterialList.isEmpty() && mOneMaterialList.size() > 1 && mOneMaterialList.get(1) != null) {
                currentMaterial = mOneMaterialList.get(1);
            }
        } else if (SECOND_SECTION.equals(mCurrentPosition)) {
            if (mMiddleMaterialList != null && !mMiddleMaterialList.isEmpty() && mMiddleMaterialList.get(0) != null) {
                currentMaterial = mMiddleMaterialList.get(0);
            }
        } else if (THIRD_SECTION.equals(mCurrentPosition)) {
            if (mEndMaterialList != null && !mEndMaterialList.isEmpty() && mEndMaterialList.get(0) != null) {
                currentMaterial = mEndMaterialList.get(0);
            }
        }

        if (currentMaterial == null) {
            return "0";
        }

        int type = currentMaterial.getType();
        if (type != 0) {
            if (SectionMaterialType.TYPE_VIDEO == type) {
                int videoPercent = unionTemplateData.getMatTmplCfg().getVideo().getClickableAreaPct();
                return videoPercent == 100 ? "1" : "0";
            } else if (SectionMaterialType.TYPE_PLAYABLE == type) {
                return "0";
            } else if (SectionMaterialType.TYPE_IMG_TEXT == type) {
                int imgTextPercent = unionTemplateData.getMatTmplCfg().getImgTxt().getClickableAreaPct();
                return imgTextPercent == 100 ? "1" : "0";
            } else if (SectionMaterialType.TYPE_END_CARD == type) {
                int endCardPercent = unionTemplateData.getMatTmplCfg().getEc().getClickableAreaPct();
                return endCardPercent == 100 ? "1" : "0";
            } else if (SectionMaterialType.TYPE_BIG_IMAGE == type) {
                int bigImagePercent = unionTemplateData.getMatTmplCfg().getImage().getClickableAreaPct();
                return bigImagePercent == 100 ? "1" : "0";
            } else if (SectionMaterialType.TYPE_VAST_BIG_IMAGE == type) {
                int vastBigImagePercent = unionTemplateData.getMatTmplCfg().getVastImage().getClickableAreaPct();
                return vastBigImagePercent == 100 ? "1" : "0";
            }
        }

        return "0";
    }

    /**
     * Section-one codes map to "1", the middle to "2", the end to "3", and anything else,
     * including null, to "".
     */
    private String getClickPosition() {
        if ("1_1".equalsIgnoreCase(mCurrentPosition) || "1_2".equalsIgnoreCase(mCurrentPosition)) {
            return "1";
        } else if ("2_1".equalsIgnoreCase(mCurrentPosition)) {
            return "2";
        } else if ("3_1".equalsIgnoreCase(mCurrentPosition)) {
            return "3";
        }
        return "";
    }

    @Override
    public void countDownStart(String countDownTime) {

    }

    @Override
    public void countDownOnTick(String countDownTime) {

    }

    @Override
    public void countDownFinish() {

    }

    @Override
    public void onDestroy() {

        if (mMraidWebView != null) {
            mMraidWebView.destroy();
            mMraidWebView = null;
        }
        if (mAdxMultiFullScreenVideoView != null) {
            mAdxMultiFullScreenVideoView.destroy();
            mAdxMultiFullScreenVideoView = null;
        }
        finishOmidSession();

        // 销毁View对象，解除持有关系
        cancelCountTimeHandler();
        dismissPopWindow();

        if (mMiddleBigImageWebViewFrame != null) {
            mMiddleBigImageWebViewFrame.onDestroy();
            mMiddleBigImageWebViewFrame = null;
        }
        if (mMiddleBigImageFrame != null) {
            mMiddleBigImageFrame = null;
        }

        if (mMiddleBigImageCtaFrame != null) {
            mMiddleBigImageCtaFrame = null;
        }

        if (endCardView != null) {
            endCardView.onDestroy();
            endCardView = null;
        }

        if (mPreloadFramelayout != null) {
            mPreloadFramelayout.removeAllViews();
            mPreloadFramelayout = null;
        }

        mVideoBottomCtaLin = null;
        mVideoCtaImg = null;
        mVideoCtaBtn = null;
        mVideoProgressBar = null;
        mRewardLeftText = null;
        mSkipDescText = null;
        mSkipOrRewardLin = null;
        mSkipOrRewardedText = null;
        mIvSkip = null;
        mCloseImg = null;
        mPlayableVolumeImg = null;
        mEndCardFramelayout = null;
        mRelaBottomExtraAdInfo = null;
        mRelaSkipView = null;
        mLavLottieView = null;
        rlTopBlockTouchView = null;
        rootView = null;
        rootLayoutView = null;
        mContext = null;
    }

    @Override
    public void onResume() {
        if (mIsVideoShowing && mAdxMultiFullScreenVideoView != null) {
            mAdxMultiFullScreenVideoView.onResume();
        }
        if (mIsPlayableShowing && mMraidWebView != null) {
            mMraidWebView.onWebViewOnResume();
        }
        resumeCountDownTimer();
    }

    @Override
    public void onPause() {
        if (mIsVideoShowing && mAdxMultiFullScreenVideoView != null) {
            mAdxMultiFullScreenVideoView.onPause();
        }
        if (mIsPlayableShowing && mMraidWebView != null) {
            mMraidWebView.onWebViewOnPause();
        }
        pauseCountDownTimer();
    }

    /**
     * The tooltip is centred horizontally on the touch point, two of its heights above it.
     * Example: touch at (500, 900) with a 200×60 popup gives offsets (400, 780). A tap on the
     * popup counts one showing, reports a "video" click and marks the video as not paused by the
     * user.
     */
    private void showPopupAtPosition(final View anchorView, final float x, final float y, AdxTemplateData.Tooltip tooltip) {
        // 加载PopupWindow的布局
        View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.hs_popup_install_tips, null);
        // 创建PopupWindow,不设置焦点
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tooltipWidth = popupView.getMeasuredWidth();
        int tooltipHeight = popupView.getMeasuredHeight();
        int xOffset = (int) (x - (tooltipWidth / 2F));
        int yOffset = (int) (y - (2F * tooltipHeight));

        popupView.setOnClickListener(v -> {
            Logger.d(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoIsPlay);
            popupWindow.dismiss();
            currentTimesShown += 1;
            // click area 点击了视频区域
            jumpLink("video");

            mAdxMultiFullScreenVideoView.setIsPauseByUser(false);
            videoIsPlay = true;// 开始播放
        });

        // 修改背景色
        if (tooltip != null) {
            // Text and colours come from the tooltip config; a bad colour string is caught and
            // logged, so whatever was set before the failure stays.
            try {
                LinearLayout backgroundLayout = popupView.findViewById(R.id.ll_pop_window_bg);
                TextView installTv = popupView.findViewById(R.id.tv_install);
                TriangleView triangleView = popupView.findViewById(R.id.triangle_view);

                // 设置文案
                if (installTv != null) {
                    installTv.setText(tooltip.getText());
                    installTv.setTextColor(Color.parseColor(tooltip.getTextColor()));
                }
                if (backgroundLayout != null) {
                    ViewUtils.setViewBackground(backgroundLayout, Color.parseColor(tooltip.getBackground()), 5);
                }
                if (triangleView != null) {
                    triangleView.setColor(Color.parseColor(tooltip.getBackground()));
                }
            } catch (Exception e) {
                Logger.w(TAG, "showPopupAtPosition exception =" + e.getMessage());
            }
        }

        // 显示PopupWindow
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    private void jumpLink(String elementType) {
        onClickEvent(elementType);
    }

    /**
     * Builds the video tap overlay over the configured clickable percentage. Taps on the volume
     * icon toggle volume; other taps inside the region are either a plain "video" click or, when
     * the tooltip is enabled with a positive cap, go through the tooltip flow.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTopBlockTouchViewForVideo() {
        int videoClickPercent = 0;
        try {
            videoClickPercent = unionTemplateData.getMatTmplCfg().getVideo().getClickableAreaPct();
        } catch (Exception e) {
            Logger.w(TAG, "getVideoClickPercent exception=" + e.getMessage());
        }

        rlTopBlockTouchView = ClickableAreaPctUtil.setClickableAreaPctViewForMulSection(rootView, videoClickPercent, "VIDEO",
                null);
        AdxTemplateData.Tooltip tooltip = getVideoTooltipData();
        if (tooltip != null) {
            maxTimesShown = tooltip.getMaxTimesShown();
        }
        if (rlTopBlockTouchView != null) {
            // Only ACTION_DOWN is handled. It is consumed even outside the clickable region,
            // except when the video view is gone; all other actions return false.
            rlTopBlockTouchView.setOnTouchListener((v, event) -> {

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mAdxMultiFullScreenVideoView == null) {
                        return false;
                    }
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // 触摸事件处理
                    boolean isInTouch = ClickableAreaPctUtil.isInTouchView(rootView, v, event);
                    // 判断是否点击到音量图标:
                    boolean touchIvVolume = mAdxMultiFullScreenVideoView.isTouchIvVolumeView(event);

                    Logger.d(TAG, "MulSectionFullScreenAd initView rlTopBlockTouchView: isInTouchView=" + isInTouch + ", isTouchIvVolumeView=" + touchIvVolume);
                    if (touchIvVolume) {
                        Logger.d(TAG, "MulSectionFullScreenAd isTouchIvVolumeView, click mAdxMultiFullScreenVideoView.onClickVideoVolumeView()");
                        mAdxMultiFullScreenVideoView.onClickVideoVolumeView();
                        return true;
                    }

                    if (isInTouch) {
                        Logger.d(TAG, "maxTimesShown = " + maxTimesShown);
                        Logger.d(TAG, "currentTimesShown = " + currentTimesShown);

                        // Tooltip flow: while the video runs, each tap toggles pause and resume,
                        // and the popup alternates between shown and dismissed, each dismissal
                        // counting one showing. Example: with a cap of 2, taps 1 to 4 show,
                        // dismiss, show and dismiss, and tap 5 becomes a plain click.
                        if (tooltip != null && tooltip.getIsShow() == 1 && tooltip.getMaxTimesShown() > 0) {
                            if (currentTimesShown >= maxTimesShown) {
                                // 叠加stop已达到最大展示次数，直接以正常方式进行点击操作
                                Logger.d(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                                jumpLink("video");
                                dismissPopWindow();
                                if (mAdxMultiFullScreenVideoView != null) {
                                    mAdxMultiFullScreenVideoView.setIsPauseByUser(false);
                                }
                                return true;
                            }
                            Logger.d(TAG, "rlTopBlockTouchView click 弹出 popWindow， isVideoPlayCompete=" + isVideoPlayCompete);
                            if (!isVideoPlayCompete) { // 播放结束后不在控制视频播放状态
                                if (videoIsPlay) { // 视频当前正处于播放状态，执行stop操作
                                    videoIsPlay = false;
                                    if (mAdxMultiFullScreenVideoView != null) {
                                        mAdxMultiFullScreenVideoView.pausePlayVideo();
                                        mAdxMultiFullScreenVideoView.setIsPauseByUser(true);
                                    }
                                } else { // 视频当前正处于暂停状态，执行play操作
                                    videoIsPlay = true;
                                    if (mAdxMultiFullScreenVideoView != null) {
                                        mAdxMultiFullScreenVideoView.resumePlayVideo();
                                        mAdxMultiFullScreenVideoView.setIsPauseByUser(false);
                                    }
                                }
                            }

                            try {
                                Logger.w(TAG, "popupWindow  = " + popupWindow + ",isShowing=" + (popupWindow != null && popupWindow.isShowing()));
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                    currentTimesShown += 1;
                                } else {
                                    showPopupAtPosition(v, x, y, tooltip);
                                }

                            } catch (Exception e) {
                                Logger.w(TAG, "initTopBlockTouchViewForVideo exception = " + e.getMessage());
                            }
                        } else {
                            Logger.d(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                            // click area 点击了视频区域
                            jumpLink("video");
                        }
                    }

                    return true;
                }
                return false;

            });
        }
    }

    /**
     * Closing here does not count a showing, unlike dismissal by an overlay tap.
     */
    private void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Styles the skip control for the current position and lays an overlay over the given
     * percentage of the root view; its taps report the given element and source.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTopBlockTouchViewForBigImage(int bigImageClickPercent, String elementType, String source) {
        AdxTemplateData.ControlBtn controlBtnData = getControlBtnByPosition();
        // 初始化skip按钮
        setTopSkipViewForBigImage(controlBtnData);

        ClickableAreaPctUtil.setClickableAreaPctViewForEndCard(rootView, bigImageClickPercent, "END_CARD", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "#topBlockTouchView click");
                onClickEvent(elementType, source);
            }
        });
    }

    /**
     * Null before any position is set or when the matching section is absent; both section-one
     * codes share section one's config.
     */
    private AdxTemplateData.ControlBtn getControlBtnByPosition() {
        AdxTemplateData.ControlBtn controlBtnData = null;
        if ("1_1".equals(mCurrentPosition) || "1_2".equals(mCurrentPosition)) {
            if (unionTemplateData.getSectionOne() != null) {
                controlBtnData = unionTemplateData.getSectionOne().getControlBtn();
            }
        } else if ("2_1".equals(mCurrentPosition)) {
            if (unionTemplateData.getSectionMiddle() != null) {
                controlBtnData = unionTemplateData.getSectionMiddle().getControlBtn();
            }

        } else if ("3_1".equals(mCurrentPosition)) {
            if (unionTemplateData.getSectionEnd() != null) {
                controlBtnData = unionTemplateData.getSectionEnd().getControlBtn();
            }
        }
        return controlBtnData;
    }

    /**
     * Each config getter returns null when any link in the template chain is missing, logging the
     * exception.
     */
    private AdxTemplateData.Overlay getVideoOverlayData() {
        try {
            return unionTemplateData.getMatTmplCfg().getVideo().getOverlay();
        } catch (Exception e) {
            Logger.w(TAG, "#getVideoOverlayData exception=" + e.getMessage());
        }
        return null;
    }

    private AdxTemplateData.Tooltip getVideoTooltipData() {
        try {
            return unionTemplateData.getMatTmplCfg().getVideo().getTooltip();
        } catch (Exception e) {
            Logger.w(TAG, "#getVideoTooltipData exception=" + e.getMessage());
        }
        return null;
    }

    private AdxTemplateData.ProgressBar getProgressBarData() {
        try {
            return unionTemplateData.getMatTmplCfg().getVideo().getProgressBar();
        } catch (Exception e) {
            Logger.w(TAG, "#getProgressBarData exception=" + e.getMessage());
        }
        return null;
    }

    /**
     * Same lookup for the end section's control button; failures return null without logging.
     */
    private AdxTemplateData.ControlBtn getEndCardControlBtnData() {
        try {
            return unionTemplateData.getSectionEnd().getControlBtn();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * OMID session of the latest video; startDefaultNativeVideoSession assigns it and onDestroy
     * finishes it.
     */
    private OmidNativeVideoSession mVideoSession;

    /**
     * Does nothing unless the ad enables the OM SDK. Each verification resource becomes a
     * parameter set, the obstruction list is attached, and then the session starts on the root
     * view. Failures are logged and leave whatever was assigned before them.
     */
    private void startDefaultNativeVideoSession(@NonNull Context context, View contentView) {
        try {
            if (mAdData == null || !mAdData.isOpenOmSdk()) {
                return;
            }

            List<OmidVerificationResource> verificationResources = mAdData.getOmidVrs();
            List<OmidVSRParam> vsrParams = new ArrayList<>();
            if (!verificationResources.isEmpty()) {
                for (OmidVerificationResource verificationResource : verificationResources) {
                    OmidVSRParam vsrParam = new OmidVSRParam(verificationResource.getVerificationParameters(), verificationResource.getVendorKey(), verificationResource.getJavaScriptResource());
                    vsrParams.add(vsrParam);
                }
            }
            // 获取session实例
            mVideoSession = OmidAdSessionFactory.createDefaultNativeVideoAdSession(context, vsrParams);
            // 配置FOB信息
            mVideoSession.setOmidFobList(createFOBList());
            // 注册View，并开始执行session流程
            mVideoSession.start(contentView);
        } catch (Exception e) {
            Logger.w(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
    }

    private void setODVideoKEListener() {
        if (mAdxMultiFullScreenVideoView != null && mVideoSession != null) {
            try {
                mAdxMultiFullScreenVideoView.getOmidVideoKeyEventListenerWrapper().setODVideoKEListener(mVideoSession.getODVideoKEListener());
            } catch (Exception e) {
                Logger.w(TAG, "setODVideoKEListener exception: " + e.getMessage());
            }
        }
    }

    /**
     * Registers the bottom CTA bar and ad-info bar as other obstructions, the progress bar as
     * video controls and the skip area as close control. The tap overlay is added as not visible
     * only while it shows, then the video view's own list.
     */
    private List<OmidFobInfo> createFOBList() {
        List<OmidFobInfo> fobInfoList = new ArrayList<>();

        fobInfoList.add(OmidFobInfo.create(mVideoBottomCtaLin, OmidFob.FOB_OTHER));// 视频底部信息栏, 即 点击跳转按钮
        fobInfoList.add(OmidFobInfo.create(mVideoProgressBar, OmidFob.FOB_VIDEO_CONTROLS)); // 视频控制栏, 即 进度条
        fobInfoList.add(OmidFobInfo.create(mRelaBottomExtraAdInfo, OmidFob.FOB_OTHER));  // 广告覆盖文案 && 图标
        fobInfoList.add(OmidFobInfo.create(mRelaSkipView, OmidFob.FOB_CLOSE_AD));// right side button

        if (rlTopBlockTouchView.getVisibility() == View.VISIBLE) {
            fobInfoList.add(OmidFobInfo.create(rlTopBlockTouchView, OmidFob.FOB_NOT_VISIBLE,
                    "full screen clickable overlay"));
        }
        if (mAdxMultiFullScreenVideoView != null) {
            fobInfoList.addAll(mAdxMultiFullScreenVideoView.getAdViewFOBList());
        }

        return fobInfoList;
    }

    /**
     * A click reaches OMID through the video view's key-event wrapper. Nothing is sent when there
     * is no video view or session, so clicks in an ad without video send none.
     */
    private void notifyOmidUserInteraction() {
        if (mAdxMultiFullScreenVideoView != null && mVideoSession != null) {
            final VideoPlayerInterface.OnOmidVideoKeyEventListener odVideoKEListener = mAdxMultiFullScreenVideoView.getOmidVideoKeyEventListenerWrapper();
            if (odVideoKEListener == null) {
                return;
            }
            odVideoKEListener.onUserInteraction(OmidITType.OMID_CLICK);
        }
    }

    /**
     * A skip is passed to the video view only when a session exists; errors are logged.
     */
    private void notifyOmidSkipped() {
        try {
            if (mVideoSession != null && mAdxMultiFullScreenVideoView != null) {
                mAdxMultiFullScreenVideoView.notifyOmidSkipped();
            }
        } catch (Exception e) {
            Logger.w(TAG, "notifyOmidSkipped exception: " + e.getMessage());
        }
    }

    /**
     * Obstructions are removed before the session finishes, and the field is cleared so a second
     * call does nothing.
     */
    private void finishOmidSession() {
        try {
            if (mVideoSession != null) {
                mVideoSession.removeAllFriendlyObstructions();
                mVideoSession.finish();
                mVideoSession = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    private void setClosedStyle(AdxTemplateData.ControlBtn controlBtn) {

    }

    /**
     * Binds one element name to a view, so its click reports that name through onClickEvent.
     */
    public class OnClickListener implements View.OnClickListener {

        private final String mClickElement;

        private OnClickListener(String clickElement) {
            mClickElement = clickElement;
        }

        @Override
        public void onClick(View v) {
            //上报数据,点击事件
            onClickEvent(mClickElement);
        }
    }

}

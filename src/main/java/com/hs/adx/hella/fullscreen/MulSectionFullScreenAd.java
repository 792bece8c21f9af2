/*
 * Runs a full-screen ad with up to three sections, all read from the ad's template data. The first
 * section has one or two pieces, each a video or playable web content. The middle section is a
 * video or a big image, and the last section is an end card. initView reads the three material
 * lists, starts the first piece and sets up one main-thread countdown runnable that every section
 * reuses. mCurrentPosition ("1_1", "1_2", "2_1", "3_1") is shared state that picks the models,
 * texts and timers in force; when a countdown reaches zero or a piece finishes, the skip/reward
 * control (or, on the end card, the close button) appears. Tapping skip moves on to the middle
 * section or straight to the end card, while lifecycle calls pause and resume the video, web view
 * and timer.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.CreativeModel;
import com.hs.adx.hella.internal.CtaData;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.ProgressBarData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.hella.internal.TooltipData;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.utils.ClickableAreaPctUtil;
import com.hs.adx.utils.ControlBtnUtil;
import com.hs.adx.utils.LottieViewUtil;
import com.hs.adx.utils.ViewUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.section.BaseMultiEndCardView;
import com.hs.adx.video.view.section.MultiFullScreenVideoView;
import com.hs.adx.video.view.section.MultiSectionMiddleBigImageView;
import com.hs.adx.view.TriangleView;

import java.util.LinkedList;

/**
 * 3段式广告View类
 */

public class MulSectionFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "Hella.MulSectionFullScreenAd";


    /**
     * 第一段位置：原生视频，原生playable；
     * 第一段对应的位置表示：1_1 表示第一段第一个小片段，1_2表示第一段第二个小片段
     */
    public static final String FIRST_ONE = "1_1"; //  第一段第一个小片段
    public static final String FIRST_TWO = "1_2"; // 第一段第二个小片段
    /**
     * Pieces of the first section. Index 0 is started in initView, and index 1, if present, is
     * started by showNextByCurrentPosiWhenPlayEnd once index 0 ends.
     */
    private LinkedList<UnionTemplateData.MaterialModel> mOneMaterialLinkedList;
    /**
     * 第二段位置：整图或视频；
     */
    public static final String SECOND_SECTION = "2_1";
    /**
     * Middle section materials. Only index 0 is ever shown, and only after the skip control is
     * tapped in the first section.
     */
    private LinkedList<UnionTemplateData.MaterialModel> mMiddleMaterialLinkedList;

    /**
     * 第三段位置：endCard；
     */
    public static final String THIRD_SECTION = "3_1";
    /**
     * End-card materials. A non-null index 0 is what allows the end card to appear; the card view
     * itself is built from mAdData by EndCardAdFactory.
     */
    private LinkedList<UnionTemplateData.MaterialModel> mEndMaterialLinkedList;

    /**
     * Flipped by each tap inside the clickable area while tooltips are still being shown: false
     * pauses the video, true resumes it.
     */
    private boolean videoIsPlay = true;//视频区域的播放状态，开始点击进来默认都是播放
    /**
     * Taps inside the video clickable area are counted against this limit. For example, with
     * max_times_shown 2, taps one and two show the tooltip popup and tap three counts as an ad
     * click; with 0 or no tooltip data, the first tap already clicks.
     */
    private int maxTimesShown = 0; //最大允许弹出的弹窗次数
    private int currentTimesShown = 0; //当前弹窗次数

    /**
     * Set by onComplete and cleared by onPlayStart. While true, taps on the overlay no longer
     * toggle playback.
     */
    private boolean isVideoPlayCompete = false; //视频是否播放完毕

    private Context mContext;
    /**
     * Null until a first section exists. countDownFinishOrPlayEnd returns early while it is empty,
     * and most model lookups and styles switch on it.
     */
    private String mCurrentPosition;
    /**
     * Derived from the ad format in initView and used to choose the first section's reward time or
     * skip time and text. The reward grant in countDownFinishOrPlayEnd checks mAdFormat instead.
     */
    private boolean mIsReward;//是否是激励视频
    /**
     * Once set, later calls to uploadPlayableGameEnd do nothing, so only the first end type is
     * handed to the web view.
     */
    boolean mHasUploadGameEnd;
    /**
     * Taken from the template's isPlayable flag (1 means true). It gates preloading, the game-end
     * and click callbacks, and the work done in releaseWebView.
     */
    private boolean hasPlayable = false;//是否有playable广告

    /**
     * Countdown seconds for the first section of a rewarded ad, set only for that format.
     * oneSkipTime is the non-rewarded counterpart and stays 0 for rewarded ads.
     */
    private int oneRewardTime = 0; //第一段视频的最小奖励时间

    /**
     * Can be overwritten by setPlayableMutedOrControlBtn with a playable's skip_delay converted
     * from milliseconds to seconds.
     */
    private int oneSkipTime = 0;

    /**
     * Countdown seconds loaded when the middle section starts. setPlayableMutedOrControlBtn can
     * overwrite it when the first section's index 0 is not playable.
     */
    private int middleSkipDelay = 0;

    /**
     * Seconds the end card waits before countDownFinishOrPlayEnd reveals the close button.
     */
    private int endCloseDelay = 0;

    /**
     * These flags record which medium is on screen. The skip handler,
     * showNextByCurrentPosiWhenPlayEnd, onPause and onResume read them to decide what to stop,
     * pause or resume.
     */
    private volatile boolean mIsVideoShowing;
    private volatile boolean mIsPlayableShowing;
    /**
     * One mute state is shared by video and playable. It is set by template and material data, by
     * the user's volume taps and by the video's onVolumeChange callback.
     */
    private boolean mIsMute;//控制是否静音

    //region controls
    private View rootLayoutView;
    /**
     * Same view as rootLayoutView. It is handed to ClickableAreaPctUtil to build and hit-test the
     * clickable-area overlay.
     */
    private View rootView; //父view
    /**
     * Either the web view passed into initView (preloaded elsewhere) or the one declared in this
     * layout.
     */
    private MraidWebView mMraidWebView;
    private FrameLayout mPreloadFramelayout;
    private ProgressBar mVideoProgressBar;
    private LinearLayout mVideoBottomCtaLin;
    private ImageView mVideoCtaImg;
    private Button mVideoCtaBtn;
    private RelativeLayout mSkipRelaLayout;
    private MultiFullScreenVideoView mMultiFullScreenVideoView;
    private LottieAnimationView mLavLottieView;
    private ImageView ivTpEndBtnBg; //CTA按钮无默认背景时
    private MultiSectionMiddleBigImageView mMiddleBigImageFrame;
    private FrameLayout mEndCardFramelayout;
    private ImageView mPlayableVolumeImg;
    private ImageView mCloseImg;
    private LinearLayout mSkipOrRewardLin;
    private TextView mSkipOrRewardedText;
    private ImageView mIvSkip;
    private TextView mRewardLeftText;
    /**
     * Overlay built by ClickableAreaPctUtil for the current video or big image. It is hidden
     * whenever a playable, the end card or a released video takes over.
     */
    private RelativeLayout rlTopBlockTouchView;
    //endregion controls

    private Handler mHandler;
    /**
     * Created once in startCountDownTimer and reposted every second. cancelCountTimeHandler nulls
     * it together with mHandler, after which every post is a no-op.
     */
    private Runnable timerRunnable;
    private int countDownLeftTime; //当前段落的倒计时
    private volatile boolean isCountDownHandlerRunning = false;//handler 是否正在进行倒计时
    private volatile boolean hasReleaseWebView = false; //标识playableUrl还是preloadUrl的WebView 是否被释放了
    /**
     * Guards performAdReward so it fires at most once, even though both the countdown and the
     * media-end path reach countDownFinishOrPlayEnd.
     */
    private boolean mHasRewarded;//是否已经奖励过

    /**
     * The inflated layout holds every view looked up in initView, including the video container
     * and the web view used when none is passed in.
     */
    @Override
    public int getLayoutView() {
        return R.layout.hs_multi_section_layout;
    }

    private UnionTemplateData unionTemplateData;


    /**
     * Returns null when there is no ad or template data; otherwise it returns the inflated root.
     * It binds the views, picks the web view and reads the mute, playable and reward flags, then
     * starts the first section's index 0. It stores the middle and end settings and arms the
     * countdown. startCountDownTimer must run before initCountDownAndSkipView, because the latter
     * posts the runnable only when mHandler already exists.
     */
    @Override
    public View initView(Context context, MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView mraidWebView=" + mraidWebView);
        if (null == mAdData || mAdData.getUnionTemplateData() == null) {
            return null;
        }
        mContext = context;
        rootLayoutView = View.inflate(context, getLayoutView(), null);
        rootView = rootLayoutView;
        mPreloadFramelayout = rootLayoutView.findViewById(R.id.framelayout_webview);
        mVideoProgressBar = rootLayoutView.findViewById(R.id.video_progress);
        mVideoBottomCtaLin = rootLayoutView.findViewById(R.id.ad_bottom_lin);
        mVideoCtaImg = rootLayoutView.findViewById(R.id.iv_bottom_icon);
        mVideoCtaBtn = rootLayoutView.findViewById(R.id.view_more_bottom_btn);
        ivTpEndBtnBg = rootLayoutView.findViewById(R.id.iv_tp_end_btn_bg);
        mSkipRelaLayout = rootLayoutView.findViewById(R.id.skip_relative_layout);
        mMiddleBigImageFrame = rootLayoutView.findViewById(R.id.middle_big_image_frame);
        mEndCardFramelayout = rootLayoutView.findViewById(R.id.end_card_frame);
        mPlayableVolumeImg = rootLayoutView.findViewById(R.id.playable_volume_mute_img);
        mCloseImg = rootLayoutView.findViewById(R.id.iv_close);
        mSkipOrRewardLin = rootLayoutView.findViewById(R.id.skip_remain_lin);
        mSkipOrRewardedText = rootLayoutView.findViewById(R.id.tv_skip_or_reward_got);
        mIvSkip = rootLayoutView.findViewById(R.id.iv_skip);
        mRewardLeftText = rootLayoutView.findViewById(R.id.reward_left_text);
        mLavLottieView = rootLayoutView.findViewById(R.id.lav_lottie_view);
        // A web view supplied by the caller replaces the layout's own one for the whole lifetime
        // of this ad.
        if (mraidWebView != null) {
            mMraidWebView = mraidWebView;
        } else {
            mMraidWebView = rootLayoutView.findViewById(R.id.mraid_web_view);
        }
        UnionTemplateData templateData = mAdData.getUnionTemplateData();
        this.unionTemplateData = templateData;
        // Both template flags use 1 for true; any other value means unmuted or no playable.
        mIsMute = templateData.getIsMute() == 1;
        hasPlayable = templateData.getIsPlayable() == 1;
        mIsReward = mAdData.getFormat() == AdFormat.REWARDED_AD;
        //region check is oneSection
        if (templateData.getSectionOneJson() != null && null != templateData.getSectionOneJson().getMaterialsModelLinkedList()) {
            // Without a first section mCurrentPosition stays null, so no countdown is posted here
            // and countDownFinishOrPlayEnd ignores later triggers.
            mOneMaterialLinkedList = templateData.getSectionOneJson().getMaterialsModelLinkedList();

            if (mIsReward) {
                oneRewardTime = templateData.getSectionOneJson().getRewardMinPlay();
            } else {
                oneSkipTime = templateData.getSectionOneJson().getSkipDelay();
            }

            // The position must be set to 1_1 before startPlayVideo, because that method and the
            // styles it applies choose their models from mCurrentPosition.
            UnionTemplateData.MaterialModel firstModel = mOneMaterialLinkedList.get(0);
            int type = firstModel.getType();
            mCurrentPosition = FIRST_ONE;

            if (type == SectionMaterialType.TYPE_VIDEO) {
                //视频
                startPlayVideo(firstModel);

                // While the video plays, the second piece's playable URL is loaded into the
                // still-hidden web view so it can simply be made visible later.
                if (hasPlayable) {//有playable时，才进行预览playableUrl
                    shouldPreloadWebView(mOneMaterialLinkedList);
                }

            } else if (type == SectionMaterialType.TYPE_PLAYABLE) {
                //playable：内嵌和离线广告直接加载playableUrl
                if (mAdData.isEmbeddedCrossAd()) {
                    // Embedded ads load their playable from the app assets, so the helper's path
                    // is prefixed with the asset URL scheme.
                    mMraidWebView.registerJSBridge(mAdData);
                    String threeSectionFirstPlayableUrl = MraidWebViewPreloadHelper.getThreeSectionFirstPlayableAdUrl(mAdData);
                    Logger.d(TAG, "embedded ad no preload playableUrl=" + threeSectionFirstPlayableUrl);
                    mMraidWebView.loadUrlWithData("file:///android_asset/" + threeSectionFirstPlayableUrl);
                } else if (mAdData.isOfflineAd()) {
                    // Offline ads pass the helper's URL to the web view unchanged.
                    mMraidWebView.registerJSBridge(mAdData);
                    String threeSectionFirstPlayableUrl = MraidWebViewPreloadHelper.getThreeSectionFirstPlayableAdUrl(mAdData);
                    Logger.d(TAG, "offline ad no preload playableUrl=" + threeSectionFirstPlayableUrl);
                    mMraidWebView.loadUrlWithData(threeSectionFirstPlayableUrl);
                } else {
                    //集成SDK方式的playableUrl被预热，获取出来设置到WebView中
                    mPreloadFramelayout.setVisibility(View.VISIBLE);
                    // In the remaining case the web view is assumed to be already loaded. An
                    // Android view can have only one parent, so it is detached before being added
                    // to the preload frame, which avoids an IllegalStateException from addView.
                    if (null != mMraidWebView.getParent()) {
                        ((ViewGroup) mMraidWebView.getParent()).removeView(mMraidWebView);
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mPreloadFramelayout.addView(mMraidWebView, layoutParams);
                }
                // Runs after the web view is placed, since it makes the web view visible and sends
                // the volume through JavaScript.
                initShowPlayableView();
            }

        }
        //endregion
        //region check is middle section
        if (templateData.getSectionMiddleJson() != null && null != templateData.getSectionMiddleJson().getMaterialsModelLinkedList()) {
            // Only the list and skip delay are stored here; the middle section is rendered later
            // by the skip handler.
            mMiddleMaterialLinkedList = templateData.getSectionMiddleJson().getMaterialsModelLinkedList();
            middleSkipDelay = templateData.getSectionMiddleJson().getSkipDelay();
        }
        //endregion
        //region check is thirdSection
        if (templateData.getSectionEndJson() != null && null != templateData.getSectionEndJson().getMaterialsModelLinkedList()) {
            mEndMaterialLinkedList = templateData.getSectionEndJson().getMaterialsModelLinkedList();
            endCloseDelay = templateData.getSectionEndJson().getCloseDelay();
            // The close button is styled now, so it already has its end-card look when
            // countDownFinishOrPlayEnd reveals it.
            setTopSkipViewForEndCard(getEndCardControlBtnData());
        }
        //endregion
        startCountDownTimer();
        initCountDownAndSkipView();

        // The game-end and playable-click callbacks are registered only when the template says a
        // playable exists.
        if (hasPlayable) {
            mMraidWebView.setGameStatusListener(new MraidWebView.OnGameStatusListener() {
                @Override
                public void gameEnd() {
                    Logger.d(TAG, "gameEnd");
                    // A natural game end records end type 3, while the skip handler records 1.
                    // Only the first of the two is kept.
                    uploadPlayableGameEnd(3);
                    if (null != mMraidWebView) {
                        // The web view's own countdown is stopped before moving on to the next
                        // piece or section.
                        mMraidWebView.cancelCountTimeHandler();
                    }
                    showNextByCurrentPosiWhenPlayEnd();
                }
            });

            mMraidWebView.setOnPlayableAdClick(new MraidWebView.IPlayableViewClickListener() {
                @Override
                public void onClick() {
                    onClickEvent();
                }
            });
        }

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close is reported before the web view is released. releaseWebView returns at
                // once if it already ran.
                performCloseClick();
                releaseWebView();
            }
        });
        // Any click on the big-image frame is reported as an ad click through the shared listener.
        mMiddleBigImageFrame.setOnClickListener(mOnClickListener);
        return rootLayoutView;
    }

    /**
     * Hands the end type to the web view only once. If the web view is null, the flag stays false,
     * so a later call can still record a type. Example: skip (1) followed by gameEnd (3) leaves 1
     * recorded.
     */
    private void uploadPlayableGameEnd(int endType) {
        if (!mHasUploadGameEnd && null != mMraidWebView) {
            mHasUploadGameEnd = true;
            mMraidWebView.setPlayableEndType(endType);
        }
    }

    /**
     * Shows the web view, hides the touch overlay, marks the playable as showing and shows the
     * volume button. It then applies mute and skip timing and styles the top skip control. For
     * position 1_2 the control data comes from getPlayableModelForOne; for any other position,
     * including 1_1, it comes from getPlayableModelForTwo.
     */
    private void initShowPlayableView() {
        mMraidWebView.setVisibility(View.VISIBLE);
        if (null != rlTopBlockTouchView) {
            rlTopBlockTouchView.setVisibility(View.GONE);
        }
        mIsPlayableShowing = true;
        mPlayableVolumeImg.setVisibility(View.VISIBLE);
        setPlayableMutedOrControlBtn();
        CreativeModel.PlayableModel playableModel = getPlayableModelForTwo();
        if (FIRST_TWO.equals(mCurrentPosition)) {
            playableModel = getPlayableModelForOne();
        }
        if (null != playableModel) {
            setTopSkipViewForPlayable(playableModel.getPlayableControlBtnData());
        }
        setPlayableVolume();
        // Toggles mute and, when a video view exists, marks its volume as user-set.
        // isClickVolumeUi then makes later pieces keep the user's choice instead of the
        // template's.
        mPlayableVolumeImg.setOnClickListener(v -> {
            mIsMute = !mIsMute;
            if (null != mMultiFullScreenVideoView) {
                mMultiFullScreenVideoView.setClickVolumeUi(true);
            }
            setPlayableVolume();
        });
    }

    //设置playable静音或其他控制
    private void setPlayableMutedOrControlBtn() {
        // Uses the first section's playable model and falls back to the middle section's only when
        // the first has none and its index 0 is not playable.
        CreativeModel.PlayableModel mOnePlayableModel = getPlayableModelForOne();
        if (mOnePlayableModel == null && !isOnePartForPlayable()) {
            mOnePlayableModel = getPlayableModelForTwo();
        }
        if (null != mOnePlayableModel) {

            int mPlayableIsMuted = mOnePlayableModel.getPlayableIsMuted();

            //优先使用用户手动调节过的状态
            boolean isClickVolumeUi = isClickVolumeUi();
            Logger.d(TAG, "initShowPlayableView: mPlayableIsMuted=" + mPlayableIsMuted + ", mIsMute=" + mIsMute + ", isClickVolumeUi=" + isClickVolumeUi);

            // Unless the user has already tapped a volume control, the model's flag wins (non-zero
            // means muted), and PlayableData receives volume 0 when muted or 100 otherwise.
            if (!isClickVolumeUi) {
                mIsMute = mPlayableIsMuted != 0;
                PlayableData playableData = mAdData.getPlayableData();
                if (playableData != null) {
                    playableData.setGameVolIsMute(mIsMute ? 0 : 100);
                }
            }
            ControlBtnData controlBtnData2P = mOnePlayableModel.getPlayableControlBtnData();
            if (null != controlBtnData2P) {
                // skip_delay is in milliseconds and integer division drops the remainder, so 2500
                // becomes 2 seconds. It goes to oneSkipTime when index 0 of the first section is
                // playable, and otherwise to middleSkipDelay, including when the playable is the
                // first section's second piece.
                if (isOnePartForPlayable()) {
                    oneSkipTime = controlBtnData2P.skip_delay / 1000;
                } else {
                    middleSkipDelay = controlBtnData2P.skip_delay / 1000;
                }
            }
        }
    }

    /**
     * Returns false until a video view has been created, so a playable that opens the ad always
     * starts with the template's mute setting.
     */
    private boolean isClickVolumeUi() {
        if (null != mMultiFullScreenVideoView) {
            return mMultiFullScreenVideoView.isClickVolumeUi();
        }
        return false;
    }

    /**
     * The button's selected state mirrors mute, and the page receives volume 0 when muted or 100
     * when not.
     */
    private void setPlayableVolume() {
        mPlayableVolumeImg.setSelected(mIsMute);
        if (null != mMraidWebView) {
            mMraidWebView.invokeJsSetVolume(mIsMute ? 0 : 100);
        }
    }

    // 第一段第一个小片段是视频时，预加载第二个小片段的playable
    private void shouldPreloadWebView(LinkedList<UnionTemplateData.MaterialModel> mOneMaterialLinkedList) {
        // Runs only when a second piece exists and it is a playable with a model. INVISIBLE keeps
        // the web view laid out, which GONE would not, while it loads behind the video.
        if (mOneMaterialLinkedList.size() > 1) {
            UnionTemplateData.MaterialModel materialModel1 = mOneMaterialLinkedList.get(1);
            if (null != materialModel1) {
                if (materialModel1.getType() == SectionMaterialType.TYPE_PLAYABLE && null != materialModel1.getPlayableModel()) {
                    mMraidWebView.setVisibility(View.INVISIBLE);
                    mMraidWebView.registerJSBridge(mAdData);
                    mMraidWebView.loadUrlWithData(materialModel1.getPlayableModel().getUrl());
                }
            }
        }

    }

    /**
     * Each tick decrements first and then checks the result. A value of 5 posted with delay 0 runs
     * at once and drops to 4, then falls by one per second and finishes about 4 seconds after the
     * start; a value of 0 finishes on the first run. Because it is posted on the main looper, text
     * and visibility changes happen on the UI thread.
     */
    private void startCountDownTimer() {
        mHandler = new Handler(Looper.getMainLooper());
        timerRunnable = () -> {
            countDownLeftTime--;
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
            }
            if (countDownLeftTime > 0) {
                //有奖励类型的视频播放时才设置倒计时的文本
                //因为可能该小段是 playable倒计时，就不显示
                if (mIsReward && (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO))) {
                    // Reward seconds are shown only for rewarded ads in the first section. Middle
                    // and end-card countdowns run without visible text.
                    mRewardLeftText.setText(mContext.getString(R.string.hs_countdown_rewarded, countDownLeftTime));
                }
                sendHandlerPostDelay(1000);
            } else {
                // Reaching zero reveals the skip/reward control or the close button and may grant
                // the reward.
                countDownFinishOrPlayEnd();
            }
        };
    }

    //初始化倒计时
    private void initCountDownAndSkipView() {
        // Only the first section starts a countdown here; later sections restart it from the skip
        // handler or from showEndCardSection.
        if (TextUtils.equals(mCurrentPosition, FIRST_ONE)) {
            if (mIsReward) {
                mRewardLeftText.setVisibility(View.VISIBLE);
                countDownLeftTime = oneRewardTime;
                mSkipOrRewardedText.setText(mContext.getString(R.string.hs_countdown_got_reward));
            } else {
                mRewardLeftText.setVisibility(View.GONE);
                countDownLeftTime = oneSkipTime;
                mSkipOrRewardedText.setText(mContext.getString(R.string.ad_skip));
            }
            // The running flag stops a second post of the same runnable, which would make it run
            // twice and tick twice per second.
            if (null != mHandler && !isCountDownHandlerRunning) {
                sendHandlerPostDelay(0);
                isCountDownHandlerRunning = true;
            }
        }

        // The skip tap hides the control and stops whatever is showing. From the first section it
        // moves to the middle section's index 0, or to the end card when there is no middle
        // section; from 2_1 it moves to the end card. In 3_1 it does nothing, since the control is
        // hidden there.
        mSkipOrRewardLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSkipOrRewardLin.setVisibility(View.GONE);
                if (mIsVideoShowing) {
                    // Passing true pauses the video and turns off window-focus checking before it
                    // is hidden.
                    releaseCurrentVideoView(true);
                }
                if (mIsPlayableShowing) {
                    // End type 1 is recorded before release, so a gameEnd callback that arrives
                    // later cannot replace it.
                    uploadPlayableGameEnd(1);
                    releaseWebView();
                }
                if (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO)) {
                    if (null == mMiddleMaterialLinkedList || mMiddleMaterialLinkedList.size() <= 0) {
                        showEndCardSection();
                    } else {
                        UnionTemplateData.MaterialModel materialModel = mMiddleMaterialLinkedList.get(0);
                        if (null != materialModel) {
                            int materialType = materialModel.getType();
                            // The position changes before startPlayVideo so that the middle
                            // video's model, overlay and control data are used. A material type
                            // other than video or big image only changes the position and
                            // countdown.
                            mCurrentPosition = SECOND_SECTION;
                            if (materialType == SectionMaterialType.TYPE_VIDEO) {
                                startPlayVideo(materialModel);
                            } else {
                                if (materialType == SectionMaterialType.TYPE_BIG_IMAGE) {
                                    mMiddleBigImageFrame.setVisibility(View.VISIBLE);
                                    // Embedded ads render the big image by creative id; the others
                                    // use the URL in the material's big-image model.
                                    if (mAdData.isEmbeddedCrossAd()) {
                                        mMiddleBigImageFrame.renderEmbeddedBigImageView(mAdData.getCreativeId(), new MultiSectionMiddleBigImageView.IClickListener() {
                                            @Override
                                            public void onAdClick() {
                                                onClickEvent();
                                            }

                                            @Override
                                            public void onImgLoaded(int width, int height) {

                                            }
                                        });
                                    } else {
                                        mMiddleBigImageFrame.renderBigImageView(mAdData, materialModel.getBigImageModel().getUrl(),
                                                new MultiSectionMiddleBigImageView.IClickListener() {
                                                    @Override
                                                    public void onAdClick() {
                                                        onClickEvent();
                                                    }

                                                    @Override
                                                    public void onImgLoaded(int width, int height) {

                                                    }
                                                });
                                    }
                                    // Applies the big image's top-skip style and installs its
                                    // clickable-area overlay, where every tap inside the area
                                    // counts as a click.
                                    initTopBlockTouchViewForBigImage();
                                }
                            }
                            if (TextUtils.equals(mCurrentPosition, SECOND_SECTION)) {
                                // The previous countdown has finished, so
                                // isCountDownHandlerRunning is false and the middle countdown
                                // starts at once with middleSkipDelay.
                                countDownLeftTime = middleSkipDelay;
                                mSkipOrRewardedText.setText(mContext.getString(R.string.ad_skip));
                                if (null != mHandler && !isCountDownHandlerRunning) {
                                    sendHandlerPostDelay(0);
                                    isCountDownHandlerRunning = true;
                                }
                            }
                        } else {
                            showEndCardSection();
                        }
                    }
                } else {
                    if (TextUtils.equals(mCurrentPosition, SECOND_SECTION)) {
                        // The big image is hidden before the end card is added; a middle video was
                        // already hidden by releaseCurrentVideoView.
                        if (mMiddleBigImageFrame.getVisibility() == View.VISIBLE) {
                            mMiddleBigImageFrame.setVisibility(View.GONE);
                        }
                        showEndCardSection();
                    }
                }

            }
        });
    }

    //释放视频View
    private void releaseCurrentVideoView(boolean checkPlayStatus) {
        // Does nothing before any video view exists. Only the skip path pauses; the completion
        // path passes false because playback has already ended.
        if (null != mMultiFullScreenVideoView) {
            if (checkPlayStatus) {
                mMultiFullScreenVideoView.pausePlayVideo();
                mMultiFullScreenVideoView.setCheckWindowFocus(false);
            }
            mMultiFullScreenVideoView.setVisibility(View.GONE);
            mVideoBottomCtaLin.setVisibility(View.GONE);
            if (null != mVideoProgressBar) {
                mVideoProgressBar.setVisibility(View.GONE);
            }
            if (null != rlTopBlockTouchView) {
                rlTopBlockTouchView.setVisibility(View.GONE);
            }
            mIsVideoShowing = false;
        }
    }

    //释放playable的webView
    private void releaseWebView() {
        // The flag is set before the hasPlayable check, so without a playable the first call still
        // marks the web view as released and later calls return at once.
        if (hasReleaseWebView) {
            Logger.d(TAG, "releasePreloadWebView has release and return");
            return;
        }
        hasReleaseWebView = true;
        mIsPlayableShowing = false;
        if (hasPlayable && null != mMraidWebView) {
            mMraidWebView.onWebViewDestroy();

            //控制静音的播放按钮也需要隐藏
            if (null != mPlayableVolumeImg) {
                mPlayableVolumeImg.setVisibility(View.GONE);
            }
            // The same condition as the SDK-preload branch of initView: the preloaded web view is
            // removed from the preload frame and returned to MraidWebViewPreloadHelper instead of
            // just being hidden.
            if (!mAdData.isEmbeddedCrossAd() && !mAdData.isOfflineAd() && MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(mAdData)) {
                if (null == mPreloadFramelayout || null == mMraidWebView) {
                    return;
                }
                mPreloadFramelayout.setVisibility(View.GONE);
                mPreloadFramelayout.removeAllViews();
                MraidWebViewPreloadHelper.releasePreloadWebView(mAdData);
            } else {
                mMraidWebView.setVisibility(View.GONE);
            }
        }
    }

    //显示 endCard
    private void showEndCardSection() {
        // Skip control and overlay are hidden even when no end card follows. In that case the
        // position stays unchanged and nothing else appears.
        mSkipOrRewardLin.setVisibility(View.GONE);
        if (null != rlTopBlockTouchView) {
            rlTopBlockTouchView.setVisibility(View.GONE);
        }
        if (null != mEndMaterialLinkedList && mEndMaterialLinkedList.size() > 0) {
            UnionTemplateData.MaterialModel endCardMaterialModel = mEndMaterialLinkedList.get(0);
            if (null != endCardMaterialModel) {
                // Position 3_1 makes countDownFinishOrPlayEnd show the close button instead of the
                // skip control when endCloseDelay runs out.
                mCurrentPosition = THIRD_SECTION;
                // 开始倒计时，显示对应的closeBtn
                countDownLeftTime = endCloseDelay;
                if (null != mHandler && !isCountDownHandlerRunning) {
                    sendHandlerPostDelay(0);
                    isCountDownHandlerRunning = true;
                }
                // The card view is built by the factory from the ad data, not from the material
                // model; a null result only logs a warning.
                BaseMultiEndCardView endCardView = EndCardAdFactory.getInstance().getThreeSectionEndCardLayoutId(mContext, mAdData);
                if (null != endCardView) {
                    endCardView.setEndCardDataAndListener(mAdData, new BaseMultiEndCardView.IClickListener() {
                        @Override
                        public void onAdClick(String clickParam) {
                            onClickEvent();
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mEndCardFramelayout.setVisibility(View.VISIBLE);
                    mEndCardFramelayout.addView(endCardView, layoutParams);
                } else {
                    Logger.w(TAG, "showEndCardView fail : endCardMaterialModel is null");
                }
            }
        }
    }

    //重新开始倒计时
    private void resumeCountDownTimer() {
        // Does nothing when a countdown is already running or nothing is left. A finished
        // countdown (0) is never restarted.
        if (Logger.isDebugging()) {
            Logger.d(TAG, "resumeCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (isCountDownHandlerRunning) {
            return;
        }
        if (null != mHandler && countDownLeftTime > 0) {
            sendHandlerPostDelay(0);
            isCountDownHandlerRunning = true;
        }
    }

    //停止倒计时定时器
    private void pauseCountDownTimer() {
        // Removing the pending post keeps countDownLeftTime as it is. Because resume posts with
        // delay 0, a countdown paused at 3 drops to 2 immediately on resume.
        if (Logger.isDebugging()) {
            Logger.d(TAG, "pauseCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (isCountDownHandlerRunning && null != mHandler) {
            mHandler.removeCallbacks(timerRunnable);
            isCountDownHandlerRunning = false;
        }
    }

    /**
     * Has no effect after cancelCountTimeHandler has nulled the handler.
     */
    private void sendHandlerPostDelay(int delay) {
        if (null != mHandler) {
            mHandler.postDelayed(timerRunnable, delay);
        }
    }

    /**
     * Permanent: once the handler and runnable are nulled, no countdown can run again. onDestroy
     * calls it.
     */
    public void cancelCountTimeHandler() {
        if (null != mHandler && null != timerRunnable) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isCountDownHandlerRunning = false;
    }

    //当前面段落播放完成就进入到该方法，该方法根据当期的小段落，跳出走向下一段类型
    private void showNextByCurrentPosiWhenPlayEnd() {
        // The second piece is started only from 1_1 with two pieces. Every other case, including
        // 1_2, 2_1 and a single-piece first section, is treated like the end of the countdown.
        if (TextUtils.equals(mCurrentPosition, FIRST_ONE) && mOneMaterialLinkedList.size() > 1) {
            if (mIsPlayableShowing) {
                //第一段 第一个小片段是playable，有释放webView逻辑，所以有可能被释放了
                releaseWebView();
            }
            if (mIsVideoShowing) {
                // Passing false skips pausing, since the video has already completed.
                releaseCurrentVideoView(false);
            }

            UnionTemplateData.MaterialModel materialModel = mOneMaterialLinkedList.get(1);
            int type = materialModel.getType();
            Logger.d(TAG, "showNextByCurrentPosi after firstOne type=" + type);
            mCurrentPosition = FIRST_TWO;
            // The next video is posted 50 ms later on the main looper instead of starting inside
            // the completion callback.
            if (type == SectionMaterialType.TYPE_VIDEO) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayVideo(materialModel);
                    }
                }, 50);
            } else if (type == SectionMaterialType.TYPE_PLAYABLE) {
                // A playable second piece was preloaded by shouldPreloadWebView, so it only needs
                // to be made visible and configured.
                initShowPlayableView();
            }
        } else {
            countDownFinishOrPlayEnd();
        }

    }

    //playend 或 countDown倒计时结束
    private void countDownFinishOrPlayEnd() {
        // Called both when the countdown reaches zero and when media ends early. For example, a
        // video finishing with 3 seconds left cancels the pending tick and zeroes the count, so
        // the controls appear at once.
        if (TextUtils.isEmpty(mCurrentPosition)) {
            Logger.w(TAG, "countDownFinishOrPlayEnd do nothing for current position is 0");
            return;
        }
        // Clearing the flag lets the next section's countdown be posted.
        isCountDownHandlerRunning = false;
        if (countDownLeftTime > 0) {
            countDownLeftTime = 0;
            if (null != mHandler && null != timerRunnable) {
                mHandler.removeCallbacks(timerRunnable);
            }
        }
        /**
         * 倒计时或playEnd逻辑结束
         *
         */
        if (!TextUtils.equals(mCurrentPosition, THIRD_SECTION)) {
            // Outside the end card the reward text gives way to the skip/reward control; on the
            // end card the close button appears instead.
            mRewardLeftText.setVisibility(View.GONE);
            mSkipOrRewardLin.setVisibility(View.VISIBLE);
        } else {
            mCloseImg.setVisibility(View.VISIBLE);
        }
        // The reward is granted at most once, only for rewarded ads and only while in the first
        // section.
        if (AdFormat.REWARDED_AD == mAdFormat && (TextUtils.equals(mCurrentPosition, FIRST_ONE) || TextUtils.equals(mCurrentPosition, FIRST_TWO))) {
            if (!mHasRewarded) {
                mHasRewarded = true;
                performAdReward();
            }
        }
    }

    /**
     * 开始播放视频
     *
     * @param materialModel
     */
    private void startPlayVideo(UnionTemplateData.MaterialModel materialModel) {
        // Positions other than 2_1 read the video model of the first section's index 0, and 2_1
        // reads the middle section's index 0. Nothing happens when that model is null.
        CreativeModel.VideoModel videoModel = getVideoModel();
        if (SECOND_SECTION.equals(mCurrentPosition)) {
            videoModel = getVideoModelForTwo();
        }
        if (null != videoModel) {
            // 控制是否静音的
            if (!isClickVolumeUi() && null != materialModel.getVideoModel()) {
                // The material's mute flag (1 means muted) applies only while the user has not
                // tapped a volume control.
                mIsMute = materialModel.getVideoModel().getVideoIsMuted() == 1;
            }
            boolean isNew = false;
            // The container view is looked up once and reused for later videos.
            // setDisplayAndStartPlay is called only when reusing it.
            if (null == mMultiFullScreenVideoView) {
                isNew = true;
                mMultiFullScreenVideoView = (MultiFullScreenVideoView) rootLayoutView.findViewById(R.id.video_ad_container);
            }
            // Set before the listener is attached, so onPause, onResume and the skip handler treat
            // the video as showing from now on.
            mIsVideoShowing = true;
            mMultiFullScreenVideoView.setAdData(mAdData, videoModel.getUrl(), mIsMute);
            mMultiFullScreenVideoView.setCheckWindowFocus(false);
            mMultiFullScreenVideoView.setVisibility(View.VISIBLE);

            // A final copy is needed because the anonymous listener captures the model chosen
            // above.
            final CreativeModel.VideoModel finalVideoModel = videoModel;
            mMultiFullScreenVideoView.setVideoListener(new MultiFullScreenVideoView.VideoPlayListener() {
                @Override
                public void onPerformClick() {
                    onClickEvent();
                }

                @Override
                public void onPlayStart() {
                    // Each start clears the completion flag and re-applies the progress bar style
                    // for the current section.
                    isVideoPlayCompete = false;
                    Logger.d(TAG, "video onPlayStart");
                    setProgressBarStyle(finalVideoModel);
                }

                @Override
                public void onPlayDuration(int playDuration) {
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "video onPlayDuration =" + playDuration);
                    }
                    if (null != mVideoProgressBar) {
                        // The bar receives whatever unit onPlayDuration reports; its maximum is
                        // not set here.
                        mVideoProgressBar.setProgress(playDuration);
                    }
                }

                @Override
                public void onComplete() {
                    Logger.d(TAG, "video onComplete");
                    isVideoPlayCompete = true;
                    // Completion drives the move to the next piece or, failing that,
                    // countDownFinishOrPlayEnd.
                    showNextByCurrentPosiWhenPlayEnd();
                }

                @Override
                public void onVolumeChange(boolean isMute) {
                    // Keeps the shared mute state in line with changes made inside the video view.
                    mIsMute = isMute;
                }
            });
            if (!isNew) {
                // 复用已有的视频View时直接开始播放
                mMultiFullScreenVideoView.setDisplayAndStartPlay();
            }
            // 设置TopSkip 按钮样式(视频播放使用videoModel中的)
            setTopSkipViewForVideo(getVideoControlBtnData());
            // 设置底部lottie资源
            OverlayData overlayData = getVideoOverlayData();
            // Overlay data follows the position: 2_1 uses the middle video; other positions use
            // the first section's index 0 video.
            if (SECOND_SECTION.equals(mCurrentPosition)) {
                overlayData = getVideoOverlayDataForTwo();
            }
            // A non-empty variant selects the Lottie CTA. The CTA row then appears only after
            // show_delay_ms and starts the animation; otherwise the plain button style is applied
            // at once.
            if (null != overlayData && !TextUtils.isEmpty(overlayData.variant) && null != mLavLottieView) {
                mVideoCtaBtn.setVisibility(View.GONE);
                mLavLottieView.setVisibility(View.VISIBLE);
                setLottieLeftIcon(overlayData);
                LottieViewUtil.setLottieInfo(mContext, overlayData, mVideoCtaBtn, mLavLottieView, "video");
                LottieViewUtil.setBtnDefaultBg(overlayData.cta, mVideoCtaBtn, ivTpEndBtnBg, false);
                mVideoBottomCtaLin.postDelayed(() -> {
                    mVideoBottomCtaLin.setVisibility(View.VISIBLE);
                    mLavLottieView.playAnimation();
                }, overlayData.show_delay_ms);
            } else {
                mVideoCtaBtn.setVisibility(View.VISIBLE);
                mLavLottieView.setVisibility(View.GONE);
                oldVideoBottomBtnStyle(videoModel, overlayData);
            }
            // Icon, button and animation all report clicks through the shared listener.
            mVideoCtaImg.setOnClickListener(mOnClickListener);
            mVideoCtaBtn.setOnClickListener(mOnClickListener);
            mLavLottieView.setOnClickListener(mOnClickListener);
            // Builds the tap overlay for the video currently shown.
            initTopBlockTouchViewForVideo();
        }
    }

    // 设置TopSkip 按钮样式(视频播放使用videoModel中的)
    private void setTopSkipViewForVideo(ControlBtnData controlBtnData) {
        // In 2_1 the passed data is replaced by the middle video's control data.
        if (SECOND_SECTION.equals(mCurrentPosition)) {
            controlBtnData = getVideoControlBtnDataForTwo();
        }
        setClosedStyle(controlBtnData);
        setTopSkipViewStyle(controlBtnData, mIvSkip);
    }

    private void setTopSkipViewForBigImage(ControlBtnData controlBtnData) {
        // The big image gets the same close-style and icon treatment as video and playable.
        setClosedStyle(controlBtnData);
        setTopSkipViewStyle(controlBtnData, mIvSkip);
    }

    // 设置TopSkip 按钮样式(playable)
    private void setTopSkipViewForPlayable(ControlBtnData controlBtnData) {
        setClosedStyle(controlBtnData);
        setTopSkipViewStyle(controlBtnData, mIvSkip);
    }

    // 设置关闭按钮样式(endCard)
    private void setTopSkipViewForEndCard(ControlBtnData controlBtnData) {
        // Only the close icon is styled; the skip control's background and text are left unchanged
        // for the end card.
        setTopSkipViewStyle(controlBtnData, mCloseImg);
    }

    /**
     * Applies only when data exists and size is positive. Padding is cleared so that
     * ControlBtnUtil's sizing alone decides the icon size.
     */
    private void setTopSkipViewStyle(ControlBtnData controlBtnData, ImageView ivSkip) {
        if (null != controlBtnData && null != ivSkip && controlBtnData.size > 0) {
            ivSkip.setPadding(0, 0, 0, 0);
            ControlBtnUtil.setIvControlBtnStyle(ivSkip, controlBtnData);
        }
    }

    /**
     * Null data leaves the styles unchanged. The style "default", or any rewarded first-section
     * piece, gets the framed skip control with text; any other style shows a bare icon with no
     * text. Example: style "custom" at 2_1 clears both backgrounds and hides the text.
     */
    private void setClosedStyle(ControlBtnData controlBtnData) {
        if (null != controlBtnData) {
            if ("default".equalsIgnoreCase(controlBtnData.style) || ((FIRST_ONE.equalsIgnoreCase(mCurrentPosition) || FIRST_TWO.equalsIgnoreCase(mCurrentPosition)) && AdFormat.REWARDED_AD == mAdFormat)) {
                mSkipOrRewardLin.setBackgroundResource(R.drawable.hs_ad_top_skip_bg);
                mSkipOrRewardedText.setVisibility(View.VISIBLE);
                mIvSkip.setBackgroundResource(R.drawable.icon_common_bg);
            } else {
                mSkipOrRewardLin.setBackground(null);
                mSkipOrRewardedText.setVisibility(View.GONE);
                mIvSkip.setBackground(null);
            }
        }
    }

    /**
     * Colours and visibility come from the current section's progress data. Without data the bar
     * keeps its drawable colours and is shown; with is_show other than 1 it is left untouched.
     */
    private void setProgressBarStyle(CreativeModel.VideoModel videoModel) {
        String barColor = "", barBackColor = "";
        boolean isShowProgress = true;
        if (null != videoModel) {
            ProgressBarData progressBarData = getProgressBarData();
            if (null != progressBarData) {
                barColor = progressBarData.bar_color;
                barBackColor = progressBarData.bar_back_color;
                isShowProgress = progressBarData.is_show == 1;
            }
        }
        if (mVideoProgressBar != null && isShowProgress) {
            // Colours are changed only when bar_color is non-empty. The background colour is
            // parsed alongside it when it is non-empty.
            if (!TextUtils.isEmpty(barColor)) {
                // 前景色
                LayerDrawable layerDrawable = (LayerDrawable) mVideoProgressBar.getProgressDrawable();
                // Assumes the bar's drawable is a LayerDrawable with progress and background
                // layers. SRC_IN tints each layer's shape with the given colour, and
                // Color.parseColor needs formats such as #RRGGBB.
                Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                progressDrawable.setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.SRC_IN);
                // 背景色
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (!TextUtils.isEmpty(barBackColor)) {
                    background.setColorFilter(Color.parseColor(barBackColor), PorterDuff.Mode.SRC_IN);
                }
                mVideoProgressBar.setProgressDrawable(layerDrawable);
            }
            // Each start shows the bar and resets it to zero before onPlayDuration updates arrive.
            mVideoProgressBar.setVisibility(View.VISIBLE);
            mVideoProgressBar.setProgress(0);
        }
    }

    private void setLottieLeftIcon(OverlayData overlayData) {
        // The icon next to the Lottie CTA is loaded with rounded corners of 9 when a URL is given,
        // and hidden otherwise.
        String icon = overlayData.icon;
        if (!TextUtils.isEmpty(icon)) {
            mVideoCtaImg.setVisibility(View.VISIBLE);
            HsImageLoader.getInstance().loadRoundCornerImageUrl(mContext, icon, mVideoCtaImg, 9);
        } else {
            mVideoCtaImg.setVisibility(View.GONE);
        }
    }

    private void onClickEvent() {
        // Every click path funnels here. It reports the current position and sends "1" or "0" for
        // the ad's full-screen-click setting.
        performFullScreenAdClick("", "", "", mCurrentPosition, mAdData.isFullScreenClick() ? "1" : "0");

    }

    @Override
    public void onDestroy() {
        // Both media views are destroyed and nulled before the timer is cancelled for good and the
        // context is dropped.
        if (mMraidWebView != null) {
            mMraidWebView.destroy();
            mMraidWebView = null;
        }
        if (mMultiFullScreenVideoView != null) {
            mMultiFullScreenVideoView.destroy();
            mMultiFullScreenVideoView = null;
        }
        cancelCountTimeHandler();
        mContext = null;
    }

    @Override
    public void onResume() {
        // Only the medium currently shown is resumed, then the countdown restarts if time is left.
        if (mIsVideoShowing && null != mMultiFullScreenVideoView) {
            mMultiFullScreenVideoView.onResume();
        }
        if (mIsPlayableShowing && null != mMraidWebView) {
            mMraidWebView.onWebViewOnResume();
        }
        resumeCountDownTimer();
    }

    @Override
    public void onPause() {
        // Pauses the showing medium and removes the pending tick, keeping the remaining seconds.
        if (mIsVideoShowing && null != mMultiFullScreenVideoView) {
            mMultiFullScreenVideoView.onPause();
        }
        if (mIsPlayableShowing && null != mMraidWebView) {
            mMraidWebView.onWebViewOnPause();
        }
        pauseCountDownTimer();
    }

    /**
     * Left empty; countdowns here run on timerRunnable instead.
     */
    @Override
    public void countDownStart(String ss) {
        // do nothing
    }

    @Override
    public void countDownFinish() {
        // do nothing
    }

    @Override
    public void countDownOnTick(String ss) {
        // do nothing
    }

    private void oldVideoBottomBtnStyle(CreativeModel.VideoModel videoModel, OverlayData overlayData) {
        // The CTA row is shown immediately. The first CTA model supplies the icon and default
        // text, and overlay cta data overrides the text and text colour. An empty overlay
        // background falls back to "#137CF9". Without CTA models the icon is hidden and the button
        // keeps its layout text.
        mVideoBottomCtaLin.setVisibility(View.VISIBLE);
        if (videoModel.getCtaLinkedList() != null && !videoModel.getCtaLinkedList().isEmpty()) {
            CreativeModel.VideoModel.CTAModel ctaModel = videoModel.getCtaLinkedList().get(0);
            String iconUrl = ctaModel.getIcon();
            String btnText = ctaModel.getBtnText();
            if (null != overlayData && null != overlayData.cta) {
                btnText = overlayData.cta.text;
                String textColor = overlayData.cta.text_color;
                String bgColor = overlayData.cta.background_color;
                if (!TextUtils.isEmpty(btnText)) {
                    mVideoCtaBtn.setText(btnText);
                }
                if (!TextUtils.isEmpty(textColor)) {
                    mVideoCtaBtn.setTextColor(Color.parseColor(textColor));
                }
                if (TextUtils.isEmpty(bgColor)) {
                    bgColor = "#137CF9";
                }
                mVideoCtaBtn.setBackgroundColor(Color.parseColor(bgColor));
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                HsImageLoader.getInstance().loadRoundCornerImageUrl(mContext, iconUrl, mVideoCtaImg, 9);
            } else {
                mVideoCtaImg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(btnText)) {
                mVideoCtaBtn.setText(btnText);
            }
        } else {
            mVideoCtaImg.setVisibility(View.GONE);
        }
    }

    private void showPopupAtPosition(View view, float x, float y) {
        // The popup is focusable and has a transparent background with outside touches enabled, so
        // a tap outside dismisses it.
        View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.hs_popup_install_tips, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        // 测量PopupWindow大小
        popupView.measure(0, 0);
        // measure(0, 0) passes unspecified specs, giving the popup's natural size before it is
        // shown.
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        // Centres the popup horizontally on the touch and raises it by twice its height. For
        // example, a 200x60 popup at touch (500, 1200) gets offsets (400, 1080).
        int xOff = (int) (x - popupWidth / 2.0f);
        int yOff = (int) (y - popupHeight * 2.0f);

        // Tapping the popup closes it and counts as an ad click.
        popupView.setOnClickListener(v -> {
            Logger.d(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoIsPlay);
            popupWindow.dismiss();
            jumpLink();
        });

        // Tooltip styling sits in a try block, so a colour string that Color.parseColor rejects
        // leaves the default look and the popup still shows.
        try {
            TooltipData tooltipData = getVideoTooltipData();
            if (SECOND_SECTION.equals(mCurrentPosition)) {
                tooltipData = getVideoTooltipDataForTwo();
            }
            if (null != tooltipData) {
                LinearLayout llPopWindowBg = popupView.findViewById(R.id.ll_pop_window_bg);
                TextView tvInstall = popupView.findViewById(R.id.tv_install);
                TriangleView triangleView = popupView.findViewById(R.id.triangle_view);

                if (null != tvInstall) {
                    tvInstall.setText(tooltipData.text);
                    tvInstall.setTextColor(Color.parseColor(tooltipData.text_color));
                }
                if (null != llPopWindowBg) {
                    ViewUtils.setViewBackground(llPopWindowBg, Color.parseColor(tooltipData.background), 5);
                }
                if (null != triangleView) {
                    triangleView.setColor(Color.parseColor(tooltipData.background));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xOff, yOff);
    }

    /**
     * Counts as a full ad click, the same as every other click path.
     */
    private void jumpLink() {
        onClickEvent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTopBlockTouchViewForVideo() {
        // The clickable-area percentage always comes from the first section's index 0 video, while
        // the tooltip limit follows the position.
        CreativeModel.VideoModel videoModel = mOneMaterialLinkedList.get(0).getVideoModel();
        int clickableAreaPct = 0;
        if (null != videoModel) {
            clickableAreaPct = videoModel.getVideoClickableAreaPct();
        }
        rlTopBlockTouchView = ClickableAreaPctUtil.setClickableAreaPctViewForMulSection(rootView, clickableAreaPct,
                "VIDEO", null);
        TooltipData tooltipData = getVideoTooltipData();
        if (SECOND_SECTION.equals(mCurrentPosition)) {
            tooltipData = getVideoTooltipDataForTwo();
        }
        if (null != tooltipData) {
            maxTimesShown = tooltipData.max_times_shown;
        }

        if (null != rlTopBlockTouchView) {
            rlTopBlockTouchView.setOnTouchListener((view, event) -> {
                // Only ACTION_DOWN is handled. Returning false when no video view exists lets the
                // touch pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null == mMultiFullScreenVideoView) {
                        return false;
                    }
                    boolean isInTouchView = ClickableAreaPctUtil.isInTouchView(rootView, view, event);
                    boolean isTouchVolumeView = mMultiFullScreenVideoView.isTouchIvVolumeView(event);
                    Logger.d(TAG, "MulSectionFullScreenAd initView rlTopBlockTouchView: isInTouchView=" + isInTouchView + ", isTouchIvVolumeView=" + isTouchVolumeView);
                    // A touch on the video's volume icon is forwarded to it and not counted as a
                    // tap.
                    if (isTouchVolumeView) {
                        Logger.d(TAG, "MulSectionFullScreenAd isTouchIvVolumeView, click mMultiFullScreenVideoView.onClickVideoVolumeView()");
                        mMultiFullScreenVideoView.onClickVideoVolumeView();
                        return true;
                    }
                    if (isInTouchView) {
                        currentTimesShown++;

                        // Taps beyond max_times_shown act as clicks. Earlier taps toggle playback
                        // (before completion only) and show the tooltip popup at the touch point.
                        if (currentTimesShown > maxTimesShown) {
                            //总点击次数超过了 max_times_shown
                            Logger.d(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                            jumpLink();
                        } else {
                            Logger.d(TAG, "rlTopBlockTouchView click 弹出 popWindow，isVideoPlayCompete=" + isVideoPlayCompete);
                            if (!isVideoPlayCompete) {
                                if (videoIsPlay) {
                                    videoIsPlay = false;
                                    if (null != mMultiFullScreenVideoView) {
                                        mMultiFullScreenVideoView.pausePlayVideo();
                                    }
                                } else {
                                    videoIsPlay = true;
                                    if (null != mMultiFullScreenVideoView) {
                                        mMultiFullScreenVideoView.resumePlayVideo();
                                    }
                                }
                            }
                            // 获取触摸点的屏幕坐标
                            float x = event.getRawX();
                            // Raw screen coordinates are used as the popup's location offsets.
                            float y = event.getRawY();
                            try {
                                showPopupAtPosition(view, x, y);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Every ACTION_DOWN is consumed, even outside the clickable area, so nothing
                    // under the overlay receives it.
                    return true;
                }
                return false;
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTopBlockTouchViewForBigImage() {
        // Styles the top skip control from the big image's control data before the overlay is
        // built.
        setTopSkipViewForBigImage(getBigImageControlBtnData());

        CreativeModel.BigImageModel bigImageModel = getBigImageModel();
        int clickableAreaPct = 0;
        if (null != bigImageModel) {
            clickableAreaPct = bigImageModel.getImgTextClickableAreaPct();
        }
        rlTopBlockTouchView = ClickableAreaPctUtil.setClickableAreaPctViewForBigImage(rootView, clickableAreaPct, "BIG_IMAGE", null);
        if (null != rlTopBlockTouchView) {
            rlTopBlockTouchView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Any tap inside the area is an ad click at once; the big image has no tooltip
                    // or tap counting.
                    boolean isInTouchView = ClickableAreaPctUtil.isInTouchView(rootView, view, event);
                    Logger.d(TAG, "MulSectionFullScreenAd initCountDownAndSkipView  mSkipOrRewardLin.setOnClickListener rlTopBlockTouchView: isInTouchView=" + isInTouchView);
                    if (isInTouchView) {
                        jumpLink();
                    }
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Reads the first section's index 0 and returns null when the list is missing, empty or holds
     * a null entry.
     */
    private CreativeModel.VideoModel getVideoModel() {
        if (null != mOneMaterialLinkedList && !mOneMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mOneMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getVideoModel();
            }
        }
        return null;
    }

    /**
     * Same lookup as getVideoModel but on the middle section's index 0.
     */
    private CreativeModel.VideoModel getVideoModelForTwo() {
        if (null != mMiddleMaterialLinkedList && !mMiddleMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mMiddleMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getVideoModel();
            }
        }
        return null;
    }

    /**
     * The first section wins whenever its list is non-empty and its index 0 is non-null, even if
     * that entry has no playable model; only otherwise is the middle section's index 0 consulted.
     */
    private CreativeModel.PlayableModel getPlayableModel() {
        //先是操作第一段的
        if (null != mOneMaterialLinkedList && !mOneMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mOneMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getPlayableModel();
            }
        }
        //再是操作第二段的
        if (null != mMiddleMaterialLinkedList && !mMiddleMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mMiddleMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getPlayableModel();
            }
        }
        return null;
    }

    /**
     * Returns the playable model of index 0 if it has one, otherwise that of index 1, so a
     * video-then-playable first section yields the second piece's model.
     */
    private CreativeModel.PlayableModel getPlayableModelForOne() {
        if (null != mOneMaterialLinkedList && !mOneMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mOneMaterialLinkedList.get(0);
            if (null != materialModel) {
                CreativeModel.PlayableModel playableModel = materialModel.getPlayableModel();
                if (playableModel != null) {
                    return playableModel;
                }
            }

            UnionTemplateData.MaterialModel materialModel2 = mOneMaterialLinkedList.get(1);
            if (null != materialModel2) {
                CreativeModel.PlayableModel materialModel3 = materialModel2.getPlayableModel();
                if (materialModel3 != null) {
                    return materialModel3;
                }
            }
        }
        return null;
    }

    /**
     * Index 0's playable model, possibly null, is returned whenever index 0 is non-null; index 1
     * is read only when index 0 itself is null.
     */
    private CreativeModel.PlayableModel getPlayableModelForTwo() {
        if (null != mMiddleMaterialLinkedList && !mMiddleMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mMiddleMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getPlayableModel();
            }

            UnionTemplateData.MaterialModel materialModel3 = mMiddleMaterialLinkedList.get(1);
            if (null != materialModel3) {
                return materialModel3.getPlayableModel();
            }
        }
        return null;
    }

    /**
     * True only when the first section's index 0 carries a playable model. It decides whether
     * skip_delay goes to oneSkipTime or middleSkipDelay.
     */
    private boolean isOnePartForPlayable() {

        if (null != mOneMaterialLinkedList && !mOneMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mOneMaterialLinkedList.get(0);
            if (null != materialModel && null != materialModel.getPlayableModel()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Control data from whichever playable model getPlayableModel picks, or null when there is
     * none.
     */
    private ControlBtnData getPlayableControlBtnData() {
        CreativeModel.PlayableModel playableModel = getPlayableModel();
        if (null != playableModel) {
            return playableModel.getPlayableControlBtnData();
        }
        return null;
    }

    // 获取视频的控制按钮，包括跳过按钮和关闭按钮的样式
    private ControlBtnData getVideoControlBtnData() {
        CreativeModel.VideoModel videoModel = getVideoModel();
        if (null != videoModel) {
            return videoModel.getVideoControlBtnData();
        }
        return null;
    }

    // 获取视频播放overlays、CTA相关数据对象
    private OverlayData getVideoOverlayData() {
        CreativeModel.VideoModel videoModel = getVideoModel();
        if (null != videoModel) {
            return videoModel.getVideoOverlayData();
        }
        return null;
    }

    /**
     * Overlay data for the middle section's video, used when the position is 2_1.
     */
    private OverlayData getVideoOverlayDataForTwo() {
        CreativeModel.VideoModel videoModel = getVideoModelForTwo();
        if (null != videoModel) {
            return videoModel.getVideoOverlayData();
        }
        return null;
    }

    /**
     * Control data for the middle section's video. setTopSkipViewForVideo uses it in place of its
     * argument at 2_1.
     */
    private ControlBtnData getVideoControlBtnDataForTwo() {
        CreativeModel.VideoModel videoModel = getVideoModelForTwo();
        if (null != videoModel) {
            return videoModel.getVideoControlBtnData();
        }
        return null;
    }

    // 获取视频播放objects.video.tooltip相关数据对象
    private TooltipData getVideoTooltipData() {
        CreativeModel.VideoModel videoModel = getVideoModel();
        if (null != videoModel) {
            return videoModel.getVideoTooltipData();
        }
        return null;
    }

    /**
     * Tooltip data for the middle section's video. It sets the tap limit and popup colours at 2_1.
     */
    private TooltipData getVideoTooltipDataForTwo() {
        CreativeModel.VideoModel videoModel = getVideoModelForTwo();
        if (null != videoModel) {
            return videoModel.getVideoTooltipData();
        }
        return null;
    }

    // 获取视频播放objects.video.progress相关数据对象
    private ProgressBarData getProgressBarData() {
        // Unlike the other video getters, this one follows the position itself, so callers get the
        // middle video's data at 2_1.
        CreativeModel.VideoModel videoModel = getVideoModel();
        if (SECOND_SECTION.equals(mCurrentPosition)) {
            videoModel = getVideoModelForTwo();
        }
        if (null != videoModel) {
            return videoModel.getProgressBarData();
        }
        return null;
    }


    /***************************End Card 有有关的属性方法**********/
    private CreativeModel.EndCardModel getEndCardModel() {
        // Reads the end card from index 0 of the end list, or null when the list is missing or
        // empty.
        if (null != mEndMaterialLinkedList && !mEndMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mEndMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getEndCardModel();
            }
        }
        return null;
    }

    /**
     * Styles the close button in initView, before the end card is shown.
     */
    private ControlBtnData getEndCardControlBtnData() {
        CreativeModel.EndCardModel endCardModel = getEndCardModel();
        if (null != endCardModel) {
            return endCardModel.getEndCardControlBtnData();
        }
        return null;
    }

    /**
     * CTA data of the end card's model, or null when there is no end card model.
     */
    private CtaData getEndCardCtaData() {
        CreativeModel.EndCardModel endCardModel = getEndCardModel();
        if (null != endCardModel) {
            return endCardModel.getEndCardCtaData();
        }
        return null;
    }

    /*************************** SecondSection 有有关的属性方法**********/

    private CreativeModel.BigImageModel getBigImageModel() {
        // Big-image data of the middle section's index 0. It supplies the clickable-area
        // percentage and control style.
        if (null != mMiddleMaterialLinkedList && !mMiddleMaterialLinkedList.isEmpty()) {
            UnionTemplateData.MaterialModel materialModel = mMiddleMaterialLinkedList.get(0);
            if (null != materialModel) {
                return materialModel.getBigImageModel();
            }
        }
        return null;
    }

    private ControlBtnData getBigImageControlBtnData() {
        CreativeModel.BigImageModel bigImageModel = getBigImageModel();
        if (null != bigImageModel) {
            return bigImageModel.getBigImageControlBtnData();
        }
        return null;
    }

    /**
     * One listener shared by the CTA icon, button, Lottie view and big-image frame, so all of them
     * report clicks the same way.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        onClickEvent();
    };

    /**
     * Reports a constant of 1, however many of the three sections the template fills.
     */
    @Override
    public int getTotalSection() {
        return 1;
    }
}

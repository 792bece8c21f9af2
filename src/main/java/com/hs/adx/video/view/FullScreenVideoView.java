/*
 * Plays a full-screen video ad, then moves the user to an end card or, for MRAID material, a
 * playable game. Construction inflates the layout into the inherited cover layout. setAdData must
 * run next: it picks the mute state and media URL, starts the controller, shows one of two skip
 * widgets depending on UiVerUtil, and wires the click areas, tooltip popup and end card. Player
 * callbacks then drive the flow: progress feeds the skip widget, rewards and percentages, and
 * completion, skip or error all funnel into onPlayStatusCompleted. isShowComplete and
 * hasShowEndCard make the post-video steps run once, and results go out through the VideoListener.
 */
package com.hs.adx.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.fullscreen.EndCardAdFactory;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.TooltipData;
import com.hs.adx.hella.internal.VideoData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ClickableAreaPctUtil;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.ViewUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.MediaStatsData;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.view.TriangleView;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidFobInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenVideoView extends BaseMediaView {

    // Tag
    private static final String TAG = "MediaView.FULL";
    /**
     * Fixed at construction; isRewardedAd compares it with REWARDED_AD to gate rewards, and it is
     * handed to whichever skip widget is shown.
     */
    private final AdFormat mAdFormat;
    /**
     * Cleared by destroy, so nothing that builds views from it should run after destroy.
     */
    private Context mContext;

    // widgets
    private FrameLayout mFrameContainer;
    /**
     * Its selected state marks the muted state in setVideoMuteStatus; it is hidden for the new UI
     * and once playback completes.
     */
    private ImageView mIvVolume;
    private View rootView;
    private VideoListener mVideoListener;
    /**
     * Built early in setAdData; if that returned null, showEndCard tries the factory again.
     */
    private BaseEndCardView endCardView;
    /**
     * Inflated at most once, by preloadWebview, and only for playable ads.
     */
    private ViewStub mMraidViewStub;
    private MraidWebView mraidWebView;
    private PlayableGameView mPlayableGameView;
    /**
     * Overlay returned by ClickableAreaPctUtil in setAdData; hidden when the end card or game
     * appears or the new-UI close is tapped. getAdViewFOBList dereferences it, so setAdData must
     * come first.
     */
    private RelativeLayout rlTopBlockTouchView;

    // Cta controller
    private VastVideoConfig mVastVideoConfig;
    /**
     * Old-UI skip widget; setAdData makes exactly one of this and mSkipOffViewNew visible.
     */
    private SkipOffView mSkipOffView;
    private SkipOffView2 mSkipOffViewNew;

    // state tag
    private boolean isShowComplete = false;
    /**
     * Set only by onPlayStatusError; showEndCard then hides the old skip widget.
     */
    private boolean isPlayError = false;
    /**
     * True for MRAID material; it changes URL choice, web view preloading, end-card click indexes
     * and what follows the video.
     */
    private boolean mIsPlayableAd;
    /**
     * compareAndSet lets only the first call of showVideoEndCardOrPlayableView go past its guard.
     */
    private AtomicBoolean hasShowEndCard = new AtomicBoolean(false);
    /**
     * Main-looper handler for the delayed game load; destroy clears it so a pending
     * initMraidWebView does not run afterwards.
     */
    private final Handler mGameLoadHandler = new Handler(Looper.getMainLooper());

    // media stats data
    private MediaStatsData mediaStatsData;

    /**
     * Tracks whether this view last paused or resumed the presenter through overlay taps, not the
     * player's own state.
     */
    private boolean videoIsPlay = true;
    /**
     * Taken from the tooltip data; 0 when there is none, so the first overlay tap already counts
     * as an ad click.
     */
    private int maxTimesShown = 0;
    /**
     * Counts overlay taps inside the clickable area. With maxTimesShown 2, taps 1 and 2 toggle
     * pause and show the popup, and tap 3 calls handleClick.
     */
    private int currentTimesShown = 0;

    /**
     * Attributes are passed as null; mContext must be set before initView inflates with it.
     */
    public FullScreenVideoView(Context context, AdFormat adFormat) {
        super(context, null);
        mContext = context;
        this.mAdFormat = adFormat;
        initView();
    }

    private void initView() {
        Logger.d(TAG, "#initView");
        rootView = View.inflate(mContext, R.layout.hs_full_screen_layout, null);
        mFrameContainer = rootView.findViewById(R.id.fr_controller);
        mIvVolume = rootView.findViewById(R.id.iv_volume);
        mMraidViewStub = rootView.findViewById(R.id.marid_play_view);
        mSkipOffView = rootView.findViewById(R.id.sov_skip_off);
        mSkipOffViewNew = rootView.findViewById(R.id.sov_skip_off_new);

        // Clearing first keeps a repeated call from stacking two copies of the layout in the cover
        // layout.
        mCoverLayout.removeAllViews();
        mCoverLayout.addView(rootView);

    }

    /**
     * Reports a page view with the element list built in setAdData's delayed task.
     */
    private void eventPageView(String pageName, JSONArray lst) {
        AdFunnelStats.collectAdPageView(mAdData, pageName, lst);
    }

    /**
     * Precedence: an app-wide mute from HellaAdsSdk wins over the ad's own flag (1 means muted),
     * and muted is the default when both are absent. The new UI then overrides both with
     * prompt_is_muted: app says unmuted but promptIsMuted is 1, so the result is muted.
     */
    private void setVideoMuteStatus() {
        boolean isVideoMute = true;
        Boolean isMuteByApp = HellaAdsSdk.getIsMute();
        if (isMuteByApp != null) {
            isVideoMute = isMuteByApp;
            Logger.d(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp);
        } else if (mAdData != null) {
            isVideoMute = mAdData.getVideoMute() == 1;
            Logger.d(TAG, "#setVideoMuteStatus mAdData.getVideoMute() =" + mAdData.getVideoMute());
        }
        // This branch reads mAdData.getPlayableData directly, so mAdData must be set, as setAdData
        // does before calling here.
        if (UiVerUtil.isNewUiVersion(mAdData)) {
            // 新UI使用playable_data.prompt_is_muted字段控制视频是否静音，1是静音
            PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null) {
                isVideoMute = playableData.getPromptIsMuted() == 1;
            }
        }

        Logger.d(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp + ",isVideoMute=" + isVideoMute);

        if (isVideoMute) {
            setMuteState(true);
            mIvVolume.setSelected(true);
        } else {
            setMuteState(false);
            mIvVolume.setSelected(false);
        }

        if (mIvVolume != null) {
            // For the new UI version, we need to hide the volume
            if (UiVerUtil.isNewUiVersion(mAdData)) {
                mIvVolume.setVisibility(GONE);
            } else {
                mIvVolume.setVisibility(VISIBLE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")

    private void initListener() {
        mIvVolume.setOnClickListener(mSoundClickLister);


        if (UiVerUtil.isNewUiVersion(mAdData)) {
            if (mSkipOffViewNew!=null){
                // New-UI close: pause, run the completion flow, drop the overlay and tell OMID the
                // ad was skipped.
                mSkipOffViewNew.setCloseClickListener(() -> {
                    pausePlay();
                    onPlayStatusCompleted();

                    if (rlTopBlockTouchView != null) {
                        rlTopBlockTouchView.setVisibility(GONE);
                    }
                    notifyOmidSkipped();
                });
            }

        } else {
            if (mSkipOffView != null) {
                mSkipOffView.setCloseClickListener(new SkipOffView.SkipClickListener() {
                    @Override
                    public void videoSkipClick() {
                        // After completion a skip tap must not record a second play-end event, so
                        // the "skip" stat is sent only while the video is still running.
                        if (!isShowComplete) {
                            AdFunnelStats.collectVideoPlayEnd(mediaStatsData, mVideoCurrentPlayDuration, "skip");
                        }
                        pausePlay();
                        onPlayStatusCompleted();
                        notifyOmidSkipped();
                    }

                    @Override
                    public void videoSkipOpenClick() {
                        handleClick("skip", "", "2");
                    }

                    @Override
                    public void adFinishRewarded() {
                        // The skip widget can grant the reward itself; handleRewarded ignores
                        // repeats.
                        handleRewarded();
                    }
                });
                // Called after the listener is attached.
                mSkipOffView.initSkipOffView();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setAdData(@NonNull AdData adData) {
        mAdData = adData;
        // Any exception here, from a mute lookup or a failed cast of the VAST config, is
        // swallowed, leaving mVastVideoConfig unchanged.
        try {
            setVideoMuteStatus();
            VastVideoConfig vastVideoConfig = (VastVideoConfig) mAdData.getVastVideoConfig();
            if (vastVideoConfig != null) {
                mVastVideoConfig = vastVideoConfig;
            }
        } catch (Exception ignore) {
        }
        mIsPlayableAd = MaterialType.isMraid(adData.getMaterialType());
        String adUrl = getVideoUrl();
        initController(adUrl);
        if (mIsPlayableAd) {
            preloadWebview();
        }
        if (UiVerUtil.isNewUiVersion(mAdData)) {
            mSkipOffView.setVisibility(GONE);
            mSkipOffViewNew.setVisibility(VISIBLE);
            mSkipOffViewNew.setData(mAdData, mAdFormat);
        } else {
            mSkipOffView.setVisibility(VISIBLE);
            mSkipOffViewNew.setVisibility(GONE);
            mSkipOffView.setData(mAdData, mAdFormat);
        }
        initListener();

        // When the ad allows full-screen clicks, any tap on the cover layout counts as a video
        // click.
        if (this.mAdData != null && this.mAdData.isFullScreenClick() ) {
            mCoverLayout.setOnClickListener(v -> {
                Logger.d(TAG, "#TextureView click");
                handleClick("video", "", "1");
            });
        }

        if (mAdData != null) {
            final PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null) {
                final TooltipData promptTooltipData = playableData.getPromptTooltipData();
                if (promptTooltipData != null) {
                    maxTimesShown = promptTooltipData.max_times_shown;
                }
            }
        }
        // 设置点击区域
        rlTopBlockTouchView = ClickableAreaPctUtil.setClickableAreaPctView(rootView, mAdData, "VIDEO", null);
        // Consumes every ACTION_DOWN, inside the area or not, so that gesture stays with this
        // listener; all other actions return false.
        rlTopBlockTouchView.setOnTouchListener((v, event) -> {
            // 处理触摸事件
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 手指按下
                boolean isInTouchView = ClickableAreaPctUtil.isInTouchView(rootView, v, event);
                Logger.d(TAG, "FullScreenVideoView setAdData rlTopBlockTouchView: isInTouchView=" + isInTouchView);
                if (isInTouchView) {
                    // 在点击区域内，拦截点击事件，额外处理视频区域点击。
                    currentTimesShown++;
                    // The counter is raised before the comparison, so the first tap is 1.
                    if (currentTimesShown > maxTimesShown) {
                        Logger.d(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                        handleClick("video", "", "1");
                    } else {
                        Logger.d(TAG, "rlTopBlockTouchView click 弹出 popWindow");
                        if (videoIsPlay) {
                            videoIsPlay = false;
                            // Pause and resume go straight to the presenter, skipping this class's
                            // own pause flow.
                            mVideoPresenter.pausePlay();
                        } else {
                            videoIsPlay = true;
                            mVideoPresenter.resumePlay();
                        }

                        // 获取手指按下的屏幕位置
                        float x = event.getRawX();
                        float y = event.getRawY();
                        try {
                            // Failures while building the popup, such as Color.parseColor throwing
                            // IllegalArgumentException on a bad color string, are caught so the
                            // tap is not lost.
                            showPopupAtPosition(v, x, y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                return true;
            }
            return false;
        });


        // Built now with its listener so showEndCard can attach it without waiting.
        endCardView = EndCardAdFactory.getInstance().getEndCardLayoutId(mContext, mAdData);
        if (endCardView != null) {
            endCardView.setEndCardDataAndListener(mAdData, new BaseEndCardView.IClickListener() {
                @Override
                public void onAdClick(String clickUrl, String element, String source) {
                    // The end card's click URL travels as the first argument, and its source is
                    // renumbered by getCurrentIndexForEndCard.
                    handleClick(clickUrl, element, "", getCurrentIndexForEndCard(source));
                }

                @Override
                public void onCloseClick() {
                    Logger.d(TAG, "#showVideoEndCardOrPlayableView click close");
                    // Close from the end card sends close stats, then tells the listener to
                    // finish.
                    handleClose();
                }
            });
        }

        // The no-argument Handler uses the calling thread's looper; the task reads surfaceWidth
        // and surfaceHeight as they are 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObjectVideo = new JSONObject();
                    jsonObjectVideo.put("element", "video");
                    // "1" for original video creatives, otherwise "2".
                    jsonObjectVideo.put("source", CreativeType.isOriginVideo(mAdData) ? "1" : "2");
                    jsonObjectVideo.put("w", surfaceWidth);
                    jsonObjectVideo.put("h", surfaceHeight);
                    jsonObjectVideo.put("url", mAdData.getVideoUrl());

                    JSONObject jsonObjectIcon = new JSONObject();
                    String iconUrl = mAdData.getIconUrl();
                    // "0" when there is no icon URL; otherwise the same origin rule as the video.
                    String iconSource = !TextUtils.isEmpty(iconUrl) ? (CreativeType.isOriginVideo(mAdData) ? "1" : "2") : "0";
                    jsonObjectIcon.put("element", "icon");
                    jsonObjectIcon.put("source", iconSource);
                    jsonObjectIcon.put("url", iconUrl);

                    JSONObject jsonObjectCtaText = new JSONObject();
                    String hasButton = mAdData.getBtnText();
                    jsonObjectCtaText.put("element", "cta_text");
                    // "1" with the ad's button text, or "3" with the default string resource as
                    // the text.
                    jsonObjectCtaText.put("source", !TextUtils.isEmpty(hasButton) ? "1" : "3");
                    jsonObjectCtaText.put("txt", !TextUtils.isEmpty(hasButton) ? hasButton : getResources().getString(R.string.ad_view_more_btn));

                    JSONArray lst = new JSONArray();
                    lst.put(jsonObjectVideo);
                    lst.put(jsonObjectIcon);
                    lst.put(jsonObjectCtaText);
                    // A JSONException here drops the whole page-view event.
                    eventPageView("1", lst);
                } catch (JSONException e) {
                }
            }
        }, 500L);
    }

    /**
     * For playables the numeric source moves up one, so "1" becomes "2"; otherwise it is returned
     * as is. Empty or non-numeric input falls back to "3" for playables and "2" for others.
     */
    private String getCurrentIndexForEndCard(String source) {
        try {
            if (!TextUtils.isEmpty(source)) {
                int openSource = Integer.parseInt(source);
                return mIsPlayableAd ? String.valueOf(openSource + 1) : source;
            }
        } catch (NumberFormatException ignore) {
        }
        return mIsPlayableAd ? "3" : "2";
    }

    /**
     * 在触摸位置上方显示引导安装小气泡
     *
     * @param view 锚点 view
     * @param x    手指按下的屏幕 x 坐标
     * @param y    手指按下的屏幕 y 坐标
     */
    private void showPopupAtPosition(View view, float x, float y) {
        // 确定小窗口的布局
        View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.hs_popup_install_tips, null);
        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        // 设置 PopupWindow 的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background with outside touches enabled lets a tap elsewhere close the
        // popup.
        popupWindow.setOutsideTouchable(true);
        // 测量小窗口的尺寸
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        // 计算小窗口的位置
        int popupX = (int) (x - popupWidth / 2f);
        int popupY = (int) (y - (popupHeight * 2));
        // Tapping the bubble closes it and counts as a video click.
        popupView.setOnClickListener(_v -> {
                    Logger.d(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoIsPlay);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    handleClick("video", "", "1");
                }
        );
        // 获取 mAdData 的 playableData 中的 promptTooltipData，并设置给 popView 中的 tv_install
        if (mAdData != null) {
            PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null) {
                TooltipData promptTooltipData = playableData.getPromptTooltipData();
                if (promptTooltipData != null) {
                    // 设置 tv_install 的文本内容和颜色
                    LinearLayout ll_pop_window_bg = popupView.findViewById(R.id.ll_pop_window_bg);
                    TextView tvInstall = popupView.findViewById(R.id.tv_install);
                    TriangleView triangleView = popupView.findViewById(R.id.triangle_view);
                    if (tvInstall != null) {
                        tvInstall.setText(promptTooltipData.text);
                        // Color.parseColor throws on a malformed string; the caller's try catches
                        // it and no popup is shown.
                        tvInstall.setTextColor(Color.parseColor(promptTooltipData.text_color));
                    }

                    if (ll_pop_window_bg != null) {
                        ViewUtils.setViewBackground(ll_pop_window_bg, Color.parseColor(promptTooltipData.background), 5);
                    }
                    if (triangleView != null) {
                        triangleView.setColor(Color.parseColor(promptTooltipData.background));
                    }
                }
            }
        }
        // 显示 PopupWindow 在指定的位置
        popupWindow.showAtLocation(view, android.view.Gravity.NO_GRAVITY, popupX, popupY);
    }
    // end showPopupAtPosition


    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    // helper methods
    private String getVideoUrl() {
        String url = null;
        if (mVastVideoConfig != null) {
            if (TextUtils.isEmpty(mVastVideoConfig.getDiskMediaFileUrl())) {
                url = mVastVideoConfig.getNetworkMediaFileUrl();
            } else {
                url = mVastVideoConfig.getDiskMediaFileUrl();
            }
        }
        if (mIsPlayableAd && mAdData.getPlayableData() != null) {
            url = mAdData.getPlayableData().getSourceUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = mAdData.getVideoUrl();
        }
        Logger.d(TAG, "getVideoUrl url =" + url);
        return url;
    }

    // button listener
    private void handleClick(String element, String source, String index) {
        // Ordinary clicks send an empty first argument; only end-card clicks fill it with a click
        // URL.
        handleClick("", element, source, index);
    }

    /**
     * Clicks are dropped when no listener is set.
     */
    private void handleClick(String islandClick, String element, String source, String index) {
        Logger.d(TAG, "click CTA");
        if (mVideoListener != null) {
            mVideoListener.onPerformClick(islandClick, element, source, index);
        }
    }

    /**
     * Close stats go out before the listener is told to finish.
     */
    public void handleClose() {
        Logger.d(TAG, "#handleClose");
        statsClose();
        if (mVideoListener != null) {
            mVideoListener.onFinish();
        }
    }

    @Override
    public MediaStatsData createMediaStatsData() {
        mediaStatsData = new MediaStatsData();
        if (mAdData != null) {
            VideoData videoData = mAdData.getVideoData();
            if (videoData != null) {
                mediaStatsData.setQuarterTrackUrls(videoData.getQuarterTrackUrls());
                mediaStatsData.setHalfTrackUrls(videoData.getHalfTrackUrls());
                mediaStatsData.setThreeQuarterUrls(videoData.getThreeQuarterUrls());
                mediaStatsData.setCompleteTrackUrls(videoData.getEndTrackUrls());
                mediaStatsData.setPlayTrackUrls(videoData.getPlayTrackUrls());
                mediaStatsData.setStartTrackUrls(videoData.getStartTrackUrls());

            }
            mediaStatsData.setRid(mAdData.getRid());
            mediaStatsData.setAdId(mAdData.getNetworkPlacement());
            mediaStatsData.setPlacementId(mAdData.getAdUnitId());
            mediaStatsData.setSid(mAdData.getSid());
            mediaStatsData.setAbConfigs(mAdData.getAbConfigs());
            mediaStatsData.setCreativeId(mAdData.getCreativeId());
            mediaStatsData.setCampaignId(mAdData.getCrossAdCampaignId());
            mediaStatsData.setCrossParamJson(mAdData.getCrossParamJson());
            if (mAdData.isCrossAd()) {
                mediaStatsData.setEcpm(mAdData.getCrossAdEcpm());
            } else {
                mediaStatsData.setEcpm(mAdData.getEcpm());
            }
            mediaStatsData.setDspName(mAdData.getNetworkName());
            mediaStatsData.setAdFormat(mAdData.getFormat());
            mediaStatsData.setTagId(mAdData.getDspId());
            mediaStatsData.setIsPlayableAd(CreativeType.isMRAID(mAdData));
            mediaStatsData.setVideoUrl(mAdData.getVideoUrl());
            mediaStatsData.setVideoDuration(mAdData.getVideoDuration());
            mediaStatsData.setAdData(mAdData);
        }
        if (mVastVideoConfig != null) {
            // getTrackUrlList iterates the list directly, so each VAST tracker getter must return
            // a non-null list; impression pixels alone go through a try.
            mediaStatsData.setErrorTrackUrls(getTrackUrlList(mVastVideoConfig.getErrorTrackers()));
            mediaStatsData.setPauseTrackers(getTrackUrlList(mVastVideoConfig.getPauseTrackers()));
            mediaStatsData.setResumeTrackers(getTrackUrlList(mVastVideoConfig.getResumeTrackers()));
            mediaStatsData.setCloseTrackUrls(getTrackUrlList(mVastVideoConfig.getCloseTrackers()));
            mediaStatsData.setSkipTrackUrls(getTrackUrlList(mVastVideoConfig.getSkipTrackers()));
            mediaStatsData.setMuteTrackUrls(getTrackUrlList(mVastVideoConfig.getMuteTrackers()));
            mediaStatsData.setUnMuteTrackUrls(getTrackUrlList(mVastVideoConfig.getUnMuteTrackers()));
            try {
                mediaStatsData.setImpressionTrackers(getTrackUrlListWithSet(mVastVideoConfig.getImpressionPixelsCode()));
            } catch (Exception ignore) {
            }
        }
        return mediaStatsData;
    }

    @Override
    public void onSoundClick(boolean isOn) {
        if (mIvVolume != null) {
            mIvVolume.setSelected(isOn);
        }
    }

    /**
     * Keeps tracker contents in list order and skips null entries.
     */
    private List<String> getTrackUrlList(List<VastTracker> trackers) {
        List<String> urlList = new ArrayList<>();
        for (VastTracker vastTracker : trackers) {
            if (vastTracker == null) {
                continue;
            }
            urlList.add(vastTracker.getContent());
        }
        return urlList;
    }

    /**
     * A null set gives an empty list; the order follows the set's own iteration order.
     */
    private List<String> getTrackUrlListWithSet(Set<String> uris) {
        List<String> urlList = new ArrayList<>();
        if (uris == null) {
            return urlList;
        }
        for (String url : uris) {
            if (url == null) {
                continue;
            }
            urlList.add(url);
        }
        return urlList;
    }

    // Callback
    @Override
    public void onPlayStatusPreparing() {
    }

    @Override
    public void onPlayStatusPrepared() {
    }

    @Override
    public void onPlayStatusStarted() {
        // Window-focus checking stays on from start until onPlayStatusCompleted turns it off.
        setCheckWindowFocus(true);
    }

    @Override
    public void onPlayStatusStopped() {
    }

    @Override
    public void onPlayStatusCompleted() {
        if (!isShowComplete) {
            isShowComplete = true;
            setCheckWindowFocus(false);
            showCompleteLayout();
            handleRewarded();
            if (mVideoListener != null) {
                mVideoListener.onPlayDuration(100);
            }
        }
    }

    /**
     * Tells the visible skip widget the video is done, reports completion, then moves to the end
     * card or game.
     */
    private void showCompleteLayout() {
        mIvVolume.setVisibility(GONE);
        if (UiVerUtil.isNewUiVersion(mAdData)) {
            if (mSkipOffViewNew != null) {
                mSkipOffViewNew.videoComplete();
            }
        } else {
            if (mSkipOffView != null) {
                mSkipOffView.videoComplete();
            }
        }

        if (mVideoListener != null) {
            mVideoListener.onComplete();
        }
        showVideoEndCardOrPlayableView();
    }

    /**
     * Set only after the listener is told, so a call made while no listener is set can still
     * reward later.
     */
    private boolean hasRewarded;

    /**
     * Rewards once, only for rewarded formats and only when a listener exists.
     */
    private void handleRewarded() {
        if (hasRewarded) {
            return;
        }
        if (!isRewardedAd()) {
            return;
        }
        if (mVideoListener == null) {
            return;
        }
        mVideoListener.onAdRewarded();
        hasRewarded = true;
        Logger.d(TAG, "#onAdRewarded");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showVideoEndCardOrPlayableView() {
        Logger.d(TAG, "#showVideoEndCard");
        // Runs on every call, before the once-only guard below.
        AdCloseEventHelper.setSectionOneDuration();
        if (!hasShowEndCard.compareAndSet(false, true)) {
            return;
        }
        if (rlTopBlockTouchView != null) {
            rlTopBlockTouchView.setVisibility(GONE);
        }
        if (mIsPlayableAd) {
            if (mVideoListener != null) {
                mVideoListener.showPlayableAd();
            }
            // A delay of 0 or less loads the game at once.
            int gameLoadDelayMs = 0;
            if (mAdData != null) {
                final PlayableData playableData = mAdData.getPlayableData();
                if (playableData != null) {
                    gameLoadDelayMs = playableData.getGameLoadDelayMs();
                }
            }
            Logger.d(TAG, "showVideoEndCardOrPlayableView: 开始准备出现试玩了。 gameLoadDelayMs=" + gameLoadDelayMs);
            if (gameLoadDelayMs > 0) {
                // Posted on mGameLoadHandler so destroy can cancel it.
                mGameLoadHandler.postDelayed(() -> {
                    initMraidWebView();
                    Logger.d(TAG, "showVideoEndCardOrPlayableView: 计时结束，加载试玩了");
                }, gameLoadDelayMs);

            } else {
                initMraidWebView();
            }

        } else {
            showEndCard();
        }
    }

    /**
     * 显示 EndCard
     */
    private void showEndCard() {
        if (mSkipOffView != null) {
            mSkipOffView.pauseCountDownTimer();
        }
        if (mVideoListener != null) {
            mVideoListener.showEndCard();
        }
        if (isPlayError) {
            if (mSkipOffView != null) {
                mSkipOffView.setVisibility(GONE);
            }
        }
        mFrameContainer.setVisibility(View.VISIBLE);
        if (endCardView == null) {
            endCardView = EndCardAdFactory.getInstance().getEndCardLayoutId(mContext, mAdData);
        }

        if (endCardView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = android.view.Gravity.CENTER;
            mFrameContainer.addView(endCardView, params);
            endCardView.initCloseDelayCountDown();
        } else {
            Logger.w(TAG, "showVideoEndCardOrPlayableView endcard view is null error");
        }
    }

    /**
     * The visibility check keeps the stub from being inflated twice. The game view stays INVISIBLE
     * while its web view loads the playable URL, which is loaded only when present.
     */
    private void preloadWebview() {
        if (mMraidViewStub.getVisibility() != View.VISIBLE) {
            View view = mMraidViewStub.inflate();
            mPlayableGameView = view.findViewById(R.id.playable_game_view);
            mPlayableGameView.setVisibility(View.INVISIBLE);
            mraidWebView = mPlayableGameView.getMraidWebView(mAdData);
            // load ad play url
            PlayableData playableData = mAdData.getPlayableData();
            if (mraidWebView != null && playableData != null && !TextUtils.isEmpty(playableData.getPlayableUrl())) {
                mraidWebView.loadUrlWithData(playableData.getPlayableUrl());
            }
        }
    }

    /**
     * Needs mPlayableGameView from preloadWebview, which setAdData ran for playable ads. It hides
     * the end-card container and shows the game.
     */
    private void initMraidWebView() {

        mFrameContainer.setVisibility(View.GONE);
        mPlayableGameView.setVisibility(View.VISIBLE);
        mPlayableGameView.setData(mAdData, new PlayableGameView.IPlayableGameViewClickListener() {
            @Override
            public void onAdClick() {
                handleClick("game", "", "2");
            }

            @Override
            public void onShowEndCard() {
                Logger.d(TAG, "#onShowEndCard after show playable");
                showEndCard();
            }
        });
    }

    @Override
    public void onPlayStatusError(String message, Throwable throwable) {
        Logger.d(TAG, "#onPlayStatusError reason:" + message);
        isPlayError = true;
        onPlayStatusCompleted();
    }

    /**
     * 当前播放进度
     */
    private int mVideoCurrentPlayDuration;

    @Override
    public void onProgressUpdate(int duration, int current) {
        updateTimeWidget(duration, current);
    }

    /**
     * The position is stored even after completion, but nothing else updates then. Percent is
     * current * 100 / duration: 15000 of 30000 gives 50. A duration of 0 throws
     * ArithmeticException, which is caught, and results of 0 or over 100 are not reported.
     */
    private void updateTimeWidget(int duration, int current) {
        mVideoCurrentPlayDuration = current;
        if (isShowComplete) {
            return;
        }

        if (UiVerUtil.isNewUiVersion(mAdData)) {
            // 更新跳过控件的剩余时间
            if (mSkipOffViewNew != null) {
                mSkipOffViewNew.updateRemainTime(duration, current);
            }
            // 激励视频奖励发放逻辑
            if (isRewardedAd() && !hasRewarded) {
                // New-UI rewarded ads pay out once the position reaches the skip time for this
                // duration; 0 or less disables this path.
                int s = mAdData.getVideoAdSkipTimeByType(duration);
                if (s > 0 && current >= s) {
                    handleRewarded();
                }
            }
        }

        // time widget
        try {
            int p = current * 100 / duration;
            if (p > 0 && p <= 100) {
                if (mVideoListener != null) {
                    mVideoListener.onPlayDuration(p);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }

    }

    private boolean isRewardedAd() {
        return mAdFormat == AdFormat.REWARDED_AD;
    }

    /**
     * Acts only on the first call: stores the real duration in the video data and, for the new UI,
     * starts the skip widget from getDuration().
     */
    @Override
    public void onMaxProgressUpdate(int duration) {
        if (!mHasInvokedOnMaxProgressUpdate) {
            mHasInvokedOnMaxProgressUpdate = true;
            try {
                if (mAdData != null && mAdData.getVideoData() != null) {
                    mAdData.getVideoData().setVideoDuration(duration);
                }
            } catch (Exception ignore) {

            }
            if (UiVerUtil.isNewUiVersion(mAdData)) {
                if (mSkipOffViewNew != null) {
                    mSkipOffViewNew.initSkipOffView(getDuration());
                }
            }
        }
    }

    @Override
    public void restart() {

    }

    @Override
    public void start() {

    }

    /**
     * Pending game loads are cancelled first, then the web view, skip timers, playback and end
     * card are released, and the context is dropped last.
     */
    public void destroy() {
        mGameLoadHandler.removeCallbacksAndMessages(null);
        if (mraidWebView != null) {
            mraidWebView.onWebViewDestroy();
        }
        if (mSkipOffView != null) {
            mSkipOffView.cancelCountTimeHandler();
            mSkipOffView.removeAllViews();
            mSkipOffView = null;
        }
        if (mPlayableGameView != null) {
            mPlayableGameView.removeAllViews();
            mPlayableGameView = null;
        }
        stopPlay();
        if (endCardView != null) {
            endCardView.onDestroy();
        }
        mContext = null;
    }

    /**
     * Passes lifecycle resume to the web view and the old-UI skip countdown.
     */
    public void onResume() {
        if (mraidWebView != null) {
            mraidWebView.onWebViewOnResume();
        }
        if (mSkipOffView != null) {
            mSkipOffView.resumeCountDownTimer();
        }
    }

    /**
     * Pauses the web view and the old-UI skip countdown to match onResume.
     */
    public void onPause() {
        if (mraidWebView != null) {
            mraidWebView.onWebViewOnPause();
        }
        if (mSkipOffView != null) {
            mSkipOffView.pauseCountDownTimer();
        }
    }

    /**
     * Lists overlays for OMID: the volume icon is always listed as video controls, and the rest
     * only while visible. rlTopBlockTouchView is read unguarded, so setAdData must have run.
     */
    public List<OmidFobInfo> getAdViewFOBList() {
        List<OmidFobInfo> visibilityObstructionList = new ArrayList<>();
        visibilityObstructionList.add(OmidFobInfo.create(mIvVolume, OmidFob.FOB_VIDEO_CONTROLS));

        if (mSkipOffView != null && mSkipOffView.getVisibility() == VISIBLE) {
            visibilityObstructionList.add(OmidFobInfo.create(mSkipOffView, OmidFob.FOB_CLOSE_AD));
        }

        if (mSkipOffViewNew != null && mSkipOffViewNew.getVisibility() == VISIBLE) {
            visibilityObstructionList.add(OmidFobInfo.create(mSkipOffViewNew, OmidFob.FOB_CLOSE_AD));
        }

        if (mFrameContainer != null && mFrameContainer.getVisibility() == VISIBLE) {
            visibilityObstructionList.add(OmidFobInfo.create(mFrameContainer, OmidFob.FOB_OTHER));
        }
        if (rlTopBlockTouchView.getVisibility() == VISIBLE) {
            visibilityObstructionList.add(OmidFobInfo.create(rlTopBlockTouchView, OmidFob.FOB_OTHER, "full screen clickable overlay"));
        }
        return visibilityObstructionList;
    }

    /**
     * Does nothing until the presenter exists.
     */
    private void notifyOmidSkipped() {
        if (mVideoPresenter == null) {
            return;
        }
        mVideoPresenter.notifyOmidSkipped();
    }

    /**
     * Throws IllegalStateException rather than returning null when no presenter exists.
     */
    public VideoPlayerInterface.OnOmidVideoKeyEventListener getOmidVideoKeyEventListenerWrapper() throws IllegalStateException {
        if (mVideoPresenter == null) {
            throw new IllegalStateException("VideoPresenter is not initialized");
        }
        return mVideoPresenter.getOmidVideoKeyEventListenerWrapper();
    }

    /**
     * Package-private flag that limits onMaxProgressUpdate to one effective call.
     */
    boolean mHasInvokedOnMaxProgressUpdate = false;
}

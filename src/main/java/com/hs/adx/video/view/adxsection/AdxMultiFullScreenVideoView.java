/*
 * Full-screen ad video view built on BaseMediaView: it inflates an overlay holding a volume button
 * into the inherited cover layout, binds an AdData and video source through setAdData, and passes
 * player status callbacks on to one VideoPlayListener. setAdData resolves the mute state, starts
 * the controller, makes the cover clickable and, half a second later, reports a page-view event
 * describing the video, icon and CTA elements. createMediaStatsData copies ad identifiers and VAST
 * tracking URLs into the stats object that the skip event later reports with. Completion is
 * handled once per setAdData call through isShowComplete, and a playback error takes the same
 * completion path.
 */
package com.hs.adx.video.view.adxsection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.MediaStatsData;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.video.presenter.VideoPresenter;
import com.hs.adx.video.view.BaseMediaView;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidFobInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdxMultiFullScreenVideoView extends BaseMediaView {

    private static final String TAG = "MultiFullScreenVideoView";

    /**
     * Volume toggle inside the inflated overlay; its selected state mirrors the mute state.
     */
    private ImageView mIvVolume;

    private VideoPlayListener mVideoListener;

    /**
     * Holds whatever createMediaStatsData last built; eventPlayEndByClickSkip reports with this
     * instance.
     */
    private MediaStatsData mediaStatsData;
    /**
     * Last position from onProgressUpdate, stored on every tick, even after completion.
     */
    private int mVideoCurrentPlayDuration;
    /**
     * Guards the completion path so the listener sees onComplete once; setAdData resets it for
     * each new ad.
     */
    private boolean isShowComplete = false;
    /**
     * Icon and CTA fields are set by setPageViewForIcon and read only when the delayed page-view
     * task runs, so values set before that task fires are the ones reported.
     */
    String mIconUrl;
    String mIconSource;

    String mCtaTextSource;
    String mCtaText;


    public AdxMultiFullScreenVideoView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public AdxMultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public AdxMultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Replaces any existing cover children with the overlay. The top spacer gets the status-bar
     * height so the volume button sits below the status bar. initListener must run after mIvVolume
     * is assigned.
     */
    private void initVideoView(Context context) {
        Logger.d(TAG, "#initVideoView");
        View view = View.inflate(context, R.layout.hs_multi_video_full_screen_layout, null);
        mIvVolume = view.findViewById(R.id.iv_volume);
        ScreenUtils.setViewHeight(view.findViewById(R.id.top_margin_volume), ScreenUtils.getStatusBarHeight(getContext()));
        mCoverLayout.removeAllViews();
        mCoverLayout.addView(view);
        initListener();
    }

    /**
     * An app-level mute overrides a requested unmute unless the user has used the volume UI: with
     * isMuteByApp true, no volume click and isVideoMute false, playback is still muted and the
     * button selected. The button is made visible here either way.
     */
    private void setVideoMuteStatus(boolean isVideoMute) {
        if (HellaAdsSdk.isMuteByApp() && !isClickVolumeUi()) {
            isVideoMute = true;
        }
        Logger.d(TAG, "#setVideoMuteStatus isMuteByApp =" + HellaAdsSdk.isMuteByApp() + ",isVideoMute=" + isVideoMute);
        if (null != mIvVolume) {
            if (isVideoMute) {
                setMuteState(true);
                mIvVolume.setSelected(true);
            } else {
                setMuteState(false);
                mIvVolume.setSelected(false);
            }
            if (mIvVolume.getVisibility() != VISIBLE) {
                mIvVolume.setVisibility(VISIBLE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mIvVolume.setOnClickListener(mSoundClickLister);
    }

    /**
     * Hit test in screen coordinates, with edges inclusive: a 60x60 button at (900,100) accepts
     * raw touches with x in 900..960 and y in 100..160. Any exception while measuring is logged
     * and counts as a miss.
     */
    public boolean isTouchIvVolumeView(MotionEvent event) {
        if (null != mIvVolume) {
            try {
                int[] location = new int[2];
                mIvVolume.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int right = x + mIvVolume.getWidth();
                int bottom = y + mIvVolume.getHeight();
                float clickX = event.getRawX();
                float clickY = event.getRawY();
                if (clickX >= x && clickX <= right && clickY >= y && clickY <= bottom) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void pausePlayVideo() {
        pausePlay();
    }

    public void resumePlayVideo() {
        resumePlay();
    }

    /**
     * Writes the pause flag inherited from BaseMediaView.
     */
    public void setIsPauseByUser(boolean isPausedByUser) {
        this.mIsPausedByUser = isPausedByUser;
    }

    /**
     * The isVideo flag is passed straight through as the requested mute state. A failure while
     * resolving mute is only logged, so the rest of setup still runs.
     */
    public void setAdData(@NonNull final AdData adData, final String videoSource, boolean isVideo, String videoSourceType, String pageType) {
        mAdData = adData;
        isShowComplete = false;
        try {
            setVideoMuteStatus(isVideo);
        } catch (Exception e) {
            Logger.w(TAG, "#setAdData exception=" + e);
        }

        // Controller setup uses the given video source before click handling and visibility are
        // applied.
        initController(videoSource);
        if (null != mAdData) {
            mCoverLayout.setOnClickListener(v -> {
                handleClick();
            });
        }
        if (null != mIvVolume) {
            // Runs after setVideoMuteStatus, which makes the button visible, so this check decides
            // its final visibility: hidden for the new UI version.
            if (UiVerUtil.isNewUiVersion(mAdData)) {
                mIvVolume.setVisibility(View.GONE);
            } else {
                mIvVolume.setVisibility(View.VISIBLE);
            }
        }
        // new Handler() binds to the calling thread's Looper, so setAdData must be called from a
        // thread that has one. The 500 ms delay means surfaceWidth and surfaceHeight, and the icon
        // and CTA fields, are read when the task runs rather than when setAdData is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject pageData = new JSONObject();
                    pageData.put("element", "video");
                    pageData.put("source", videoSourceType);
                    pageData.put("w", surfaceWidth);
                    pageData.put("h", surfaceHeight);
                    pageData.put("url", videoSource);
                    JSONObject iconPage = new JSONObject();
                    iconPage.put("element", "icon");
                    iconPage.put("source", mIconSource);
                    iconPage.put("url", mIconUrl);

                    JSONObject ctaPage = new JSONObject();
                    ctaPage.put("element", "cta_text");
                    ctaPage.put("source", mCtaTextSource);
                    // A null or empty CTA text falls back to the SDK's view-more string resource.
                    ctaPage.put("txt", TextUtils.isEmpty(mCtaText) ? getResources().getString(R.string.ad_view_more_btn) : mCtaText);


                    // Elements are reported in the order video, icon, CTA. A JSONException is
                    // swallowed, so no page-view event is sent for that ad.
                    JSONArray array = new JSONArray();
                    array.put(pageData);
                    array.put(iconPage);
                    array.put(ctaPage);
                    eventPageView(adData, pageType, array);
                } catch (JSONException e) {
                }
            }
        }, 500);


    }


    private void eventPageView(AdData adData, String pageType, JSONArray jsonArray) {
        AdFunnelStats.collectAdPageView(adData, pageType, jsonArray);
    }

    public void setVideoListener(VideoPlayListener videoListener) {
        this.mVideoListener = videoListener;
    }

    private void handleClick() {
        Logger.d(TAG, "click CTA");
        if (null != mVideoListener) {
            mVideoListener.onPerformClick();
        }

    }


    /**
     * Builds a fresh object on every call and replaces the field. Without ad data it returns an
     * empty stats object.
     */
    @Override
    public MediaStatsData createMediaStatsData() {
        mediaStatsData = new MediaStatsData();
        if (null != mAdData) {
            mediaStatsData.setRid(mAdData.getRid());
            mediaStatsData.setAdId(mAdData.getNetworkPlacement());
            mediaStatsData.setPlacementId(mAdData.getAdUnitId());
            mediaStatsData.setSid(mAdData.getSid());
            mediaStatsData.setAbConfigs(mAdData.getAbConfigs());
            mediaStatsData.setCreativeId(mAdData.getCreativeId());
            mediaStatsData.setEcpm(mAdData.getEcpm());
            mediaStatsData.setDspName(mAdData.getNetworkName());
            mediaStatsData.setAdFormat(mAdData.getFormat());
            mediaStatsData.setTagId(mAdData.getDspId());
            // The playable flag is set only when template data exists, and is true only for a
            // value of exactly 1.
            if (null != mAdData.getAdxTemplateData()) {
                mediaStatsData.setIsPlayableAd(mAdData.getAdxTemplateData().getIsPlayable() == 1);
            }
            mediaStatsData.setAdData(mAdData);

            VastVideoConfig vastVideoConfig = (VastVideoConfig) mAdData.getVastVideoConfig();

            if (null != vastVideoConfig) {
                mediaStatsData.setQuarterTrackUrls(vastVideoConfig.getQuarterTrackUrls());
                mediaStatsData.setHalfTrackUrls(vastVideoConfig.getHalfTrackUrls());
                mediaStatsData.setThreeQuarterUrls(vastVideoConfig.getThreeQuarterUrls());
                mediaStatsData.setCompleteTrackUrls(vastVideoConfig.getEndTrackUrls());
                mediaStatsData.setPlayTrackUrls(vastVideoConfig.getPlayTrackUrls());
                mediaStatsData.setStartTrackUrls(vastVideoConfig.getStartTrackUrls());

                // Tracker lists are reduced to their content strings through getTrackUrlList. The
                // quarter, half, start and other progress URL lists are copied as the config
                // returns them.
                mediaStatsData.setErrorTrackUrls(getTrackUrlList(vastVideoConfig.getErrorTrackers()));
                mediaStatsData.setPauseTrackers(getTrackUrlList(vastVideoConfig.getPauseTrackers()));
                mediaStatsData.setResumeTrackers(getTrackUrlList(vastVideoConfig.getResumeTrackers()));
                mediaStatsData.setCloseTrackUrls(getTrackUrlList(vastVideoConfig.getCloseTrackers()));
                mediaStatsData.setSkipTrackUrls(getTrackUrlList(vastVideoConfig.getSkipTrackers()));
                mediaStatsData.setMuteTrackUrls(getTrackUrlList(vastVideoConfig.getMuteTrackers()));
                mediaStatsData.setUnMuteTrackUrls(getTrackUrlList(vastVideoConfig.getUnMuteTrackers()));
                // The config's duration is stored divided by 1000.
                mediaStatsData.setVideoDuration(vastVideoConfig.getVideoDuration() / 1000);
                mediaStatsData.setVideoUrl(vastVideoConfig.getNetworkMediaFileUrl());
                // Impression trackers are converted last. A failure here leaves them unset, but
                // every field set above is kept.
                try {
                    mediaStatsData.setImpressionTrackers(getTrackUrlListWithSet(vastVideoConfig.getImpressionPixelsCode()));
                } catch (Exception e) {
                }
            }
        }
        return mediaStatsData;
    }

    public void eventPlayEndByClickSkip() {
        AdFunnelStats.collectVideoPlayEnd(mediaStatsData, mVideoCurrentPlayDuration, "skip");
    }

    /**
     * Expects a non-null list. Null entries are skipped, and the rest keep their iteration order.
     */
    private List<String> getTrackUrlList(List<VastTracker> vastTrackers) {
        List<String> urls = new ArrayList<>();
        for (VastTracker vastTracker : vastTrackers) {
            if (vastTracker == null) continue;
            urls.add(vastTracker.getContent());
        }
        return urls;
    }

    /**
     * Unlike getTrackUrlList, a null set gives an empty list. The order follows the set's
     * iterator.
     */
    private List<String> getTrackUrlListWithSet(Set<String> stringSet) {
        List<String> urls = new ArrayList<>();
        if (stringSet == null) {
            return urls;
        }
        for (String item : stringSet) {
            if (item == null) {
                continue;
            }
            urls.add(item);
        }
        return urls;
    }

    /**
     * Keeps the button's selected state in step with the mute change before telling the listener.
     */
    @Override
    public void onSoundClick(boolean isMute) {
        if (null != mIvVolume) {
            mIvVolume.setSelected(isMute);
        }
        if (mVideoListener != null) {
            mVideoListener.onVolumeChange(isMute);
        }
    }

    @Override
    public void onPlayStatusPreparing() {

    }

    @Override
    public void onPlayStatusPrepared() {

    }

    @Override
    public void onPlayStatusStarted() {
        // Window-focus checking is switched on when playback starts and off again at completion.
        setCheckWindowFocus(true);
        if (null != mVideoListener) {
            mVideoListener.onPlayStart();
        }
    }

    @Override
    public void onPlayStatusStopped() {

    }

    /**
     * The listener first receives a final progress of 100, then showCompleteLayout hides the
     * volume button and calls onComplete. A second completion or error is ignored until setAdData
     * runs again.
     */
    @Override
    public void onPlayStatusCompleted() {
        if (!isShowComplete) {
            isShowComplete = true;
            setCheckWindowFocus(false);
            if (null != mVideoListener) {
                mVideoListener.onPlayDuration(100);
            }
            showCompleteLayout();
        }

    }

    private void showCompleteLayout() {
        if (null != mIvVolume) {
            mIvVolume.setVisibility(GONE);
        }
        if (null != mVideoListener) {
            mVideoListener.onComplete();
        }
    }

    @Override
    public void onPlayStatusError(String error, Throwable throwable) {
        Logger.d(TAG, "#onPlayStatusError reason:" + error);
        // Errors are treated as completion, so the listener sees progress 100 and onComplete, not
        // a separate failure.
        onPlayStatusCompleted();
    }

    @Override
    public void onProgressUpdate(int duration, int currentPosition) {
        updateTimeWidget(duration, currentPosition);
    }

    /**
     * The position is stored before the early returns, so a skip reported after completion still
     * carries the latest position. Progress uses integer math: position 4500 of 30000 gives
     * 4500*100/30000 = 15. Only 1..100 is forwarded, so ticks under 1% are dropped. A zero
     * duration throws ArithmeticException, which is caught and logged.
     */
    private void updateTimeWidget(int duration, int currentPosition) {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "#updateTimeWidget duration=" + duration + ",currentPosition =" + currentPosition);
        }
        mVideoCurrentPlayDuration = currentPosition;
        if (isShowComplete) {
            return;
        }
        if (null == mAdData) {
            return;
        }
        try {
            int playProgress = currentPosition * 100 / duration;
            if (playProgress > 0 && playProgress <= 100) {
                if (mVideoListener != null) {
                    mVideoListener.onPlayDuration(playProgress);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }
    }

    /**
     * The reported value is written to the ad's video data as its duration. Missing video data or
     * any exception leaves it unchanged.
     */
    @Override
    public void onMaxProgressUpdate(int percent) {
        try {
            if (null != mAdData && null != mAdData.getVideoData()) {
                mAdData.getVideoData().setVideoDuration(percent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void restart() {

    }


    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Tear-down only stops playback through the inherited stopPlay.
     */
    public void destroy() {
        stopPlay();
    }


    /**
     * Callbacks for the host screen. onPlayDuration receives a progress percentage from 1 to 100,
     * with 100 sent once at completion.
     */
    public interface VideoPlayListener {

        void onPlayStart();

        void onPlayDuration(int duration);

        void onComplete();

        void onVolumeChange(boolean isVolumeMute);

        void onPerformClick();
    }

    /**
     * Must be called before the delayed page-view task in setAdData runs for these values to be
     * reported.
     */
    public void setPageViewForIcon(String iconSource, String iconUrl, String ctaSource, String ctaText) {
        this.mIconSource = iconSource;
        this.mIconUrl = iconUrl;
        this.mCtaTextSource = ctaSource;
        this.mCtaText = ctaText;
    }

    /**
     * Returns a new single-entry list on each call.
     */
    public List<OmidFobInfo> getAdViewFOBList() {
        List<OmidFobInfo> obstructions = new ArrayList<>();
        // The volume button is registered as a video-control friendly obstruction
        obstructions.add(OmidFobInfo.create(mIvVolume, OmidFob.FOB_VIDEO_CONTROLS));
        return obstructions;
    }

    /**
     * Does nothing until a presenter exists.
     */
    public void notifyOmidSkipped() {
        if (null == mVideoPresenter) {
            return;
        }
        mVideoPresenter.notifyOmidSkipped();
    }

    /**
     * Fails fast with IllegalStateException when no presenter exists yet, rather than returning
     * null.
     */
    public VideoPlayerInterface.OnOmidVideoKeyEventListener getOmidVideoKeyEventListenerWrapper()
            throws IllegalStateException {
        if (null == mVideoPresenter) {
            throw new IllegalStateException("VideoPresenter is not initialized");
        }
        return mVideoPresenter.getOmidVideoKeyEventListenerWrapper();
    }
}

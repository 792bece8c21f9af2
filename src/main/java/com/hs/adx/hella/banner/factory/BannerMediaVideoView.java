/*
 * Plays a banner video on top of BaseMediaView. The constructors swap in a cover layout that holds
 * the volume icon. setAdData stores the ad, applies the mute state and builds the controller.
 * Player status callbacks are relayed to an optional VideoPlayListener, and createMediaStatsData
 * copies ad fields and VAST tracker URLs into a stats object. destroy stops playback and notifies
 * OnDestroyListener, but only for video banner creatives.
 */
package com.hs.adx.hella.banner.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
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

/**
 * Description: Banner视频播放的View
 */
public class BannerMediaVideoView extends BaseMediaView {

    private static final String TAG = "BannerMediaVideoView";
    /**
     * Receives onDestroy from destroy; it is optional and null until setOnDestroy is called.
     */
    private OnDestroyListener mListener;
    private ImageView mIvVolume;

    public BannerMediaVideoView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public BannerMediaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public BannerMediaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        Logger.d(TAG, "#initVideoView");
        // The cover is inflated without a parent and replaces whatever mCoverLayout held. The
        // volume icon it contains is later reported to OMID in getAdViewFOBList.
        View coverView = android.view.View.inflate(context, R.layout.hs_banner_video_cover, null);
        //设置封面视图
        mIvVolume = coverView.findViewById(R.id.iv_volume);
        mCoverLayout.removeAllViews();
        mCoverLayout.addView(coverView);
    }


    /**
     * 设置AdData
     */
    public void setAdData(@NonNull AdData adData, String placementScene, boolean volumeMuteStatus) {
        // Stored before the controller is built, so that createMediaStatsData and destroy read
        // this ad.
        mAdData = adData;
        try {
            // A failure to apply mute is only logged; the controller is still initialised.
            setVideoMuteStatus(volumeMuteStatus);
        } catch (Exception e) {
            Logger.w(TAG, "#setAdData exception=" + e);
        }
        initController(placementScene, true);
    }


    /**
     * @param isMute 静音状态判断
     * @apiNote `isMute`=true静音 false 不静音
     */
    private void setVideoMuteStatus(boolean isMute) {
        setMuteState(isMute);
    }


    /**
     * Optional receiver of playback events; every callback checks it for null first.
     */
    private VideoPlayListener mVideoListener;

    public void setVideoListener(VideoPlayListener videoListener) {
        this.mVideoListener = videoListener;
    }

    @Override
    public MediaStatsData createMediaStatsData() {
        // Always returns a non-null object; when no ad is set, every field is left unset.
        MediaStatsData statsData = new MediaStatsData();
        if (mAdData != null) {
            statsData.setRid(mAdData.getRid());
            statsData.setAdId(mAdData.getNetworkPlacement());
            statsData.setPlacementId(mAdData.getAdUnitId());
            statsData.setSid(mAdData.getSid());
            statsData.setAbConfigs(mAdData.getAbConfigs());
            statsData.setCreativeId(mAdData.getCreativeId());
            statsData.setEcpm(mAdData.getEcpm());
            statsData.setDspName(mAdData.getNetworkName());
            statsData.setAdFormat(mAdData.getFormat());
            statsData.setTagId(mAdData.getDspId());
            if (mAdData.getAdxTemplateData() != null) {
                // The playable flag is set only when template data exists, and is true only when
                // getIsPlayable returns 1.
                statsData.setIsPlayableAd(mAdData.getAdxTemplateData().getIsPlayable() == 1);
            }
            statsData.setVideoUrl(mAdData.getVideoUrl());
            statsData.setVideoDuration(mAdData.getVideoDuration());
            statsData.setAdData(mAdData);
            //获取所有监控链接
            VastVideoConfig vastVideoData = (VastVideoConfig) mAdData.getVastVideoConfig();
            // Tracker lists are copied only when the ad carries a VAST config; otherwise the stats
            // keep no tracking URLs.
            if (vastVideoData != null) {
                statsData.setErrorTrackUrls(getTrackUrlList(vastVideoData.getErrorTrackers()));
                statsData.setPauseTrackers(getTrackUrlList(vastVideoData.getPauseTrackers()));
                statsData.setResumeTrackers(getTrackUrlList(vastVideoData.getResumeTrackers()));
                statsData.setCloseTrackUrls(getTrackUrlList(vastVideoData.getCloseTrackers()));
                statsData.setSkipTrackUrls(getTrackUrlList(vastVideoData.getSkipTrackers()));
                statsData.setMuteTrackUrls(getTrackUrlList(vastVideoData.getMuteTrackers()));
                statsData.setUnMuteTrackUrls(getTrackUrlList(vastVideoData.getUnMuteTrackers()));
                // A failure reading impression codes leaves impression trackers unset, while the
                // lists copied above remain.
                try {
                    statsData.setImpressionTrackers(getTrackUrlListWithSet(vastVideoData.getImpressionPixelsCode()));
                } catch (Exception e) {
                }

            }

        }
        return statsData;
    }

    /**
     * Keeps the list order and skips null trackers, storing each tracker's content as one string.
     */
    private List<String> getTrackUrlList(List<VastTracker> vastTrackerList) {
        List<String> urlList = new ArrayList<>();
        for (VastTracker vastTracker : vastTrackerList) {
            if (vastTracker == null) {
                continue;
            }
            urlList.add(vastTracker.getContent());
        }
        return urlList;
    }

    private List<String> getTrackUrlListWithSet(Set<String> vastTrackerList) {
        List<String> urlList = new ArrayList<>();
        // A null set gives an empty list; the order follows the set's iteration order.
        if (vastTrackerList == null) {
            return urlList;
        }
        for (String vastTracker : vastTrackerList) {
            if (vastTracker == null) {
                continue;
            }
            urlList.add(vastTracker);
        }
        return urlList;
    }


    /**
     * 视频开始播放
     */
    @Override
    public void onPlayStatusStarted() {
        // Window-focus checking is on only while playing; the completed path below turns it off
        // again.
        setCheckWindowFocus(true);
        if (mVideoListener != null) {
            mVideoListener.onPlayStart();
        }

    }

    @Override
    public void onPlayStatusPreparing() {
        Logger.d(TAG, "#onPlayStatusPreparing");
    }

    @Override
    public void onPlayStatusPrepared() {
        Logger.d(TAG, "#onPlayStatusPrepared");
        if (mVideoListener != null) {
            mVideoListener.onRenderSuccess();
        }
    }

    @Override
    public void onPlayStatusStopped() {
        Logger.d(TAG, "#onPlayStatusStopped");
    }


    @Override
    public void onPlayStatusCompleted() {
        Logger.d(TAG, "#onPlayStatusCompleted");
        setCheckWindowFocus(false);
        if (mVideoListener != null) {
            // Completion is reported as a play duration of 100.
            mVideoListener.onPlayDuration(100);
        }
    }

    @Override
    public void onPlayStatusError(String content, Throwable throwable) {
        Logger.d(TAG, "#onPlayStatusError reason:" + content);
        // Runs the completion path first, so the listener sees onPlayDuration(100) before onError.
        onPlayStatusCompleted();
        if (mVideoListener != null) {
            mVideoListener.onError(content, throwable);
        }
    }

    @Override
    public void onMaxProgressUpdate(int duration) {
        Logger.d(TAG, "#onMaxProgressUpdate duration=" + duration);
        try {
            // Records the player-reported duration on the ad's video data; any exception here is
            // ignored.
            if (mAdData != null && mAdData.getVideoData() != null) {
                mAdData.getVideoData().setVideoDuration(duration);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Progress, pause, resume, sound and start or restart events are not forwarded, so listeners
     * hear only about prepared, start, completion and error.
     */
    @Override
    public void onProgressUpdate(int duration, int currentPosition) {
        //不回调
    }


    public void onPause() {
        //不回调
    }

    public void onResume() {
        //不回调
    }

    @Override
    public void onSoundClick(boolean isMute) {
        //不回调
    }

    @Override
    public void start() {
        //不回调
    }

    @Override
    public void restart() {
        //不回调
    }


    public void destroy() {
        try {
            // Creatives that are not video banners skip both stopping playback and the destroy
            // callback; exceptions are logged.
            if (CreativeType.isVideoBanner(mAdData)) {
                stopPlay();
                if (mListener != null) {
                    mListener.onDestroy();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, TAG + "#destroy e=" + e);
        }
    }

    public List<OmidFobInfo> getAdViewFOBList() {
        List<OmidFobInfo> fobInfos = new ArrayList<>();
        // The volume icon is the only view reported, marked as a video-controls obstruction for
        // OMID measurement.
        fobInfos.add(OmidFobInfo.create(mIvVolume, OmidFob.FOB_VIDEO_CONTROLS));
        return fobInfos;
    }

    public interface OnDestroyListener {
        void onDestroy();
    }

    public interface VideoPlayListener {
        void onRenderSuccess();

        void onPlayStart();

        void onPlayDuration(int duration);

        void onComplete();

        void onError(String reason, Throwable throwable);
    }

    /**
     * 获取包装的 OMID 视频关键事件监听器
     *
     * @return 可用于跟踪视频关键事件的 OnOmidVideoKeyEventListener 实例
     * @throws IllegalStateException 当 VideoPresenter 未初始化时 抛出异常
     */
    public VideoPlayerInterface.OnOmidVideoKeyEventListener getOmidVideoKeyEventListenerWrapper() throws IllegalStateException {
        // Throws while the presenter has not been created.
        if (mVideoPresenter == null) {
            throw new IllegalStateException("VideoPresenter is not initialized");
        }
        return mVideoPresenter.getOmidVideoKeyEventListenerWrapper();
    }

    public void setOnDestroy(OnDestroyListener listener) {
        this.mListener = listener;
    }
}

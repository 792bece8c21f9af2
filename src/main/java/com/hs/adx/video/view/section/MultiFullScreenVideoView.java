/*
 * Plays a full-screen ad video inside the base media view's cover layout and reports playback,
 * volume, clicks and completion to one VideoPlayListener. The constructors inflate an overlay
 * holding a volume button into mCoverLayout. setAdData then applies the mute state, initializes
 * the controller and wires the cover click. Playback callbacks from the base class drive the
 * listener through start, percentage progress and completion, and errors are routed through the
 * completion path. isShowComplete is reset by setAdData and set on completion, after which
 * progress updates are ignored.
 */
package com.hs.adx.video.view.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.MediaStatsData;
import com.hs.adx.video.view.BaseMediaView;

public class MultiFullScreenVideoView extends BaseMediaView {
    private static final String TAG = "MultiFullScreenVideoView";

    private ImageView mIvVolume;
    private VideoPlayListener mVideoListener;

    /**
     * Set by showCompleteLayout and cleared by setAdData; while true, updateTimeWidget returns
     * early so no more progress percentages reach the listener after completion.
     */
    private boolean isShowComplete = false;

    public MultiFullScreenVideoView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Replaces whatever the cover layout holds with the inflated overlay. It must run before
     * initListener, because the volume button is looked up from this inflated view.
     */
    private void initVideoView(Context context){
        Logger.d(TAG, "#initVideoView");
        View videoView = View.inflate(context, R.layout.hs_multi_video_full_screen_layout,null);

        mIvVolume = videoView.findViewById(R.id.iv_volume);
        mCoverLayout.removeAllViews();
        mCoverLayout.addView(videoView);
        initListener();
    }

    /**
     * The app-level mute flag wins only when it is non-null and true; otherwise the ad's own flag
     * decides. For example, app null and ad false gives unmuted, app true and ad false gives
     * muted, and app false cannot unmute an ad that asks for mute. A selected volume button means
     * muted.
     */
    private void setVideoMuteStatus(boolean isMuteByAdx){
        Boolean isMuteByApp = HellaAdsSdk.getIsMute();
        boolean needMute = isMuteByAdx;
        if (isMuteByApp != null && isMuteByApp) {
            needMute = isMuteByApp;
        }

        Logger.d(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp + ",isVideoMute=" + needMute);
        if (mIvVolume == null) {
            return;
        }
        if (needMute) {
            setMuteState(true);
            mIvVolume.setSelected(true);
        } else {
            setMuteState(false);
            mIvVolume.setSelected(false);
        }

        // Shows the button here; setAdData may hide it again right after, depending on the UI
        // version.
        if(mIvVolume.getVisibility() != VISIBLE){
            mIvVolume.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mIvVolume.setOnClickListener(mSoundClickLister);
    }

    /**
     * Hit test in screen coordinates: the raw event point is compared with the button's on-screen
     * rectangle, edges included. With the button at (100, 200) and 48x48 in size, x in 100..148
     * and y in 200..248 returns true. It returns false when the button is null or any step throws.
     */
    public boolean isTouchIvVolumeView(MotionEvent ev){
        if(mIvVolume != null){
            try {
                int[] location = new int[2];
                mIvVolume.getLocationOnScreen(location);
                int tx = location[0];
                int ty = location[1];
                int ptxe = tx+mIvVolume.getWidth();
                int ptye = ty+mIvVolume.getHeight();
                float x = ev.getRawX();
                float y = ev.getRawY();
                if ((x >= tx) && (x <= ptxe) && (y >= ty) && (y <= ptye)) {
                    return true;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public void pausePlayVideo(){
        pausePlay();
    }

    public void resumePlayVideo(){
        resumePlay();
    }

    /**
     * Order matters: the mute state is applied before initController, and its exceptions are
     * swallowed so controller setup still runs. The volume button's visibility is decided last, so
     * it overrides the visibility set by setVideoMuteStatus.
     */
    public void setAdData(@NonNull AdData adData, String loadedSource, boolean isVideoMute) {
        mAdData = adData;
        isShowComplete = false;
        try {
            setVideoMuteStatus(isVideoMute);
        }catch (Exception e){
        }
        initController(loadedSource);

        if (mAdData != null) {
            mCoverLayout.setOnClickListener(v -> handleClick());
        }

        if(mIvVolume != null){
            if (UiVerUtil.isNewUiVersion(mAdData)) {
                mIvVolume.setVisibility(GONE);
            } else {
                mIvVolume.setVisibility(VISIBLE);
            }
        }

    }

    public void setVideoListener(VideoPlayListener videoListener) {
        mVideoListener = videoListener;
    }

    private void handleClick() {
        Logger.d(TAG, "click CTA");
        if (mVideoListener != null) {
            mVideoListener.onPerformClick();
        }
    }

    /**
     * Keeps the button's selected state equal to the mute state and then informs the listener.
     */
    @Override
    public void onSoundClick(boolean isMute) {
        if (mIvVolume != null) {
            mIvVolume.setSelected(isMute);
        }
        if (mVideoListener != null) {
            mVideoListener.onVolumeChange(isMute);
        }
    }

    @Override
    public void onPlayStatusStarted() {
        // Turns the base class's window-focus check on while playing; onPlayStatusCompleted turns
        // it off.
        setCheckWindowFocus(true);

        if (mVideoListener != null) {
            mVideoListener.onPlayStart();
        }
    }

    @Override
    public void onPlayStatusCompleted() {
        setCheckWindowFocus(false);
        // The listener receives onComplete first and then a final progress of 100.
        showCompleteLayout();
        if (mVideoListener != null) {
            mVideoListener.onPlayDuration(100);
        }
    }

    private void showCompleteLayout() {
        isShowComplete = true;
        mIvVolume.setVisibility(GONE);
        if (mVideoListener != null) {
            mVideoListener.onComplete();
        }
    }

    @Override
    public void onPlayStatusError(String msg,Throwable throwable) {
        Logger.d(TAG, "#onPlayStatusError reason:" + msg);
        // An error is treated as completion, so the listener still gets onComplete and progress
        // 100.
        onPlayStatusCompleted();
    }
    @Override
    public void onPlayStatusStopped() {

    }

    @Override
    public void onPlayStatusPreparing() {

    }

    @Override
    public void onPlayStatusPrepared() {

    }

    @Override
    public void onProgressUpdate(int duration, int position) {
        updateTimeWidget(duration, position);
    }

    /**
     * Progress is an integer percentage, position*100/duration. For example, duration 30000 and
     * position 7500 give 25. Only values 1..100 are forwarded, so a 0 at the start is dropped. A
     * zero duration throws ArithmeticException, which is caught and logged.
     */
    private void updateTimeWidget(int duration, int position) {
        Logger.d(TAG, "#updateTimeWidget duration=" + duration+",currentPosition =" + position);
        if (isShowComplete) {
            return;
        }
        if (mAdData == null) {
            return;
        }

        try {
            int time = position*100/duration;
            if (time > 0 && time <= 100 && mVideoListener != null) {
                mVideoListener.onPlayDuration(time);
            }
        }catch (Exception e){
            Logger.d(TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }

    }

    @Override
    public void onMaxProgressUpdate(int maxProgress) {
        try {
            if (mAdData != null && mAdData.getVideoData() != null) {
                mAdData.getVideoData().setVideoDuration(maxProgress);
            }
        }catch (Exception e){
        }
    }


    @Override
    public MediaStatsData createMediaStatsData() {
        return null;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Stops playback through the base class.
     */
    public void destroy() {
        stopPlay();
    }

    /**
     * onPlayDuration receives a percentage from 1 to 100.
     */
    public interface VideoPlayListener {

        void onVolumeChange(boolean isMute);

        void onPlayStart();

        void onComplete();

        void onPerformClick();

        void onPlayDuration(int progress);
    }

    @Override
    public void start() {

    }

    @Override
    public void restart() {

    }
}

/*
 * Owns one MediaPlayer at a time and drives it through prepare, start, pause, resume and release,
 * passing each state change to the Callback. While playing, a tick on the main looper pushes
 * progress and checks quartiles, and it reposts itself only while the player is playing. Tracker
 * urls come from a MediaStatsData obtained lazily from the Callback and kept across prepares; each
 * event's list goes to TrackUrlsHelper with the ad's AdData, and start, quartiles and completion
 * also go to AdFunnelStats. Call prepare before start: a start that arrives before preparation
 * finishes only arms an automatic start.
 */
package com.hs.adx.video.presenter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.MediaStatsData;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.omid.OmidITType;

import java.util.List;

/**
 * Plays one video with MediaPlayer for a media view: tells the view each state and the progress
 * (every {@link #PROGRESS_INTERVAL} ms), sends the video's trackers and stats at start, quartiles,
 * completion, pause, resume, mute, skip, close and error, and tells OM SDK measurement.
 */
public class VideoPresenter {
    private static final String TAG = "VideoPresenter";
    /**
     * In milliseconds; this is the postDelayed delay between progress ticks.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * What the media view hears.
     */
    public interface Callback {
        void onPlayStatusPreparing();

        void onPlayStatusPrepared();

        void onPlayStatusStarted();

        void onPlayStatusStopped();

        void onPlayStatusCompleted();

        void onPlayStatusError(String message, Throwable throwable);

        void onProgressUpdate(int duration, int current);

        void onMaxProgressUpdate(int duration);

        MediaStatsData createMediaStatsData();
    }

    private final Callback mCallback;
    private final OmidVideoKeyEventListenerWrapper mOmidListener;
    /**
     * Bound to the main looper, so ticks run on the main thread whichever thread posted them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private MediaStatsData mStatsData;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mStarted;
    private boolean mCompleted;
    private boolean mMute;
    private boolean mLoop;
    /**
     * The number of quartiles already reported, from 0 to 3; prepare resets it.
     */
    private int mReportedQuartile;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared) {
                return;
            }
            int duration = mPlayer.getDuration();
            int current = mPlayer.getCurrentPosition();
            mCallback.onProgressUpdate(duration, current);
            mOmidListener.onProgress(current, duration, mMute, mPlayer.isPlaying());
            reportQuartiles(duration, current);
            // Stops rescheduling once the player is paused, completed or stopped; start posts a
            // fresh tick.
            if (mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPresenter(Callback callback, AdData adData) {
        mCallback = callback;
        mOmidListener = new OmidVideoKeyEventListenerWrapper(adData);
    }

    public VideoPlayerInterface.OnOmidVideoKeyEventListener getOmidVideoKeyEventListenerWrapper() {
        return mOmidListener;
    }

    public void setMute(boolean mute) {
        boolean changed = mute != mMute;
        mMute = mute;
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
        // Trackers and OMID hear only a real change after the first start; earlier calls just set
        // the volume, which onPrepared applies again.
        if (changed && mStarted) {
            MediaStatsData data = statsData();
            report(mute ? data.getMuteTrackUrls() : data.getUnMuteTrackUrls());
            mOmidListener.onVolumeChange(mute ? 0f : 1f);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Prepares the source (a url or a local path); it plays once prepared when startWhenPrepared.
     */
    public void prepare(String source, boolean loop, boolean startWhenPrepared) {
        // release runs first, so the old player's ticks stop and mPrepared is false before the new
        // player begins; mStatsData is not reset.
        release();
        mLoop = loop;
        mStartWhenPrepared = startWhenPrepared;
        mCompleted = false;
        mStarted = false;
        mReportedQuartile = 0;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(loop);
        mPlayer.setOnPreparedListener(mp -> onPrepared());
        mPlayer.setOnCompletionListener(mp -> onCompleted());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            onError("media error " + what + "/" + extra, null);
            return true;
        });
        mCallback.onPlayStatusPreparing();
        try {
            mPlayer.setDataSource(source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or url fails in setDataSource and is reported the same way as a playback
            // error.
            onError("cannot play " + source, e);
        }
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        // Before preparation, start only arms mStartWhenPrepared; onPrepared then calls start
        // again.
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mPlayer.start();
        // The play and start urls and the funnel stat go out once per prepare, not on every
        // resume.
        if (!mStarted) {
            mStarted = true;
            MediaStatsData data = statsData();
            report(data.getPlayTrackUrls());
            report(data.getStartTrackUrls());
            AdFunnelStats.collectVideoStartPlay(data);
        }
        mOmidListener.onPlayStateChange(true);
        mCallback.onPlayStatusStarted();
        // Removing the tick first keeps a single tick chain when start is called while already
        // playing.
        mHandler.removeCallbacks(mProgressTick);
        mHandler.post(mProgressTick);
    }

    public void pausePlay() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            report(statsData().getPauseTrackers());
            mOmidListener.onPlayStateChange(false);
            mCallback.onPlayStatusStopped();
        }
        // Cleared even when nothing was playing, so a pause during preparation cancels the pending
        // start.
        mStartWhenPrepared = false;
    }

    public void resumePlay() {
        // After completion, nothing is resumed or reported. start itself skips the start urls here
        // because mStarted is already true.
        if (mPlayer != null && mPrepared && !mCompleted && !mPlayer.isPlaying()) {
            report(statsData().getResumeTrackers());
            start();
        }
    }

    public void stopPlay() {
        release();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void notifyOmidSkipped() {
        // Sent whether or not playback ever started.
        report(statsData().getSkipTrackUrls());
        mOmidListener.onSkipped();
    }

    public void notifyClosed() {
        report(statsData().getCloseTrackUrls());
    }

    public void notifyUserClick() {
        mOmidListener.onUserInteraction(OmidITType.OMID_CLICK);
    }

    private void onPrepared() {
        mPrepared = true;
        float volume = mMute ? 0f : 1f;
        mPlayer.setVolume(volume, volume);
        mCallback.onPlayStatusPrepared();
        mCallback.onMaxProgressUpdate(mPlayer.getDuration());
        mOmidListener.onPrepared(mPlayer.getDuration());
        if (mStartWhenPrepared) {
            start();
        }
    }

    private void onCompleted() {
        // A looping video never reports completion, and a repeated completion callback is ignored.
        if (mLoop || mCompleted) {
            return;
        }
        mCompleted = true;
        mHandler.removeCallbacks(mProgressTick);
        int duration = getDuration();
        // Passing the full duration flushes any quartiles the last tick missed, in order, before
        // the complete urls go out.
        reportQuartiles(duration, duration);
        MediaStatsData data = statsData();
        report(data.getCompleteTrackUrls());
        AdFunnelStats.collectVideoPlayEnd(data, duration, "complete");
        mOmidListener.onCompletion();
        mCallback.onPlayStatusCompleted();
    }

    private void onError(String message, Throwable throwable) {
        Logger.w(TAG, message, throwable);
        // The player is not released here; stopPlay or prepare does that.
        mHandler.removeCallbacks(mProgressTick);
        report(statsData().getErrorTrackUrls());
        mCallback.onPlayStatusError(message, throwable);
    }

    /**
     * Each quartile is reported once, in order: 25, 50, 75 percent of the duration.
     */
    private void reportQuartiles(int duration, int current) {
        if (duration <= 0) {
            return;
        }
        MediaStatsData data = statsData();
        // The long math avoids int overflow on long videos. For example, with duration 20000 and
        // current 10500, 42000 passes 20000 and 40000 but not 60000, so a jump reports 25 and then
        // 50 in the same call.
        while (mReportedQuartile < 3 && current * 4L >= (long) duration * (mReportedQuartile + 1)) {
            mReportedQuartile++;
            List<String> urls = mReportedQuartile == 1 ? data.getQuarterTrackUrls()
                    : mReportedQuartile == 2 ? data.getHalfTrackUrls() : data.getThreeQuarterUrls();
            report(urls);
            AdFunnelStats.collectVideoPlayProgress(data, mReportedQuartile * 25);
        }
    }

    private MediaStatsData statsData() {
        // The Callback is asked only once; a null answer becomes an empty MediaStatsData, so
        // callers never see null.
        if (mStatsData == null) {
            mStatsData = mCallback.createMediaStatsData();
            if (mStatsData == null) {
                mStatsData = new MediaStatsData();
            }
        }
        return mStatsData;
    }

    private void report(List<String> urls) {
        // Null or empty lists send nothing.
        if (urls != null && !urls.isEmpty()) {
            TrackUrlsHelper.reportTrack(urls, TrackType.VIDEO, statsData().getAdData());
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressTick);
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                Logger.w(TAG, "release failed", e);
            }
            mPlayer = null;
        }
        // mStarted and mCompleted keep their values until the next prepare.
        mPrepared = false;
    }
}

/*
 * Plays two video ads in sequence inside one full-screen view, then shows a combined end card for
 * both ads. Callers must call setAdDataListAndListener before initView, because initView needs the
 * top ad. Playback moves from the first video to the second when it completes (or when an
 * interstitial's first video is skipped), and from the second video to the end card. Skip,
 * bottom-bar, video and end-card clicks all go through handleClick. mCurrentPosition and
 * mSectionIndex track the current stage for click and close reporting, and an optional OMID
 * session is started in initView and finished in onDestroy.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.view.AdInfoBottomView;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.video.view.DoubleVideoEndCardSingleView;
import com.hs.adx.video.view.DoubleVideoEndCardView;
import com.hs.adx.video.view.SkipOffViewForDoubleVideo;
import com.hs.adx.video.view.adxsection.AdxMultiFullScreenVideoView;
import com.hs.omid.OmidAdSessionFactory;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidFobInfo;
import com.hs.omid.OmidITType;
import com.hs.omid.OmidNativeVideoSession;
import com.hs.omid.OmidVSRParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen ad that sequentially plays two videos.
 *
 **/
public class DoubleVideoFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "MultiVideoFullScreenAd";
    /**
     * Values of mCurrentPosition, which picks the ad (top or bottom) that clicks, labels and the
     * skip view refer to.
     */
    public static final int FIRST_VIDEO = 1;
    public static final int SECOND_VIDEO = 2;

    private Context mContext;
    private SkipOffViewForDoubleVideo mSkipOffView;
    private AdxMultiFullScreenVideoView mFullScreenVideoView;
    private AdInfoBottomView mBottomView;
    private TextView mAdIndexText;
    private ImageView mCloseImg;
    private DoubleVideoEndCardView endCardView;
    private FrameLayout mEndCardRootView;
    private ProgressBar mVideoProgressBar;
    private int mCurrentPosition;
    /**
     * True from the player's start callback until completion, skip or release; volatile because it
     * is read inside callbacks that may run off the main thread.
     */
    private volatile boolean mIsVideoShowing;
    /**
     * Kept between the two videos, so a mute choice the user made on the volume control carries
     * over to the second video.
     */
    private boolean mIsMute;
    private boolean hasRewarded;
    private List<AdData> mAdList;
    private AdData mTopAdData;
    private AdData mBottomAdData;
    private OmidNativeVideoSession mVideoSession;
    private RelativeLayout topControllerRela;
    /**
     * 1-based section counter matching getTotalSection: 1 for the first video, 2 for the second
     * video, 3 for the end card. It is passed as a string with clicks and to the player.
     */
    private int mSectionIndex = 1;

    /**
     * The list needs at least two entries: index 0 is played first and index 1 second; a shorter
     * list throws IndexOutOfBoundsException. Only the first ad goes to the base class here.
     */
    public void setAdDataListAndListener(List<AdData> adList, FullScreenAdListener listener) {
        mAdList = adList;
        mTopAdData = mAdList.get(0);
        mBottomAdData = mAdList.get(1);
        setAdDataAndListener(mTopAdData, listener);
    }

    @Override
    public int getLayoutView() {
        return R.layout.hs_multi_full_screen_vast_video;
    }

    @Override
    public int getTotalSection() {
        // Two video sections plus the end card.
        return 3;
    }

    @Override
    public void countDownStart(String villainId) {

    }

    @Override
    public void countDownOnTick(String villain) {

    }

    @Override
    public void countDownFinish() {

    }

    @Override
    public View initView(Context context, MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView");
        // Returns no view when setAdDataListAndListener has not supplied the top ad.
        if (mTopAdData == null) {
            return null;
        }
        mContext = context;
        View adView = View.inflate(context, getLayoutView(), null);
        mVideoProgressBar = adView.findViewById(R.id.video_progress);
        topControllerRela = adView.findViewById(R.id.rl_top_controller);
        ScreenUtils.setTopMargin(adView);
        mFullScreenVideoView = adView.findViewById(R.id.video_full_screen_view);
        mEndCardRootView = adView.findViewById(R.id.endCard_container_frame);
        mSkipOffView = adView.findViewById(R.id.sov_skip_off);
        mBottomView = adView.findViewById(R.id.ad_bottom_view);
        mAdIndexText = adView.findViewById(R.id.ad_index_text);
        mCloseImg = adView.findViewById(R.id.iv_close);

        // Order matters: the skip view and bottom bar are bound to the top ad before playback
        // starts, and setODVideoKEListener must follow startDefaultNativeVideoSession because it
        // does nothing while mVideoSession is null.
        mCurrentPosition = FIRST_VIDEO;
        mSkipOffView.setCurrentPosition(mCurrentPosition);
        mSkipOffView.setData(mTopAdData, mBottomAdData, mAdFormat);
        initSkipView();
        initBottomView(mTopAdData);
        startPlayVideo(mTopAdData);
        startDefaultNativeVideoSession(context, adView);
        setODVideoKEListener();

        // Renders the end card for both ads now, while the videos play, so showEndCardView only
        // has to attach it.
        previewWebViewEndCard();
        return adView;
    }

    /**
     * Preview the WebView of the EndCard of the two-video advertisement.
     */
    private void previewWebViewEndCard() {
        DoubleVideoEndCardSingleView.IDoubleEndCardClickListener clickListener = new DoubleVideoEndCardSingleView.IDoubleEndCardClickListener() {
            @Override
            public void onAdClick(String pageIndex, AdData adData, String url) {
                // The end card's page index is forwarded as the element code and its url as the
                // page index.
                handleClick(pageIndex, adData, url);
            }
        };
        if (endCardView == null) {
            endCardView = new DoubleVideoEndCardView(mContext);
        }
        endCardView.renderDoubleVideoEndCard(mTopAdData, mBottomAdData, clickListener);
    }

    private void initSkipView() {
        SkipOffViewForDoubleVideo.SkipClickListener skipClickListener = new SkipOffViewForDoubleVideo.SkipClickListener() {
            @Override
            public void videoSkipClick() {
                // Ends the player's tracking as a skip only if a video is actually playing; the
                // release below then pauses it.
                if (mFullScreenVideoView != null && mIsVideoShowing) {
                    mFullScreenVideoView.eventPlayEndByClickSkip();
                }
                releaseCurrentVideoView();
                notifyOmidSkipped();
                // The skip target depends on the format: an interstitial skipped on the first
                // video goes on to the second, while any other format skipped there, and every
                // skip on the second video, goes straight to the end card.
                if (FIRST_VIDEO == mCurrentPosition) {
                    if (AdFormat.INTERSTITIAL == mAdFormat) {
                        showSecondVideo();
                    } else {
                        showEndCardView();
                    }
                } else {
                    showEndCardView();
                }
            }

            @Override
            public void videoSkipOpenClick() {
                AdData adData;
                // Opens the ad whose video is currently on screen.
                if (mCurrentPosition == FIRST_VIDEO) {
                    adData = mTopAdData;
                } else {
                    adData = mBottomAdData;
                }
                handleClick(adData, "skip");
            }

            @Override
            public void adFinishRewarded() {
                handleRewarded();
            }
        };
        mSkipOffView.setCloseClickListener(skipClickListener);
        mSkipOffView.initSkipOffView();
    }

    /**
     * Notify Omid of user skip behavior.
     */
    private void notifyOmidSkipped() {
        try {
            if (mVideoSession != null && mFullScreenVideoView != null) {
                mFullScreenVideoView.notifyOmidSkipped();
            }
        } catch (Exception e) {
            Logger.w(TAG, "notifyOmidSkipped exception: " + e.getMessage());
        }
    }

    /**
     * Release the current video playback.
     */
    private void releaseCurrentVideoView() {
        // Pauses only while a video is playing, but always clears the progress bar and the playing
        // flag so later callbacks treat the player as stopped.
        if (mFullScreenVideoView != null) {
            if (mIsVideoShowing) {
                mFullScreenVideoView.pausePlayVideo();
                mFullScreenVideoView.setCheckWindowFocus(false);
            }
            if (mVideoProgressBar != null) {
                mVideoProgressBar.setProgress(0);
            }
            mIsVideoShowing = false;
        }
    }

    /**
     * Callback for ad reward.
     */
    private void handleRewarded() {
        // The reward is granted at most once per ad, and only for the rewarded format; repeat
        // callbacks and other formats return without effect.
        if (hasRewarded) {
            return;
        }
        if (mAdFormat != AdFormat.REWARDED_AD) {
            return;
        }
        performAdReward();
        hasRewarded = true;
        Logger.d(TAG, "#onAdRewarded");
    }

    /**
     * show EndCard View.
     */
    private void showEndCardView() {
        // Records the length of the section being left, then advances. For example, a rewarded ad
        // skipped on the first video records section one and moves from 1 to 2; after both videos,
        // showSecondVideo has already made it 2, so section two is recorded and the end card
        // becomes section 3.
        if (mSectionIndex == 1) {
            AdCloseEventHelper.setSectionOneDuration();
        } else if (mSectionIndex == 2) {
            AdCloseEventHelper.setSectionTwoDuration();
        }

        ++mSectionIndex;
        AdCloseEventHelper.setPageIndex(mSectionIndex);
        // Close delay comes from the top ad in seconds, so a value of 5 shows the close button
        // after 5000 ms; a delay of 0 still posts to the main looper.
        int millis = mTopAdData.getCloseDelay() * 1000;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdCloseEventHelper.setCloseDuration();
                mCloseImg.setVisibility(View.VISIBLE);
            }
        }, millis);
        hideVideoRelatedSource();
        if (endCardView == null) {
            endCardView = new DoubleVideoEndCardView(mContext);
        }
        mEndCardRootView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A View can have only one parent, so the end card is detached first; adding it while it
        // still has one would throw IllegalStateException.
        if (endCardView != null && endCardView.getParent() != null) {
            ((ViewGroup) endCardView.getParent()).removeView(endCardView);
        }
        mEndCardRootView.addView(endCardView, layoutParams);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSectionIndex here is the end card's own section, so the duration of that
                // section is recorded before closing.
                if (mSectionIndex == 2) {
                    AdCloseEventHelper.setSectionTwoDuration();
                } else if (mSectionIndex == 3) {
                    AdCloseEventHelper.setSectionThreeDuration();
                }
                performCloseClick();
            }
        });
    }

    /**
     * Start playing the advertisement.
     */
    private void startPlayVideo(AdData adData) {

        if (mCurrentPosition == FIRST_VIDEO) {
            mAdIndexText.setText(R.string.ad_one_of_two);
        } else {
            mAdIndexText.setText(R.string.ad_two_of_two);
        }

        String videoUrl = adData.getVideoUrl();
        // Takes the mute flag from the ad data only until the user has touched the volume control;
        // after that the user's choice is kept. A failed read leaves the previous value.
        if (!isClickVolumeUi()) {
            try {
                mIsMute = (adData.getVideoMute() == 1);
            } catch (Exception e) {
                Logger.w(TAG, "#startPlayVideo mIsMute exception=" + e);
            }
        }
        Logger.w(TAG, "#startPlayVideo url=" + videoUrl);
        // Creative type "1" marks an original video creative and "2" any other.
        String creType = CreativeType.isOriginVideo(adData) ? "1" : "2";
        mFullScreenVideoView.setAdData(adData, videoUrl, mIsMute, creType, String.valueOf(mSectionIndex));
        mFullScreenVideoView.setCheckWindowFocus(false);
        mFullScreenVideoView.setVideoListener(new AdxMultiFullScreenVideoView.VideoPlayListener() {

            @Override
            public void onPerformClick() {
                AdData data;
                // The listener reads mCurrentPosition at click time, so a click is reported
                // against whichever ad is playing then, not the one passed in.
                if (mCurrentPosition == FIRST_VIDEO) {
                    data = mTopAdData;
                } else {
                    data = mBottomAdData;
                }
                // Taps on the video count as clicks only when the ad allows full-screen clicks.
                if (data.isFullScreenClick()) {
                    handleClick(data, "video");
                }
            }

            @Override
            public void onPlayStart() {
                mIsVideoShowing = true;
            }

            @Override
            public void onPlayDuration(int playDuration) {
                if (mVideoProgressBar != null) {
                    mVideoProgressBar.setProgress(playDuration);
                }
            }

            @Override
            public void onComplete() {
                mIsVideoShowing = false;
                // Completion chains the stages: the first video leads to the second, the second to
                // the end card.
                if (FIRST_VIDEO == mCurrentPosition) {
                    showSecondVideo();
                } else {
                    showEndCardView();
                }
            }

            @Override
            public void onVolumeChange(boolean isMute) {
            }
        });
        // Playback is only started explicitly for the second video.
        if (mCurrentPosition == SECOND_VIDEO) {
            mFullScreenVideoView.setDisplayAndStartPlay();
        }
        setLeftIconAndCtaProperty(adData);
    }

    private void setLeftIconAndCtaProperty(AdData adData) {
        String iconUrl = adData.getIconUrl();
        String buttonStr = adData.getBtnText();
        // Icon type "0" means no icon; with an icon it follows the creative type ("1" original
        // video, "2" other). CTA style "3" is used when the ad has no button text, otherwise "1".
        String imgType = "0";
        if (!TextUtils.isEmpty(iconUrl)) {
            imgType = CreativeType.isOriginVideo(adData) ? "1" : "2";
        }
        String ctaStyle = "1";
        if (TextUtils.isEmpty(buttonStr)) {
            ctaStyle = "3";
        }
        mFullScreenVideoView.setPageViewForIcon(imgType, iconUrl, ctaStyle, buttonStr);
    }

    private boolean isClickVolumeUi() {
        if (mFullScreenVideoView != null) {
            // Reports whether the user has used the player's volume control; false before the
            // player view exists.
            return mFullScreenVideoView.isClickVolumeUi();
        }
        return false;
    }

    private void showSecondVideo() {

        // Section one's duration is recorded here even when reached by a skip, and the index moves
        // to 2 before the second video starts.
        mCurrentPosition = SECOND_VIDEO;
        AdCloseEventHelper.setSectionOneDuration();
        mSectionIndex++;
        mSkipOffView.setCurrentPosition(mCurrentPosition);
        if (mVideoProgressBar != null) {
            mVideoProgressBar.setProgress(0);
        }
        // Playback of the second ad is posted 50 ms later on the main looper rather than started
        // inline; the null check skips it if onDestroy has already released the player.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenVideoView != null) {
                    startPlayVideo(mBottomAdData);
                }
            }
        }, 50);
        // The skip view and bottom bar are rebound to the second ad, and its impression is
        // reported when the switch happens.
        initSkipView();
        initBottomView(mBottomAdData);
        uploadShowTracker(mBottomAdData);
    }

    /**
     * Upload Show URL for the second video.
     */
    private void uploadShowTracker(AdData adData) {
        // Impression URLs are always reported; the ADM and billing lists only when present and
        // non-empty.
        TrackUrlsHelper.reportTrack(adData.getTrackImpUrls(), TrackType.SHOW, adData);
        if (adData.getAdmTrackImpUrls() != null && !adData.getAdmTrackImpUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getAdmTrackImpUrls(), TrackType.SHOW_ADM, adData);
        }
        if (adData.getBurlsTrackImpUrls() != null && !adData.getBurlsTrackImpUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getBurlsTrackImpUrls(), TrackType.SHOW_BURL, adData);
        }
    }

    private void handleClick(AdData adData, String pageIndex) {
        // Clicks from the skip view, video and bottom bar carry an empty element code.
        handleClick("", adData,  pageIndex);
    }

    private void handleClick(String eleCode, AdData adData, String pageIndex) {
        // Makes the clicked ad current, so the base class reports the click for that ad rather
        // than the one set at start. The last argument is "1" when the ad allows full-screen
        // clicks, otherwise "0".
        mAdData = adData;
        performFullScreenAdClick(eleCode, pageIndex, getEndCardType(), "", String.valueOf(mSectionIndex), adData.isFullScreenClick() ? "1" : "0");
        notifyOmidUserInteraction();
    }

    private void initBottomView(AdData adData) {
        mBottomView.setAdData(adData);
        mBottomView.setOnDoubleAdClickListener(new AdInfoBottomView.OnDoubleVideoJumpClickListener() {
            @Override
            public void onClick(AdData adData, String pageIndex) {
                handleClick(adData, pageIndex);
            }
        });
    }

    private void hideVideoRelatedSource() {
        // Hides every video-stage control so only the end card and, after the delay, the close
        // button remain.
        topControllerRela.setVisibility(View.GONE);
        mAdIndexText.setVisibility(View.GONE);
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.setVisibility(View.GONE);
        }
        if (mBottomView != null) {
            mBottomView.hideIconAndBtn();
        }
        if (mVideoProgressBar != null) {
            mVideoProgressBar.setVisibility(View.GONE);
        }
        mSkipOffView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The player is released and nulled, which stops a pending second-video start from
        // running; timers, the end card and the OMID session are then torn down.
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.destroy();
            mFullScreenVideoView = null;
        }
        if (mSkipOffView != null) {
            mSkipOffView.cancelCountTimeHandler();
        }
        if (endCardView != null) {
            endCardView.onDestroy();
        }
        finishOmidSession();
        mBottomView = null;
        mVideoProgressBar = null;
    }

    @Override
    public void onResume() {
        // Resumes the player and the skip countdown together so they stay in step; onPause pauses
        // both.
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onResume();
        }
        if (mSkipOffView != null) {
            mSkipOffView.resumeCountDownTimer();
        }
    }

    @Override
    public void onPause() {
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onPause();
        }
        if (mSkipOffView != null) {
            mSkipOffView.pauseCountDownTimer();
        }
    }

    private void startDefaultNativeVideoSession(@NonNull Context context, View adContainer) {
        try {
            // Runs only when the current ad enables the OM SDK. Each verification resource becomes
            // an OmidVSRParam; with none, the session is created with an empty list. Any failure
            // is logged and leaves mVideoSession null, which turns off the other OMID calls.
            if ((mAdData != null) && mAdData.isOpenOmSdk()) {
                List<OmidVerificationResource> omidVrs = mAdData.getOmidVrs();
                List<OmidVSRParam> omidVsrParams = new ArrayList<>();
                if (!omidVrs.isEmpty()) {
                    for (OmidVerificationResource omidVR : omidVrs) {
                        OmidVSRParam omidVSRParam = new OmidVSRParam(omidVR.getVerificationParameters(), omidVR.getVendorKey(), omidVR.getJavaScriptResource());
                        omidVsrParams.add(omidVSRParam);
                    }
                }
                mVideoSession = OmidAdSessionFactory.createDefaultNativeVideoAdSession(context, omidVsrParams);
                mVideoSession.setOmidFobList(createFOBList());
                mVideoSession.start(adContainer);
            }
        } catch (Exception e) {
            Logger.w(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
    }

    private void setODVideoKEListener() {
        try {
            // Feeds the player's key events (such as skip and clicks) into the OMID session
            // through the player's wrapper.
            if (mFullScreenVideoView != null && mVideoSession != null) {
                mFullScreenVideoView.getOmidVideoKeyEventListenerWrapper()
                        .setODVideoKEListener(mVideoSession.getODVideoKEListener());
            }
        } catch (Exception e) {
            Logger.w(TAG, "setODVideoKEListener exception: " + e.getMessage());
        }
    }

    private List<OmidFobInfo> createFOBList() {
        List<OmidFobInfo> fobList = new ArrayList<>();
        // The bottom bar is declared as an "other" friendly obstruction and the progress bar as a
        // video control, followed by the player's own obstructions.
        OmidFobInfo adWrapper = OmidFobInfo.create(mBottomView, OmidFob.FOB_OTHER);
        fobList.add(adWrapper);

        OmidFobInfo videoCtrlFriendlyObstruction = OmidFobInfo.create(mVideoProgressBar, OmidFob.FOB_VIDEO_CONTROLS);
        fobList.add(videoCtrlFriendlyObstruction);

        if (mFullScreenVideoView != null) {
            List<OmidFobInfo> videoSdkFobs = mFullScreenVideoView.getAdViewFOBList();
            fobList.addAll(videoSdkFobs);
        }
        return fobList;
    }

    private void notifyOmidUserInteraction() {
        // Reported as an OMID click only when both the player and a session exist and the player
        // provides a key event listener.
        if (mFullScreenVideoView != null && mVideoSession != null) {
            VideoPlayerInterface.OnOmidVideoKeyEventListener onOmidVideoKeyEventListener
                    = mFullScreenVideoView.getOmidVideoKeyEventListenerWrapper();
            if (onOmidVideoKeyEventListener == null) {
                return;
            }
            onOmidVideoKeyEventListener.onUserInteraction(OmidITType.OMID_CLICK);
        }
    }

    /**
     * Finish Omid sdk session.
     */
    private void finishOmidSession() {
        try {
            if (mVideoSession != null) {
                // Obstructions are removed before the session finishes; nulling the field makes
                // later calls do nothing.
                mVideoSession.removeAllFriendlyObstructions();
                mVideoSession.finish();
                mVideoSession = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }
}

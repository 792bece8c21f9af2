/*
 * Builds the full-screen view for a video ad: a FullScreenVideoView placed in the layout's
 * container, a bottom info bar and a progress bar. Player events come back through a VideoListener
 * into the base class's close, reward and click reporting. Showing an end card or playable hides
 * the bottom icon, button and progress bar. initView creates the views first, then starts an OMID
 * native video session whose obstruction list reads those views, then links the player's key-event
 * wrapper to that session.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.view.AdInfoBottomView;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.adx.video.view.VideoListener;
import com.hs.omid.OmidAdSession;
import com.hs.omid.OmidAdSessionFactory;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidFobInfo;
import com.hs.omid.OmidITType;
import com.hs.omid.OmidNativeVideoSession;
import com.hs.omid.OmidVSRParam;

import java.util.ArrayList;
import java.util.List;

public class VideoFullScreenAd extends AbsBaseFullScreenAd {
    private static final String TAG = "Hella.Full.Video";

    private FullScreenVideoView mFullScreenVideoView;
    private AdInfoBottomView mBottomView;
    private ProgressBar mVideoProgressBar;
    /**
     * Null when OM SDK is off or session setup threw before assignment; the methods that use it
     * return early in that case.
     */
    private OmidNativeVideoSession mVideoSession;

    @Override
    public int getLayoutView() {
        return R.layout.hs_full_screen_vast_video;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView webView) {
        Logger.d(TAG, "#initView");
        // No view is built without ad data.
        if (getAdData() == null) {
            return null;
        }

        View view = View.inflate(context, getLayoutView(), null);
        mVideoProgressBar = view.findViewById(R.id.video_progress);
        mFullScreenVideoView = new FullScreenVideoView(context, mAdFormat);
        mFullScreenVideoView.setAdData(getAdData());
        mFullScreenVideoView.setCheckWindowFocus(false);
        mFullScreenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onFinish() {
                performCloseClick();
            }

            @Override
            public void onAdRewarded() {
                performAdReward();
            }

            @Override
            public void onPerformClick(String endCardUrl, String element, String ctaButton, String sectionIndex) {
                // Each player click is reported with the current end-card type and the
                // full-screen-click flag as "1" or "0", then passed to OMID as a click
                // interaction.
                performFullScreenAdClick(endCardUrl, element, getEndCardType(), ctaButton, sectionIndex, mAdData.isFullScreenClick() ? "1" : "0");
                notifyOmidUserInteraction();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void showEndCard() {
                hideVideoRelatedSource();
            }

            @Override
            public void showPlayableAd() {
                hideVideoRelatedSource();
            }

            @Override
            public void onPlayDuration(int milliseconds) {
                // Progress is set in milliseconds and only while the bar is shown, so updates stop
                // once it is GONE, as in the new UI or after an end card.
                if (mVideoProgressBar != null && mVideoProgressBar.isShown()) {
                    mVideoProgressBar.setProgress(milliseconds);
                }
            }
        });

        // The new UI sets the player's own top_margin view to 12 dp if the player contains one;
        // the older UI applies the ScreenUtils top margin to the whole player.
        if (UiVerUtil.isNewUiVersion(mAdData)) {
             View topMargin = mFullScreenVideoView.findViewById(R.id.top_margin);
             if(topMargin != null){
                 ScreenUtils.setViewHeight(topMargin,ScreenUtils.dp2px(12));
             }
        } else {
            ScreenUtils.setTopMargin(mFullScreenVideoView);
        }
        FrameLayout container = view.findViewById(R.id.ad_container);
        // The container is cleared and the player is detached from any earlier parent, because
        // Android throws when a view that still has a parent is added.
        container.removeAllViews();
        FrameLayout.LayoutParams mMediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mFullScreenVideoView.getParent() != null) {
            ((ViewGroup) mFullScreenVideoView.getParent()).removeView(mFullScreenVideoView);
        }
        container.addView(mFullScreenVideoView, mMediaParams);
        // The bottom bar and the progress-bar visibility must be settled before the OMID session
        // starts, since createFOBList reads mBottomView and mVideoProgressBar.
        initBottomView(view);
        if (mVideoProgressBar != null) {
            if (UiVerUtil.isNewUiVersion(mAdData)) {
                mVideoProgressBar.setVisibility(View.GONE);
            } else {
                mVideoProgressBar.setVisibility(View.VISIBLE);
            }
        }
        startDefaultNativeVideoSession(context, view);
        // The key-event link needs mVideoSession, so it has to follow session creation.
        setODVideoKEListener();
        return view;
    }

    @Override
    public int getTotalSection() {
        // Two sections, or three when the ad has a double end card.
        return mAdData != null && mAdData.isVastDoubleEndCard() ? 3 : 2;
    }

    private void initBottomView(View view) {
        mBottomView = view.findViewById(R.id.ad_bottom_view);
        mBottomView.setAdData(getAdData());
        mBottomView.setOnAdClickListener(new AdInfoBottomView.OnJumpClickListener() {
            @Override
            public void onClick(String clickElement) {
                // Bottom-bar clicks are reported with the tapped element and end-card type, and
                // they also count as an OMID click interaction.
                performFullScreenAdClick(clickElement, getEndCardType(), "", "1", mAdData.isFullScreenClick() ? "1" : "0");
                notifyOmidUserInteraction();
            }
        });
    }


    /**
     * Called both for an end card and for a playable ad.
     */
    private void hideVideoRelatedSource() {
        if (mBottomView != null) {
            mBottomView.hideIconAndBtn();
        }
        if (mVideoProgressBar != null) {
            mVideoProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the player makes any later onPause or onResume do nothing.
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.destroy();
            mFullScreenVideoView = null;
        }
        finishOmidSession();
        mBottomView = null;
        mVideoProgressBar = null;
    }

    /**
     * Returns without a session when there is no ad data or OM SDK is off. The obstruction list is
     * attached before start(parentView). An exception after creation leaves mVideoSession set, so
     * finishOmidSession still runs on it.
     */
    private void startDefaultNativeVideoSession(@NonNull Context context, View parentView) {
        try {
            if (mAdData == null || !mAdData.isOpenOmSdk()) {
                return;
            }
            List<OmidVerificationResource> vrList = mAdData.getOmidVrs();
            List<OmidVSRParam> omidVSRParams = new ArrayList<>();
            if (!vrList.isEmpty()) {
                for (OmidVerificationResource vr : vrList) {
                    omidVSRParams.add(new OmidVSRParam(vr.getVerificationParameters(), vr.getVendorKey(), vr.getJavaScriptResource()));
                }
            }
            mVideoSession = OmidAdSessionFactory.createDefaultNativeVideoAdSession(context, omidVSRParams);
            mVideoSession.setOmidFobList(createFOBList());
            mVideoSession.start(parentView);
        } catch (Exception e) {
            Logger.w(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
    }

    private void setODVideoKEListener() {
        try {
            if (mFullScreenVideoView == null || mVideoSession == null) {
                return;
            }
            mFullScreenVideoView.getOmidVideoKeyEventListenerWrapper()
                    .setODVideoKEListener(mVideoSession.getODVideoKEListener());
        } catch (Exception e) {
            Logger.w(TAG, "setODVideoKEListener exception: " + e.getMessage());
        }
    }

    /**
     * The bottom bar and progress bar are registered whatever their visibility, followed by the
     * player's own obstructions. The list is built once, when the session starts.
     */
    private List<OmidFobInfo> createFOBList() {
        List<OmidFobInfo> omidFobInfos = new ArrayList<>();

        omidFobInfos.add(OmidFobInfo.create(mBottomView, OmidFob.FOB_OTHER));
        omidFobInfos.add(OmidFobInfo.create(mVideoProgressBar, OmidFob.FOB_VIDEO_CONTROLS));

        if (mFullScreenVideoView != null) {
            omidFobInfos.addAll(mFullScreenVideoView.getAdViewFOBList());
        }
        return omidFobInfos;
    }

    private void notifyOmidUserInteraction() {
        // Does nothing without a player, a session or a key-event wrapper.
        if (mFullScreenVideoView == null || mVideoSession == null) {
            return;
        }
        VideoPlayerInterface.OnOmidVideoKeyEventListener omidVideoKeyEventListenerWrapper = mFullScreenVideoView.getOmidVideoKeyEventListenerWrapper();
        if (omidVideoKeyEventListenerWrapper == null) return;
        omidVideoKeyEventListenerWrapper.onUserInteraction(OmidITType.OMID_CLICK);
    }

    private void finishOmidSession() {
        try {
            // Obstructions are removed before finishing, and the field is nulled so a repeat call
            // does nothing.
            if (mVideoSession != null) {
                mVideoSession.removeAllFriendlyObstructions();
                mVideoSession.finish();
                mVideoSession = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    /**
     * Countdown callbacks are not used here; closing comes from the player's onFinish through the
     * video listener.
     */
    @Override
    public void countDownStart(String tag) {

    }

    @Override
    public void countDownOnTick(String tag) {
    }

    @Override
    public void countDownFinish() {
    }
}

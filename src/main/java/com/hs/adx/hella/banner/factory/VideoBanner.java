/*
 * Builds a video banner: it inflates a native layout, fills the icon and texts from the ad data,
 * adds the layout centred in the AdView, reports success and starts the video player inside it.
 * When the ad data enables the OM SDK, an OMID native video session is started on the container,
 * fed the player's friendly obstructions and key-event wrapper, and finished when the player is
 * destroyed. The touch listener records where and when the container was pressed, and the click
 * listener reports the click with the time since that press and forwards an OMID click. Missing ad
 * data, an empty video URL or an exception while building report a condition error.
 */
package com.hs.adx.hella.banner.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.AdView;
import com.hs.adx.hella.internal.VideoData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.omid.OmidAdSessionFactory;
import com.hs.omid.OmidFobInfo;
import com.hs.omid.OmidITType;
import com.hs.omid.OmidNativeVideoSession;
import com.hs.omid.OmidVSRParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的Banner view
 */
public class VideoBanner extends BaseHellaBanner {
    private static final String TAG = "VideoBanner";
    /**
     * Position of the latest ACTION_DOWN in the container's own pixels, sent as an "x,y" string
     * with both the press stats and the click report.
     */
    private int clickX, clickY;
    /**
     * The container count grows on every press; the ad click count grows only on a click and is
     * pre-incremented, so the first click reports 1.
     */
    private int mContainerClickCount, mAdClickCount;
    /**
     * Wall-clock millis of the latest press; it stays 0 until the first press, which the click
     * listener turns into a duration of -1.
     */
    private long mLastClickTS;
    private BannerMediaVideoView bannerMediaVideoView;//banner 视频

    // OpenMeasurement (OMID)
    private OmidNativeVideoSession mVideoSession;

    @Override
    public void loadBanner(Context context, AdSize adSize, AdView adView, boolean transparent) {
        // mAdData is set by the base class; without it nothing is inflated and the failure is
        // reported at once.
        if (mAdData == null) {
            Logger.d(TAG, "#loadBanner : no adData");
            onLoadFailed();
            return;
        }
        loadVideoView(context, adSize, adView);
    }

    private void loadVideoView(@NonNull Context context, AdSize displaySize, AdView adView) {
        try {
            // A video banner has nothing to play without a URL, so it fails before any view work.
            if (TextUtils.isEmpty(mAdData.getVideoUrl())) {
                onLoadFailed();
                return;
            }

            int layoutId = R.layout.hs_banner_native_layout;
            // Inflated with no parent, so the root's layout params are not applied; sizing comes
            // from the params passed to addView below.
            final ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            ImageView bannerIcon = container.findViewById(R.id.banner_icon);
            TextView bannerTitle = container.findViewById(R.id.banner_title);
            TextView bannerDesc = container.findViewById(R.id.banner_desc);
            TextView bannerExtInfo = container.findViewById(R.id.banner_ext_info);

            ImageView bannerImg = container.findViewById(R.id.banner_img);
            bannerMediaVideoView = container.findViewById(R.id.video_ad_cover);
            TextView bannerBtn = container.findViewById(R.id.banner_btn_text);

            if (bannerIcon != null) {
                if (!TextUtils.isEmpty(mAdData.getIconUrl())) {
                    HsImageLoader.getInstance().loadRoundCornerImageUrl(context, mAdData.getIconUrl(), bannerIcon, R.drawable.icon_banner_default_img, 5, null);
                }else{
                    bannerIcon.setImageResource(R.drawable.icon_banner_default_img);
                }
            }

            // Empty title, description or extra info are set to GONE so the remaining views take
            // their space.
            if (!TextUtils.isEmpty(mAdData.getTitle())) {
                bannerTitle.setText(mAdData.getTitle());
            } else {
                bannerTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAdData.getDesc())) {
                bannerDesc.setText(mAdData.getDesc());
            } else {
                bannerDesc.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
                bannerExtInfo.setText(mAdData.getExtInfo());
            } else {
                bannerExtInfo.setVisibility(View.GONE);
            }

            // An empty button text keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(mAdData.getBtnText())) {
                bannerBtn.setText(mAdData.getBtnText());
            }

            // Clears any earlier banner so a reload does not stack views in the AdView.
            adView.removeAllViews();
            // AdSize is in dp; for example 320x50 dp at a density of 2 gives a 640x100 px
            // container.
            int w = ScreenUtils.dp2px(displaySize.getWidth());
            int h = ScreenUtils.dp2px(displaySize.getHeight());

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.gravity = Gravity.CENTER;
            adView.addView(container, lp);

            // The touch listener returns false, so the same gesture still reaches the click
            // listener.
            container.setOnTouchListener(mTouchClickListener);
            container.setOnClickListener(mClickListener);

            // The static image is hidden because the video takes its place.
            if (bannerImg != null) {
                bannerImg.setVisibility(View.GONE);
            }
            bannerMediaVideoView.setVisibility(View.VISIBLE);
            bannerMediaVideoView.setAdData(mAdData, mAdData.getVideoUrl(), true);
            bannerMediaVideoView.setCheckWindowFocus(false);

            VideoData videoData = mAdData.getVideoData();
            if (videoData != null) {
                int videoWidth = (int) videoData.getWidth();
                int videoHeight = (int) videoData.getHeight();
                Logger.d(TAG, "showVideoBySize videoWidth =" + videoWidth + ",videoHeight=" + videoHeight);
                // Keeps the video's aspect ratio at a fixed height of 50 dp: a 1280x720 video at
                // density 2 gives height 100 px and width 1280*100/720 = 177 px. The cast needs
                // the video view's parent to be a LinearLayout; a different parent throws and is
                // caught below as a load failure.
                if (videoWidth > 0 && videoHeight > 0) {
                    int videoShowHeight = ScreenUtils.dp2px(50);
                    int videoShowWidth = videoWidth * videoShowHeight / videoHeight;

                    LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) bannerMediaVideoView.getLayoutParams();
                    videoParams.width = videoShowWidth;
                    bannerMediaVideoView.setLayoutParams(videoParams);
                    Logger.d(TAG, "showVideoBySize videoShowWidth =" + videoShowWidth + ",videoShowHeight=" + videoShowHeight);
                }
            }

            // Success is reported before the play callbacks and the measurement session are
            // attached.
            onLoadSuccess(container);

            bannerMediaVideoView.setVideoListener(new BannerMediaVideoView.VideoPlayListener() {
                @Override
                public void onRenderSuccess() {
                    Logger.d(TAG, "onRenderSuccess");
                }

                @Override
                public void onPlayStart() {
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "video onPlayStart");
                    }
                }

                @Override
                public void onPlayDuration(int sec) {
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "video onPlayDuration =" + sec);
                    }
                }

                @Override
                public void onComplete() {
                    Logger.d(TAG, "video onComplete");
                }

                @Override
                public void onError(String code, Throwable throwable) {
                    Logger.d(TAG, "onError reason=" + code);
                }
            });

            // The session must start before setODVideoKEListener, which does nothing while
            // mVideoSession is null.
            startDefaultNativeVideoSession(context, container);
            setODVideoKEListener();
        } catch (Exception exception) {
            Logger.w(TAG, "#loadVideoView exception=" + exception);
            onLoadFailed();
        }
    }

    /**
     * 初始化默认的omid 视频会话，并关联到 adview
     *
     * @param container
     */
    private void startDefaultNativeVideoSession(@NonNull Context context, View container) {
        // Creates the OMID session from the ad's verification resources, hands it the player's
        // obstructions, starts it on the container and ties its end to the player's destroy
        // callback.
        try {
            // With OM disabled no session is made, so the later OMID helpers all return early.
            if (mAdData == null || !mAdData.isOpenOmSdk()) {
                return;
            }
            List<OmidVerificationResource> omidVerificationResourceList = mAdData.getOmidVrs();
            List<OmidVSRParam> vsrList = new ArrayList<>();
            if (!omidVerificationResourceList.isEmpty()) {
                // Each verification resource becomes one OmidVSRParam carrying its parameters,
                // vendor key and JavaScript resource.
                for (OmidVerificationResource resource : omidVerificationResourceList) {
                    OmidVSRParam vsr = new OmidVSRParam(resource.getVerificationParameters(), resource.getVendorKey(), resource.getJavaScriptResource());
                    vsrList.add(vsr);
                }
            }
            mVideoSession = OmidAdSessionFactory.createDefaultNativeVideoAdSession(context, vsrList);
            mVideoSession.setOmidFobList(createFOBList());
            mVideoSession.start(container);
            // Finishing the session is left to the player's destroy callback, so measurement ends
            // when the video view is destroyed.
            bannerMediaVideoView.setOnDestroy(this::finishOmidSession);
        } catch (Exception exception) {
            // Errors are only logged; the banner stays shown without measurement.
            Logger.w(TAG, "startDefaultNativeVideoSession exception =" + exception.getMessage());
        }
    }

    /**
     * Collects the video view's friendly obstruction list into a new list, or returns an empty
     * list when there is no video view.
     */
    private List<OmidFobInfo> createFOBList() {
        List<OmidFobInfo> fobInfoList = new ArrayList<>();
        if (bannerMediaVideoView != null) {
            fobInfoList.addAll(bannerMediaVideoView.getAdViewFOBList());
        }
        return fobInfoList;
    }

    /**
     * Routes the player's key events into the session's listener, so player events reach the
     * measurement session.
     */
    private void setODVideoKEListener() {
        if (bannerMediaVideoView == null || mVideoSession == null) {
            return;
        }
        try {
            bannerMediaVideoView.getOmidVideoKeyEventListenerWrapper().setODVideoKEListener(mVideoSession.getODVideoKEListener());
        } catch (Exception e) {
            Logger.w(TAG, "setODVideoKEListener exception: " + e.getMessage());
        }
    }


    /**
     * Reports a click to measurement as OMID_CLICK through the player's wrapper; it does nothing
     * without a session or wrapper.
     */
    private void notifyOmidUserInteraction() {
        if (bannerMediaVideoView == null || mVideoSession == null) {
            return;
        }
        VideoPlayerInterface.OnOmidVideoKeyEventListener listener = bannerMediaVideoView.getOmidVideoKeyEventListenerWrapper();
        if (listener == null) {
            return;
        }
        listener.onUserInteraction(OmidITType.OMID_CLICK);
    }

    /**
     * Removes obstructions, finishes the session and clears the field, so a second call and the
     * other helpers do nothing afterwards.
     */
    private void finishOmidSession() {
        // OpenMeasurement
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

    /**
     * Only ACTION_DOWN is recorded, and returning false lets the view go on to handle the event.
     */
    private final View.OnTouchListener mTouchClickListener = new View.OnTouchListener() {
        @Override

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) motionEvent.getX();
                clickY = (int) motionEvent.getY();
                mContainerClickCount++;

                mLastClickTS = System.currentTimeMillis();

                AdFunnelStats.collectAdContainerClick(mAdData, clickX + "," + clickY, mContainerClickCount);

                Logger.d(TAG, "onTouch " + clickX + "," + clickY + ",mClickCount=" + mContainerClickCount);
            }
            return false;
        }
    };
    private final View.OnClickListener mClickListener = v -> {
        // Time from the last press to the click, e.g. a press at 1000 ms and a click at 1150 ms
        // gives 150; with no press yet it is -1.
        int duration = (int) (mLastClickTS == 0 ? -1L : (System.currentTimeMillis() - mLastClickTS));
        performNativeBannerAdClick(++mAdClickCount, clickX + "," + clickY,
                duration,
                "1");
        notifyOmidUserInteraction();
    };


    /**
     * Every load failure in this class uses the same condition error.
     */
    private void onLoadFailed() {
        if (getAdListener() != null) {
            getAdListener().onAdBannerFailed(AdError.DIS_CONDITION_ERROR);
        }
    }

    /**
     * Receives the inflated container, not the AdView, as the success view.
     */
    private void onLoadSuccess(View adView) {
        if (getAdListener() != null) {
            getAdListener().onAdBannerSuccess(adView);
        }
    }
}

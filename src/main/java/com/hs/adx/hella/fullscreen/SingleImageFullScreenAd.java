/*
 * Builds the full-screen view for an ad that shows one network image with a call-to-action button,
 * optional extra-info text and a close icon. initView inflates the layout, wires the click
 * listeners, then starts the image load and an OMID display session, in that order. The load
 * callback later sizes the image, inserts it and moves the button into the space below it.
 * Countdown callbacks keep the close icon hidden until the countdown ends, and onDestroy finishes
 * the measurement session held in a field.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.OmidVerificationResource;
import com.hs.omid.IOmidEvents;
import com.hs.omid.IOmidSession;
import com.hs.omid.OmidAdSessionFactory;
import com.hs.omid.OmidFob;
import com.hs.omid.OmidVSRParam;

import java.util.ArrayList;
import java.util.List;

public class SingleImageFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "Hella.Full.SingleImage";

    private RelativeLayout mRootRela;
    private RelativeLayout bottomRootRela;
    private Button mViewMoreBtn;
    private TextView mTvExtInfo;
    private ImageView mCloseImg;
    /**
     * Stays null when OM SDK is off for this ad or session creation threw; every later use checks
     * for null first.
     */
    @Nullable
    private IOmidSession omidSession;

    @Override
    public int getLayoutView() {
        return R.layout.hs_full_screen_image_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView webView) {
        Logger.d(TAG, "#initView");
        if (mAdData == null) {
            return null;
        }
        View view = View.inflate(context, getLayoutView(), null);

        mRootRela = view.findViewById(R.id.root_rela);
        bottomRootRela = view.findViewById(R.id.bottom_root_rela);
        FrameLayout container = view.findViewById(R.id.fl_foreground);
        mCloseImg = view.findViewById(R.id.iv_close);
        initBtnView(view);
        ScreenUtils.setTopMargin(view);
        // Taps on the blank root area count as ad clicks only when the ad data enables full-screen
        // clicks; otherwise the root gets no listener.
        if (mAdData != null && mAdData.isFullScreenClick()) {
            mRootRela.setOnClickListener(new OnClickListener("empty_view"));
        }
        mViewMoreBtn.setOnClickListener(new OnClickListener("ctaButton"));
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Section one's duration is recorded before the close is performed.
                AdCloseEventHelper.setSectionOneDuration();
                performCloseClick();
            }
        });

        // A single-image ad has one page, which matches getTotalSection returning 1.
        AdCloseEventHelper.setPageIndex(1);
        addImage(container, container.getContext());
        createOmidSession(context);
        startOmidSession(container, mViewMoreBtn, mCloseImg, bottomRootRela);
        return view;
    }

    /**
     * Must run before mViewMoreBtn gets its listener in initView, because this is where that field
     * is assigned. An empty button text or extra-info text leaves the layout's default text in
     * place.
     */
    private void initBtnView(View view) {
        mViewMoreBtn = view.findViewById(R.id.view_more_bottom_btn);
        String btnText = mAdData.getBtnText();
        if (!TextUtils.isEmpty(btnText)) {
            mViewMoreBtn.setText(btnText);
        }

        mTvExtInfo = view.findViewById(R.id.ad_extra_info_txt);
        if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
            mTvExtInfo.setText(mAdData.getExtInfo());
        }
    }

    /**
     * Reports a click tagged with the element name given at construction. The last argument is "1"
     * when the ad data enables full-screen clicks and "0" otherwise, and it is read at click time,
     * not when the listener is made.
     */
    public class OnClickListener implements View.OnClickListener {
        private final String mClickElement;

        public OnClickListener(String clickElement) {
            this.mClickElement = clickElement;
        }

        @Override
        public void onClick(View v) {
            performFullScreenAdClick(mClickElement, "", "", "1", mAdData.isFullScreenClick() ? "1" : "0");
        }
    }

    /**
     * The ImageView is created and given its click listener at once, but it only joins the
     * container inside the load callback, so nothing appears if loading fails. An exception thrown
     * while starting the load is logged and swallowed.
     */
    private void addImage(final FrameLayout container, final Context context) {
        try {
            String imgUrl = mAdData.getImageUrl();
            Logger.d(TAG, "imageUrl = " + imgUrl);
            final ImageView imageView = new ImageView(context);
            HsImageLoader.getInstance().loadImageWithSizeCallback(context, imgUrl, new HsImageLoader.OnLoadedImgAndSizeListener() {
                @Override
                public void onImageSizeAvailable(int width, int height, @NonNull Bitmap bitmap) {
                    Logger.d(TAG, "width =" + width + ",height =" + height);
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    int screenHeight = ScreenUtils.getScreenHeight(context);

                    double imgRatio = (double) width / (double) height;
                    double screenRatio = (double) screenWidth / (double) screenHeight;
                    // An image wider in ratio than the screen is fitted whole, and a taller or
                    // equal one is cropped to fill. For example, a 1000x500 image on a 1080x2340
                    // screen has ratios 2.0 and 0.46, so FIT_CENTER is used.
                    if (imgRatio > screenRatio) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    // This is the height the image would have at full screen width, capped at the
                    // screen height; for 1000x500 on a 1080 px width it is 500*1080/1000 = 540 px.
                    int imgHeight = height * screenWidth / width;
                    if (imgHeight > screenHeight) {
                        imgHeight = screenHeight;
                    }
                    FrameLayout.LayoutParams mMediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
                    mMediaParams.gravity = Gravity.CENTER;
                    // Detaching first lets the same view be added again if the callback fires more
                    // than once. Index 0 keeps the image beneath the container's other children.
                    if (imageView.getParent() != null) {
                        ((ViewGroup) imageView.getParent()).removeView(imageView);
                    }
                    container.addView(imageView, 0, mMediaParams);
                    imageView.setImageBitmap(bitmap);

                    // Place the button in the space below the centered image when it fits, otherwise use a fixed margin
                    int viewMoreBtnDefaultMarginBottom = ScreenUtils.dp2px(89);
                    int viewMoreBtnHeight = ScreenUtils.dp2px(46);
                    // margin is the empty space above and below the centered image. With a 2340 px
                    // screen and a 540 px image, margin = 1170 - 270 = 900. If the dp values come
                    // to 267, 138 and 78 px, then 900 - 267 > 138, so the bottom margin is 900 -
                    // 78 - 138 = 684 px; otherwise the fixed 63 dp is used.
                    int margin = screenHeight / 2 - imgHeight / 2;
                    int adjustMarginBottom;
                    if (margin - viewMoreBtnDefaultMarginBottom > viewMoreBtnHeight) {
                        adjustMarginBottom = margin - ScreenUtils.dp2px(26) - viewMoreBtnHeight;
                    } else {
                        adjustMarginBottom = ScreenUtils.dp2px(63);
                    }
                    Logger.d(TAG, "btnMarginBottom = " + adjustMarginBottom);

                    // Copies the button's current params and adds the bottom and horizontal-center
                    // rules again, so only the bottom margin changes.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mViewMoreBtn.getLayoutParams());
                    layoutParams.bottomMargin = adjustMarginBottom;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mViewMoreBtn.setLayoutParams(layoutParams);
                }

                @Override
                public void onNetImageLoadFailed() {
                    // On failure the image is never added and the button keeps its layout
                    // position.
                    Logger.w(TAG, "onNetImageLoadFailed ");
                }
            });
            imageView.setOnClickListener(new OnClickListener("pic"));
        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    @Override
    public void countDownStart(String tag) {
        // The close icon stays hidden while the countdown runs.
        mCloseImg.setVisibility(View.GONE);
    }

    @Override
    public void countDownOnTick(String tag) {
    }

    @Override
    public void countDownFinish() {
        // The close duration is recorded at the moment the icon becomes available.
        AdCloseEventHelper.setCloseDuration();
        mCloseImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (mCloseImg != null) {
            mCloseImg.setBackground(null);
            mCloseImg = null;
        }
        finishAdxSession();
    }

    @Override
    public int getTotalSection() {
        return 1;
    }

    /**
     * Runs only when the ad enables OM SDK. Each verification resource becomes an OmidVSRParam,
     * and a native display session is created from the list, which may be empty. On an exception
     * the field stays null, so startOmidSession only logs and returns.
     */
    private void createOmidSession(@NonNull Context context) {
        if (mAdData != null && mAdData.isOpenOmSdk()) {
            try {
                List<OmidVSRParam> fullScreenParam = new ArrayList<>();
                List<OmidVerificationResource> vrList = mAdData.getOmidVrs();
                if (!vrList.isEmpty()) {
                    for (OmidVerificationResource vr : vrList) {
                        fullScreenParam.add(new OmidVSRParam(vr.getVerificationParameters(), vr.getVendorKey(), vr.getJavaScriptResource()));
                    }
                }
                omidSession = OmidAdSessionFactory.createNativeDisplayAdSession(context, fullScreenParam);
            } catch (Exception e) {
                Logger.w(TAG, "createHtmlBannerSession fail e=" + e.getMessage());
            }
        }
    }

    /**
     * Registers the image container as the measured view. Each given view becomes a friendly
     * obstruction only if it is visible at this moment, so a view hidden now is left out. The
     * session is started before the load and impression events are sent, and the impression is
     * signaled as soon as this runs from initView.
     */
    private void startOmidSession(@NonNull FrameLayout container, @Nullable Button secondaryBtn, @Nullable ImageView closeImg, @Nullable RelativeLayout bottomView) {
        if (omidSession == null) {
            Logger.w(TAG, "Omid session is null, cannot start session");
            return;
        }
        try {
            omidSession.registerAdView(container);
            if (secondaryBtn != null && secondaryBtn.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(secondaryBtn, OmidFob.FOB_OTHER, null);
            }
            if (closeImg != null && closeImg.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(closeImg, OmidFob.FOB_CLOSE_AD, null);
            }

            if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(bottomView, OmidFob.FOB_OTHER, null);
            }
            omidSession.start();
            IOmidEvents omidEvents = omidSession.createOmidEvents();
            omidEvents.load();
            omidEvents.impressionOccurred();
        } catch (Exception e) {
            Logger.w(TAG, "Failed to start OMID session: " + e.getMessage());
        }
    }

    /**
     * Obstructions are removed before the session is finished, and the field is nulled so a second
     * call does nothing.
     */
    private void finishAdxSession() {
        try {
            if (omidSession != null) {
                omidSession.removeAllFriendlyObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "Failed to finish OMID session: " + e.getMessage());
        }
    }
}

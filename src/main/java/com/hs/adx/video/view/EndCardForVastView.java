/*
 * Builds the end card shown after a VAST video. When the ad data carries end card HTML it is
 * rendered in a web view; otherwise one image is loaded into the foreground frame and sized to the
 * screen width. Every click path ends in clickAction, which stores the companion click-through URL
 * on the ad data, calls the inherited click listener with the current section index, then reports
 * the companion click trackers. For a double end card, a skip button appears after closeDelay;
 * tapping it swaps the foreground content for a DoubleEndCardView and starts a second delay for
 * the close button. Timer tasks post UI work to the main looper, and onDestroy cancels both
 * timers.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastCompanionAdConfig;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.view.section.VastBigImageWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndCardForVastView extends BaseEndCardView {

    private static final String TAG = "EndCardBigImageView";
    /**
     * Screen-based width and height of the laid-out image, written by showImageBySize and reported
     * by getEndCardJsonArray; they stay 0 until an image size is known.
     */
    int imgHeight;
    int imgWidth;
    private FrameLayout bgFramelayout;
    private VastBigImageWebView vastBigImageWebView;
    /**
     * Assigned only in addImage, so in the HTML path it stays null, and clicks then set no deep
     * link and report no trackers.
     */
    private VastCompanionAdConfig vastCompanionAdConfig;
    private ImageView mSkipImg;
    private String imageUrl;
    /**
     * True only when the HTML end card was rendered; it selects which description
     * getEndCardJsonArray builds.
     */
    private boolean isWebView;

    /**
     * Milliseconds, set only for a double end card; the same delay governs the skip button and,
     * after skipping, the close button.
     */
    private long closeDelay;
    private Timer skipTimer;
    private Timer closeTimer;

    public EndCardForVastView(@NonNull Context context) {
        super(context);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    @Override
    public void renderEndCardView() {
        // Relies on the inherited endCardRootView and mAdData already being set before rendering.
        bgFramelayout = endCardRootView.findViewById(R.id.fl_foreground);
        mCloseImg = endCardRootView.findViewById(R.id.iv_close);
        vastBigImageWebView = findViewById(R.id.vast_endcard_big_image_webView_frame);
        String html = mAdData.getVastEndCardHtml();
        // HTML takes precedence; the image path runs only when the HTML is null or empty.
        if (!TextUtils.isEmpty(html)) {
            addVastHtmlView(html);
            vastBigImageWebView.setVisibility(View.VISIBLE);
            isWebView = true;
        } else {
            addImage(bgFramelayout, getContext());
        }
    }

    /**
     * 添加vast html数据
     */
    private void addVastHtmlView(String html) {
        // The clicked URL from the page is passed on as endUrl with the element type "ec_html".
        vastBigImageWebView.renderWebView(mAdData, html, "", new VastBigImageWebView.IClickListener() {
            @Override
            public void onAdClick(String url) {
                clickAction(url, "ec_html");
            }
        });
    }


    @Override
    public String getElementType() {
        return "pic";//全屏大图两种样式元素都为图片
    }

    @Override
    public void initDoubleEndCardSkipDelay() {
        // For other end cards nothing here runs, so the close button keeps whatever visibility the
        // base class gave it.
        if (isVastDoubleEndCard) {
            mCloseImg.setVisibility(GONE);
            // The delay is read as seconds and converted, so a value of 3 becomes 3000 ms.
            closeDelay = mAdData.getCloseDelay() * 1000L;
            mSkipImg = endCardRootView.findViewById(R.id.skip_end_card_img);
            if (closeDelay == 0) {
                showSkipImg();
            } else {
                skipTimer = new Timer();
                // The task fires on the Timer's own thread, which is why
                // DoubleEndCardCountTimeTask posts to the main looper instead of touching views.
                skipTimer.schedule(new DoubleEndCardCountTimeTask(), closeDelay);
            }
            // The listener is attached at once, but taps only arrive after showSkipImg makes the
            // button visible.
            mSkipImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDoubleEndCardAndHideCurrentView();
                }
            });
        }
    }

    @Override
    public JSONArray getEndCardJsonArray() {
        try {
            JSONObject endCardJsonObject = new JSONObject();
            if (isWebView) {
                //原型图中pic的都是img
                endCardJsonObject.put("element", "img");
                // The web view variant reports source "3" and its measured size, which is 0 by 0
                // if it has not been laid out yet.
                endCardJsonObject.put("source", "3");
                endCardJsonObject.put("w", vastBigImageWebView.getWidth());
                endCardJsonObject.put("h", vastBigImageWebView.getHeight());
            } else {
                //原型图中pic的都是img
                endCardJsonObject.put("element", "img");
                // The image variant derives the source from the image URL and reports the
                // screen-based size computed in showImageBySize.
                endCardJsonObject.put("source", AdDataHelper.getSourceByImgUrl(imageUrl, mAdData));
                endCardJsonObject.put("w", imgWidth);
                endCardJsonObject.put("h", imgHeight);
                endCardJsonObject.put("url", imageUrl);
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(endCardJsonObject);
            return jsonArray;
        } catch (JSONException e) {

        }
        // A JSONException ends here, so callers receive null instead of an array.
        return null;
    }

    /**
     * 展示2卡，隐藏当前页面
     */
    private void showDoubleEndCardAndHideCurrentView() {
        // Section "3" marks clicks coming from the double end card; clickAction passes it to the
        // listener.
        mSectionIndex = "3";
        AdCloseEventHelper.setSectionTwoDuration();
        try {
            if (mSkipImg != null) {
                mSkipImg.setVisibility(GONE);
            }
            // With closeDelay 3000, the skip button appears 3 s after setup and the close button 3
            // s after the skip tap.
            if (closeDelay == 0) {
                showCloseImg();
            } else {
                closeTimer = new Timer();
                closeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCloseImg();
                            }
                        });
                    }
                }, closeDelay);
            }
            DoubleEndCardView doubleEndCardView = new DoubleEndCardView(getContext());
            // Missing video data hands a null double end card payload to the view; its clicks go
            // through clickAction with an empty endUrl.
            doubleEndCardView.renderDoubleEndCard(mAdData.isFullScreenClick(), mAdData.getVideoData() != null ? mAdData.getVideoData().getDoubleEndCard() : null, new DoubleEndCardView.IDoubleEndCardClickListener() {
                @Override
                public void onAdClick(String elementType) {
                    clickAction(elementType);
                }
            });
            if (bgFramelayout != null) {
                // Clearing the frame removes the image added by addImage (in the image path) so
                // the double card fills the frame.
                bgFramelayout.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.gravity = Gravity.CENTER;
                bgFramelayout.addView(doubleEndCardView, layoutParams);
            }
        } catch (Exception e) {
            // A failure is only logged, by which point the skip button may already be hidden.
            Logger.w(TAG, "showDoubleEndCardAndHideCurrentView exception=" + e.getMessage());
        }
    }

    /**
     * 显示关闭按钮
     */
    private void showCloseImg() {
        // The close duration is recorded even when the button view was not found.
        AdCloseEventHelper.setCloseDuration();
        if (mCloseImg != null) {
            mCloseImg.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示跳过按钮
     */
    private void showSkipImg() {
        AdCloseEventHelper.setSkipTwoDuration();
        if (mSkipImg != null) {
            mSkipImg.setVisibility(VISIBLE);
        }
    }


    /**
     * 未加载到图片的时候，加载本地兜底图片
     */
    private void addImage(FrameLayout adContainer, Context context) {
        try {
            // This reads companion ad index 1 from the VAST config; any exception here skips the
            // rest of addImage, so no image is added, and is only logged.
            vastCompanionAdConfig = ((VastVideoConfig) mAdData.getVastVideoConfig()).getVastCompanionAd(1);

            //有需求包，选择需求包的图
            String endCardBtnImageUrl = "";
            // A playable ad with a non-empty playable end card image uses that image; otherwise
            // the ad's main image URL is used.
            if (mIsPlayableAd && mAdData.getPlayableData() != null && !TextUtils.isEmpty(mAdData.getPlayableData().getECImage())) {
                imageUrl = mAdData.getPlayableData().getECImage();
                endCardBtnImageUrl = mAdData.getPlayableData().getECBtnImage();
            } else {
                //无需求包，选组上层图片，组上层图片兜底链接本地打包的图
                imageUrl = mAdData.getImageUrl(); //大图主图地址，默认图

            }
            Logger.d(TAG, "imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
            ImageView imageView = new ImageView(context);
            // The view is attached before loading starts so its layout params exist when the size
            // callbacks resize it.
            addImageView(adContainer, imageView);
            HsImageLoader.getInstance().loadNetworkUrlImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img, new HsImageLoader.OnLoadedNetImgListener() {
                @Override
                public void onImageSizeAvailable(int width, int height) {
                    showImageBySize(context, adContainer, width, height, imageView);
                }

                @Override
                public void onNetImageLoadFailed(boolean isTooLarge, int width, int height) {
                    // An oversized image is swapped for the bundled default and reported; in every
                    // failure case layout then assumes 1080 by 2340.
                    if (isTooLarge) {
                        imageView.setImageResource(R.drawable.hs_endcard_default_img);
                        eventTooLargeImg(imageUrl, width, height);
                    }
                    //出现异常，默认撑满显示
                    showImageBySize(context, adContainer, 1080, 2340, imageView);
                }
            });
            // Clicks are wired only when the ad allows end card clicks and a listener exists;
            // full-screen click makes the whole root clickable, else only the image.
            if (mAdData != null && mAdData.isVastEndCardClick() && mClickListener != null) {
                if (mAdData.isFullScreenClick()) {
                    if (endCardRootView != null) {
                        endCardRootView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickAction("pic");
                            }
                        });
                    }
                } else {
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickAction("pic");
                        }
                    });
                }
            }

        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    /**
     * 主广告图过大时上报
     */
    private void eventTooLargeImg(String imgUrl, int width, int height) {
        AdFunnelStats.collectLargeImg(mAdData, imgUrl, width, height);
    }

    private void addImageView(FrameLayout adContainer, ImageView imageView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // A view with a parent cannot be added again, so it is detached first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Index 0 places the image beneath any other children of the frame.
        adContainer.addView(imageView, 0, layoutParams);
    }

    private void clickAction(String elementType) {
        clickAction("", elementType);
    }

    private void clickAction(String endUrl, String elementType) {
        try {
            String deepLinkUrl = "";
            // The click-through URL is stored on the ad data before the listener is notified, so
            // the click handling can read it.
            if (vastCompanionAdConfig != null && !TextUtils.isEmpty(vastCompanionAdConfig.getClickThroughUrl())) {
                deepLinkUrl = vastCompanionAdConfig.getClickThroughUrl();
            }
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                mAdData.setVastDeepLinkUrl(deepLinkUrl);
            }
            Logger.d(TAG, "triggerClickAction vast deepLinkUrl=" + deepLinkUrl);
        } catch (Exception e) {

        }
        mClickListener.onAdClick(endUrl, elementType, mSectionIndex);
        uploadVastClickTracker();
    }

    /**
     * Companion click trackers with non-empty content are collected and reported as CLICK events;
     * any exception is swallowed without a log.
     */
    private void uploadVastClickTracker() {
        try {
            if (vastCompanionAdConfig != null) {
                //上报vast监控
                List<VastTracker> clickTrackers = vastCompanionAdConfig.getClickTrackers();
                List<String> urlList = new ArrayList<>();
                for (VastTracker tracker : clickTrackers) {
                    if (tracker != null && !TextUtils.isEmpty(tracker.getContent())) {
                        urlList.add(tracker.getContent());
                    }
                }
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "vast click tracker =" + urlList);
                }
                TrackUrlsHelper.reportTrack(urlList, TrackType.CLICK, mAdData);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 根据图片大小 动态显示监图的缩放方式
     */
    private void showImageBySize(Context context, FrameLayout adContainer, int imageWidth, int imageHeight, ImageView imageView) {
        // An image wider in aspect than the screen uses FIT_CENTER so it shows whole; otherwise
        // CENTER_CROP fills the view. On a 1080 by 2400 screen (0.45), a 1200 by 628 image (1.91)
        // gets FIT_CENTER and height 628*1080/1200 = 565, while a 720 by 1600 image (also 0.45,
        // not greater) gets CENTER_CROP and height min(2400, 2400).
        try {
            int requestViewWidth = ScreenUtils.getScreenWidth(context);
            int requestViewHeight = ScreenUtils.getScreenHeight(context);

            if ((double) imageWidth / (double) imageHeight > (double) requestViewWidth / (double) requestViewHeight) {
                //按原图尺寸或等比例缩小至全部显示
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            //宽度为全屏幕，高度在按原图比例计算的高度和屏幕高度中取小的那个，避免图片高度超过显示区域
            int regularHeight = imageHeight * requestViewWidth / imageWidth;
            int height = Math.min(regularHeight, requestViewHeight);
            imgWidth = requestViewWidth;
            imgHeight = height;
            //修改 图imageview的大小
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = requestViewWidth;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.w(TAG, "showImageBySize exception =" + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        // Cancelling stops pending tasks from posting skip or close updates after the view is
        // gone.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        if (vastBigImageWebView != null) {
            // The web view and the delay timers are released here.
            vastBigImageWebView.destroyWebView();
        }
        super.onDestroy();
    }

    /**
     * Scheduled by initDoubleEndCardSkipDelay; it runs on the Timer thread and hands showSkipImg
     * to the main thread.
     */
    public class DoubleEndCardCountTimeTask extends TimerTask {
        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showSkipImg());
        }
    }
}

/*
 * Renders a native banner. loadBanner checks for ad data, then loadNativeView inflates the layout,
 * fills in icon, texts and button, and adds the view centred in the container at the ad size. It
 * then attaches touch and click listeners and loads the main image asynchronously. The touch
 * listener records where and when the last press happened, and the click listener uses those
 * values to report the click. Success or failure reaches the weakly held listener only through
 * onLoadSuccess and onLoadFailed.
 */
package com.hs.adx.hella.banner.factory;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

/**
 * 原生类广告银幕
 */
public class NativeBanner extends BaseHellaBanner {

    private static final String TAG = "NativeBanner";
    /**
     * The last ACTION_DOWN position in the root view's own coordinates, truncated to int; 0,0
     * until the first touch.
     */
    private int clickX;
    private int clickY;
    /**
     * Counts every press on the container, while mAdClickCount counts completed clicks, so the two
     * can differ.
     */
    private int mContainerClickCount;
    private int mAdClickCount;
    /**
     * Zero until the first press, which makes the reported press-to-click time -1.
     */
    private long mLastClickTS;

    /**
     * bannerContainerView的onTouchEvent对应累计的clickCount计数
     */
    private final View.OnTouchListener mTouchClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getX();
                clickY = (int) event.getY();
                mContainerClickCount++;
                mLastClickTS = System.currentTimeMillis();

                AdFunnelStats.collectAdContainerClick(mAdData, clickX + "," + clickY, mContainerClickCount);

                Logger.d(TAG, "onTouch " + clickX + "," + clickY + ",mClickCount=" + mContainerClickCount);
            }
            // Returning false lets the event go on to the click listener; returning true would
            // consume it and onClick would never fire.
            return false;
        }
    };

    /**
     * 上报点击
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdClickCount++;
            // Elapsed milliseconds from the last press to this click. For example, a press at 1000
            // and a click at 1120 give 120.
            performNativeBannerAdClick(mAdClickCount, clickX + "," + clickY, (int) (mLastClickTS == 0 ? -1 : System.currentTimeMillis() - mLastClickTS), "1");
        }
    };

    @Override
    public void loadBanner(Context context, AdSize adSize, @NonNull AdView adContainer, boolean mIsMute) {
        Logger.d(TAG, "#loadBanner");
        if (mAdData == null) {
            Logger.d(TAG, "#loadBanner : no adData");
            onLoadFailed();
            return;
        }

        loadNativeView(context, adSize, adContainer);

    }

    private void loadNativeView(Context context, AdSize adSize, AdView adContainer) {
        try {
            String imageUrl = mAdData.getImageUrl();
            // Without a main image the load fails, even if title and texts are present.
            if (TextUtils.isEmpty(imageUrl)) {
                onLoadFailed();
                return;
            }
            int layoutId = R.layout.hs_banner_native_layout;
            ViewGroup adRootView = (ViewGroup) LayoutInflater.from(context).
                    inflate(layoutId, null);
            ImageView iconImg = adRootView.findViewById(R.id.banner_icon);
            TextView titleTv = adRootView.findViewById(R.id.banner_title);
            TextView descTv = adRootView.findViewById(R.id.banner_desc);
            TextView extInfoTv = adRootView.findViewById(R.id.banner_ext_info);
            ImageView bannerImg = adRootView.findViewById(R.id.banner_img);
            TextView btnText = adRootView.findViewById(R.id.banner_btn_text);
            bannerImg.setVisibility(View.VISIBLE);

            // Falls back to the default drawable when there is no icon URL; the drawable is also
            // passed to the loader as its placeholder.
            if (iconImg != null) {
                if (!TextUtils.isEmpty(mAdData.getIconUrl())) {
                    HsImageLoader.getInstance().loadRoundCornerImageUrl(context, mAdData.getIconUrl(), iconImg,
                            R.drawable.icon_banner_default_img,5, null);
                } else {
                    iconImg.setImageResource(R.drawable.icon_banner_default_img);
                }
            }
            if (!TextUtils.isEmpty(mAdData.getTitle())) {
                titleTv.setText(mAdData.getTitle());
            } else {
                // Empty texts are set to GONE so the layout collapses around them; the button
                // keeps its layout text when none is given.
                titleTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAdData.getDesc())) {
                descTv.setText(mAdData.getDesc());
            } else {
                descTv.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
                extInfoTv.setText(mAdData.getExtInfo());
            } else {
                extInfoTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAdData.getBtnText())) {
                btnText.setText(mAdData.getBtnText());
            }
            // The container is cleared first, so it only ever holds this banner.
            adContainer.removeAllViews();
            int viewWidth = ScreenUtils.dp2px(adSize.getWidth());
            int viewHeight = ScreenUtils.dp2px(adSize.getHeight());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,
                    viewHeight);
            layoutParams.gravity = Gravity.CENTER;
            adContainer.addView(adRootView, layoutParams);
            // Listeners are attached before the image loads, so touches and clicks are counted
            // even if the image later fails.
            adRootView.setOnTouchListener(mTouchClickListener);
            adRootView.setOnClickListener(mClickListener);

            HsImageLoader.getInstance().loadImageWithSizeCallback(context, imageUrl, new HsImageLoader.OnLoadedImgAndSizeListener() {
                @Override
                public void onImageSizeAvailable(int imageWidth, int imageHeight, @NonNull Bitmap resource) {
                    Logger.w(TAG, "onImageSizeAvailable imageWidth =" + imageWidth + ",imageHeight=" + imageHeight);
                    showImageBySize(imageWidth, imageHeight, bannerImg);
                    bannerImg.setImageBitmap(resource);
                    // Success is reported only after the image is sized and set, and it passes the
                    // root view.
                    onLoadSuccess(adRootView);
                }

                @Override
                public void onNetImageLoadFailed() {
                    // On image failure the view already added stays in the container; only the
                    // listener is told.
                    onLoadFailed();
                }
            });


        } catch (Exception e) {
            // Any exception during inflation or binding is reported as a load failure.
            Logger.w(TAG, "#loadNativeView exception=" + e);
            onLoadFailed();
        }

    }

    private void onLoadFailed() {
        if (getAdListener() != null) {
            // Every failure path reports the same error code.
            getAdListener().onAdBannerFailed(AdError.DIS_CONDITION_ERROR);
        }
    }


    private void onLoadSuccess(View view) {
        if (getAdListener() != null) {
            getAdListener().onAdBannerSuccess(view);
        }
    }

    /**
     * 根据图片的宽高比和设定的标准高度 宽度判断应该如何展示
     *
     * @param imageWidth  图片的宽度
     * @param imageHeight 图片的高度
     * @param imgView     并传入图片
     */
    private void showImageBySize(int imageWidth, int imageHeight, ImageView imgView) {
        try {
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image height is fixed and the width follows the image's aspect ratio. For
            // example, with a height of 100 px, a 1200x600 image gives 200 px, capped at 100*16/9
            // = 177 px.
            int imgShowHeight = ScreenUtils.dp2px(50);
            // Integer division. A zero image height throws ArithmeticException, which the catch
            // below logs, leaving the layout width unchanged.
            int imgShowWidth = imageWidth * imgShowHeight / imageHeight;

            int maxImageWidth = imgShowHeight * 16 / 9;
            if (imgShowWidth > (maxImageWidth)) {
                imgShowWidth = maxImageWidth;
            }
            Logger.d(TAG, "showImageBySize imageShowWidth =" + imgShowWidth + ",imgShowHeight=" + imgShowHeight);
            // The cast needs a LinearLayout parent; otherwise the exception is caught and the
            // width is left as it is.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            layoutParams.width = imgShowWidth;
            imgView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.w(TAG, "showImageBySize exception =" + e.getMessage());
        }
    }

}

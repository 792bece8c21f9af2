/*
 * Builds a full-screen end card that shows one large image, with an optional button image on top
 * of it. renderEndCardView finds the container and close icon in endCardRootView and hands the
 * container to addImage. addImage picks the image URLs, adds the ImageViews to the container and
 * starts their network loads. The loader's size callbacks then resize each view: the main image
 * through showImageBySize and the button through showButtonImageBySize. If a load fails, the
 * callbacks use fixed fallback dimensions instead of the image's own size.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

import org.json.JSONArray;

public class EndCardBigImageView extends BaseEndCardView {

    private static final String TAG = "EndCardBigImageView";

    /**
     * Container that receives both the main image view and, when present, the button image view.
     */
    private FrameLayout bgFramelayout;

    public EndCardBigImageView(@NonNull Context context) {
        super(context);
    }

    public EndCardBigImageView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardBigImageView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EndCardBigImageView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    @Override
    public void renderEndCardView() {
        // These ids are looked up in endCardRootView. If fl_foreground is missing, addImage gets a
        // null container, and its try/catch only logs the exception that follows.
        bgFramelayout = endCardRootView.findViewById(R.id.fl_foreground);
        mCloseImg = endCardRootView.findViewById(R.id.iv_close);
        addImage(bgFramelayout, getContext());
    }

    @Override
    public String getElementType() {
        return "pic";
    }

    /**
     * The whole build sits inside a try/catch, so any exception is logged as a warning and leaves
     * the container as far as it got.
     */
    private void addImage(FrameLayout adContainer, Context context) {
        try {
            String imageUrl;
            String endCardBtnImageUrl = "";
            // The end-card image and button from playable data are used only for a playable ad
            // whose EC image is non-empty. Otherwise the ad's own image is used,
            // endCardBtnImageUrl stays empty, and no button view is created.
            if (mIsPlayableAd && mAdData.getPlayableData() != null && !TextUtils.isEmpty(mAdData.getPlayableData().getECImage())) {
                imageUrl = mAdData.getPlayableData().getECImage();
                endCardBtnImageUrl = mAdData.getPlayableData().getECBtnImage();
            } else {
                imageUrl = mAdData.getImageUrl();
            }
            Logger.d(TAG, "imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
            ImageView mImageView = new ImageView(context);
            // The view is attached before the load starts, so it already has FrameLayout layout
            // params when a size callback calls getLayoutParams.
            addImageView(adContainer, mImageView);
            String finalImageUrl = imageUrl;
            HsImageLoader.getInstance().loadNetworkUrlImage(context, imageUrl, mImageView, R.drawable.hs_endcard_default_img, new HsImageLoader.OnLoadedNetImgListener() {
                @Override
                public void onImageSizeAvailable(int width, int height) {
                    showImageBySize(context, adContainer, width, height, mImageView);
                }

                @Override
                public void onNetImageLoadFailed(boolean isTooLarge, int width, int height) {
                    if (isTooLarge) {
                        mImageView.setImageResource(R.drawable.hs_endcard_default_img);
                        eventTooLargeImg(finalImageUrl, width, height);
                    }
                    // This runs after every failed load, too large or not, and sizes the view as
                    // if the image were 1080 by 2340.
                    showImageBySize(context, adContainer, 1080, 2340, mImageView);
                }
            });
            // Separate image click handlers are attached only when the ad is not set for
            // full-screen click, and each one reports "pic" with the current section index.
            if (mAdData != null && !mAdData.isFullScreenClick()) {
                mImageView.setOnClickListener(view -> {
                    if (mClickListener != null) {
                        mClickListener.onAdClick("", "pic", mSectionIndex);
                    }
                });
            }
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView endCardButtonImage = new ImageView(context);
                adContainer.addView(endCardButtonImage);
                // endCardBtnImageUrl is reassigned after its initializer, so it is not effectively
                // final. The anonymous listener therefore needs this copy.
                String finalEndCardBtnImageUrl = endCardBtnImageUrl;
                HsImageLoader.getInstance().loadNetworkUrlImage(context, endCardBtnImageUrl, endCardButtonImage, R.drawable.hs_end_card_big_image_button, new HsImageLoader.OnLoadedNetImgListener() {
                    @Override
                    public void onImageSizeAvailable(int width, int height) {
                        showButtonImageBySize(context, adContainer, width, height, endCardButtonImage);
                    }

                    @Override
                    public void onNetImageLoadFailed(boolean isTooLarge, int width, int height) {
                        if (isTooLarge) {
                            endCardButtonImage.setImageResource(R.drawable.hs_end_card_big_image_button);
                            eventTooLargeImg(finalEndCardBtnImageUrl, width, height);
                        }
                        // When the button load fails, the button is laid out with a 664:168 aspect
                        // ratio.
                        showButtonImageBySize(context, adContainer, 664, 168, endCardButtonImage);
                    }
                });
                if (mAdData != null && !mAdData.isFullScreenClick()) {
                    endCardButtonImage.setOnClickListener(view -> {
                        if (mClickListener != null) {
                            mClickListener.onAdClick("", "pic", mSectionIndex);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Logger.w(TAG, "addImage exception =" + ex.getMessage());
        }
    }

    private void eventTooLargeImg(String imageUrl, int width, int height) {
        AdFunnelStats.collectLargeImg(mAdData, imageUrl, width, height);
    }

    /**
     * The view is detached from any earlier parent first, because addView rejects a child that
     * already has a parent.
     */
    private void addImageView(FrameLayout adContainer, ImageView imageView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        if (imageView.getParent() != null) {
            ViewGroup parent = (ViewGroup) imageView.getParent();
            parent.removeView(imageView);
        }
        // Index 0 places the image beneath every other child of the container, so the button image
        // added later draws on top.
        adContainer.addView(imageView, 0, lp);
    }

    /**
     * Example: on a 1080x2400 screen (ratio 0.45), a 1200x800 image (ratio 1.5) gets FIT_CENTER
     * and a height of 1080*800/1200 = 720. A 600x1600 image (ratio 0.375) gets CENTER_CROP, its
     * height 2880 is capped at 2400.
     */
    private void showImageBySize(Context context, FrameLayout adContainer, int width, int height, ImageView mImageView) {
        //设置image view宽高，充满整个视频播放界面
        int mScreenWidth = ScreenUtils.getScreenWidth(context);
        int mScreenHeight = ScreenUtils.getScreenHeight(context);
        //屏幕宽高比
        double mScreenWHRation = (mScreenWidth * 1.0) / (mScreenHeight * 1.0);
        //图片宽高比
        double mImageRation = (width * 1.0) / (height * 1.0);
        if (mImageRation > mScreenWHRation) {
            //图片宽度大，按屏幕宽度显示，高度宽等比例计算
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            //图片宽度小，按图片宽度等比例计算，高度充满
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The multiplication is done in int before the division, so the result is truncated. A
        // width of 0 would make this division throw.
        int imageViewHeight = mScreenWidth * height / width;
        imageViewHeight = Math.min(imageViewHeight, mScreenHeight);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = imageViewHeight;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * The button is always 300 dp wide, and its height follows the image's aspect ratio. For
     * example, if 300 dp were 900 px, a 664x168 image gives 900 / (664/168) = 227.7, which is cast
     * to 227.
     */
    private void showButtonImageBySize(Context context, FrameLayout adContainer, int width, int height, ImageView mImageView) {
        int mScreenHeight = ScreenUtils.getScreenHeight(context);
        int buttonWidth = ScreenUtils.dp2px(300);
        int buttonHeight = (int) (buttonWidth / ((width * 1.0) / (height * 1.0)));
        Logger.w(TAG, "showButtonImageBySize buttonWidth =" + buttonWidth + ", buttonHeight=" + buttonHeight);
        // The cast holds because addView without params gives the child FrameLayout default layout
        // params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = buttonWidth;
        layoutParams.height = buttonHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The button's top edge is placed at 61% of the screen height, centered horizontally.
        layoutParams.topMargin = (int) (mScreenHeight * 0.61);
        mImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initDoubleEndCardSkipDelay() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public JSONArray getEndCardJsonArray() {
        // This card reports no element JSON, so callers get null.
        return null;
    }
}

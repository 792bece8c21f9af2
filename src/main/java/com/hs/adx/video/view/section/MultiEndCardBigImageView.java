/*
 * Builds a full-screen end card whose foreground frame shows one large image, with an optional
 * button image on top. renderEndCardView looks up fl_foreground in endCardRootView and branches on
 * mAdData.isEmbeddedCrossAd(). Embedded cross ads show a bundled drawable picked by creative id.
 * Other ads load a network image from mEndCardModel, with a bundled fallback. Each image view is
 * attached first and sized later, once its pixel dimensions are known, either from decoding
 * resource bounds or from the loader's callbacks.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MultiEndCardBigImageView extends BaseMultiEndCardView {
    private static final String TAG = "EndCardBigImageView";
    private FrameLayout bgFramelayout;
    /**
     * Static table shared by every instance and filled once in the static block below: four
     * creative ids map onto two bundled drawables, two ids each.
     */
    private static final Map<String, Integer> imgResIdMap = new HashMap<>();

    static {
        int mjThirdImg = R.drawable.hs_embedded_mj_third_endcard_img;
        int sdThirdImg = R.drawable.hs_embedded_sd_third_endcard_img;

        imgResIdMap.put("101032", mjThirdImg);
        imgResIdMap.put("101034", mjThirdImg);
        imgResIdMap.put("101033", sdThirdImg);
        imgResIdMap.put("101035", sdThirdImg);
    }

    public MultiEndCardBigImageView(@NonNull Context context) {
        super(context);
    }

    public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    @Override
    public void renderEndCardView() {
        // Reassigned on every render, so it always refers to the frame inside the current
        // endCardRootView.
        bgFramelayout = endCardRootView.findViewById(R.id.fl_foreground);
        // embedded cross ads use a local image chosen by creative id
        if (mAdData.isEmbeddedCrossAd()) {
            renderEmbeddedBigImageView(bgFramelayout, mAdData.getCreativeId(), getContext());
        } else {
            addImage(bgFramelayout, getContext());
        }
    }

    /**
     * Falls back to the first drawable when creativeId is null, empty or not in the table, so an
     * image is always chosen. Any exception is logged and swallowed, which can leave an attached
     * but unsized or empty image view.
     */
    public void renderEmbeddedBigImageView(FrameLayout adContainer, String creativeId, Context context) {
        try {
            ImageView imageView = new ImageView(context);
            // Attaching before sizing matters: showImageBySize reads getLayoutParams(), which is
            // only non-null once the view has a parent.
            addImageView(adContainer, imageView);
            int resId = R.drawable.hs_embedded_mj_third_endcard_img;
            // Checking containsKey before get avoids unboxing a null Integer for unknown ids.
            if (!TextUtils.isEmpty(creativeId) && imgResIdMap.containsKey(creativeId)) {
                resId = imgResIdMap.get(creativeId);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource returns no bitmap and only fills
            // outWidth and outHeight, so the view is sized before the loader fills it.
            options.inJustDecodeBounds = true;  // 只获取图片的尺寸，不加载到内存
            BitmapFactory.decodeResource(getResources(), resId, options);
            showImageBySize(context, adContainer, options.outWidth, options.outHeight, imageView);
            HsImageLoader.getInstance().loadLocalImage(getContext(), resId, imageView);
        } catch (Exception e) {
            Logger.w(TAG, "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    private void addImage(final FrameLayout adContainer, final Context context) {
        try {
            final String imageUrl = mEndCardModel.getImage();
            final String endCardBtnImageUrl = mEndCardModel.getImageBtn();
            Logger.d(TAG, "imageUrl = " + imageUrl
                + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
            ImageView imageView = new ImageView(context);
            // The main image goes in at index 0, so the button image added later draws above it.
            addImageView(adContainer, imageView);

            HsImageLoader.getInstance().loadNetworkUrlImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img,
                new HsImageLoader.OnLoadedNetImgListener() {
                    @Override
                    public void onImageSizeAvailable(int imageWidth, int imageHeight) {
                        showImageBySize(context, adContainer, imageWidth, imageHeight, imageView);
                    }

                    // The dimensions passed in are not used. The view is sized from the bounds of
                    // the same drawable that was given to the loader as the default image.
                    @Override
                    public void onNetImageLoadFailed(boolean isLongImg, int imageWidth, int imageHeight) {
                        int resId = R.drawable.hs_endcard_default_img;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;  // 只获取图片的尺寸，不加载到内存
                        BitmapFactory.decodeResource(getResources(), resId, options);
                        int imageWidth2 = options.outWidth;
                        int imageHeight2 = options.outHeight;
                        showImageBySize(context, adContainer, imageWidth2, imageHeight2, imageView);
                    }
                });

            // The button image exists only when the model has a non-empty button URL; otherwise
            // the card is just the big image.
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView endCardButtonImage = new ImageView(context);
                // Added with default params only so it has a parent right away;
                // showButtonImageBySize later detaches it and re-adds it with its own size and
                // margin.
                adContainer.addView(endCardButtonImage);
                HsImageLoader.getInstance().loadNetworkUrlImage(context, endCardBtnImageUrl, endCardButtonImage, R.drawable.hs_end_card_big_image_button,
                    new HsImageLoader.OnLoadedNetImgListener() {
                        @Override
                        public void onImageSizeAvailable(int buttonImageWidth, int buttonImageHeight) {
                            showButtonImageBySize(context, adContainer, buttonImageWidth, buttonImageHeight, endCardButtonImage);
                        }

                        @Override
                        public void onNetImageLoadFailed(boolean isLongImg, int imageWidth, int imageHeight) {
                            int resId = R.drawable.hs_end_card_big_image_button;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;  // 只获取图片的尺寸，不加载到内存
                            BitmapFactory.decodeResource(getResources(), resId, options);
                            int imageWidth2 = options.outWidth;
                            int imageHeight2 = options.outHeight;
                            showButtonImageBySize(context, adContainer, imageWidth2, imageHeight2, endCardButtonImage);
                        }
                    });
                // A tap on the button image reports the "button" position; the listener is
                // attached only when mAdData is non-null.
                if (mAdData != null) {
                    endCardButtonImage.setOnClickListener(v -> {
                        if (mClickListener != null) {
                            mClickListener.onAdClick("button");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    /**
     * Worked example on a 1080x2400 screen (ratio 0.45). A 1200x628 image (ratio 1.91) gets
     * FIT_CENTER and height 628*1080/1200 = 565 by integer division. A 1080x3000 image (ratio
     * 0.36) gets CENTER_CROP, and its height of 3000 is capped to 2400. The width is always the
     * full screen width.
     */
    private void showImageBySize(Context context, FrameLayout adContainer, int imageWidth, int imageHeight, ImageView imageView) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        if ((double) imageWidth / imageHeight > (double) screenWidth / screenHeight) {
            // 当图片长宽比大于容器长宽比时
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // 当图片长宽比小于容器长宽比时
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int imageWidth2 = screenWidth;
        // 长度需要根据屏幕横屏充满来计算
        int imageShowHeight = (imageHeight * imageWidth2) / imageWidth;
        if (imageShowHeight > screenHeight) {
            // 即使充满屏幕，高度也无法全部显示，限制为屏幕高度
            imageShowHeight = screenHeight;
        }
        Logger.w(TAG, "#showImageBySize imageWidth=" + imageWidth2 + ",imageShowHeight=" + imageShowHeight);
        // The existing params from addImageView are reused, so its MATCH_PARENT values are
        // overwritten while its CENTER gravity is kept.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageWidth2;
        layoutParams.height = imageShowHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the end card button image 300dp wide, keeping its aspect ratio,
     * horizontally centered at 61% of the screen height.
     */
    private void showButtonImageBySize(Context context, FrameLayout adContainer, int buttonImageWidth, int buttonImageHeight, ImageView endCardButtonImage) {
        // Worked example: if dp2px(300) returns 900, a 600x150 button image (ratio 4.0) gets
        // height 900/4.0 = 225. On a 2400-pixel-tall screen, the top margin is (int)(2400*0.61) =
        // 1464.
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int imageWidth = ScreenUtils.dp2px(300);
        // 按照原始图片宽高比计算按钮高度
        int imageHeight = (int) (imageWidth / ((double) buttonImageWidth / buttonImageHeight));
        Logger.w(TAG, "showButtonImageBySize buttonWidth =" + imageWidth
            + ", buttonHeight=" + imageHeight);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
            imageWidth,
            imageHeight
        );
        // 将按钮图片设置为居中
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        int emTopSpacing = (int) (screenHeight * 0.61);
        buttonParams.topMargin = emTopSpacing;
        Logger.w(TAG, "showButtonImageBySize topMargin =" + buttonParams.topMargin);

        // addView throws IllegalStateException for a child that already has a parent. The view was
        // added once in addImage, so it must be detached first.
        if (endCardButtonImage.getParent() != null) {
            ((ViewGroup) endCardButtonImage.getParent()).removeView(endCardButtonImage);
        }
        adContainer.addView(endCardButtonImage, buttonParams);
    }

    /**
     * Inserts the view at the bottom of the container's z-order, filling the container and
     * centered. Any earlier parent is detached first, so calling this twice with the same view
     * does not throw.
     */
    private void addImageView(FrameLayout container, ImageView imageView) {
        // 添加到最底层
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 居中显示
        layoutParams.gravity = Gravity.CENTER;
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView, 0, layoutParams);
    }

}

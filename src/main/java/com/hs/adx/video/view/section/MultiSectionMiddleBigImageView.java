/*
 * Shows one large image, either a bundled drawable chosen by ad unit or an image loaded from a
 * URL, and sizes it to the screen width. Both render methods add a fresh ImageView at index 0 and
 * obtain the image's pixel size. They pass that size to showImageBySize, which picks a scale type,
 * computes the view height and reports the final size through IClickListener.onImgLoaded. Only the
 * URL path attaches a click handler that forwards to onAdClick. The listener field is set at the
 * start of each render call and read later by the size and click callbacks.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MultiSectionMiddleBigImageView extends FrameLayout {

    private static final String TAG = "MultiSectionEndCardBigImageView";

    private Context mContext;

    /**
     * Maps ad unit strings to bundled drawables. It is filled by initView and read by
     * renderEmbeddedBigImageView, so every constructor creates it before calling initView.
     */
    private Map<String, Integer> imgResIdMap;

    private IClickListener mListener;

    public MultiSectionMiddleBigImageView(@NonNull Context context) {
        super(context);
        imgResIdMap = new HashMap<>();
        initView(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imgResIdMap = new HashMap<>();
        initView(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imgResIdMap = new HashMap<>();
        initView(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        imgResIdMap = new HashMap<>();
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        imgResIdMap.put("101032", R.drawable.hs_embedded_mj_middle_endcard_img);
        imgResIdMap.put("101034", R.drawable.hs_embedded_mj_middle_endcard_img);
        imgResIdMap.put("101033", R.drawable.hs_embedded_sd_middle_endcard_img);
        imgResIdMap.put("101035", R.drawable.hs_embedded_sd_middle_endcard_img);
    }

    /**
     * An empty or unmapped ad unit falls back to the first drawable. Any exception along the way
     * is caught and logged, leaving the empty ImageView in place.
     */
    public void renderEmbeddedBigImageView(String adUnit, IClickListener listener) {
        try {
            mListener = listener;

            ImageView imageView = new ImageView(mContext);
            // show image view default
            addImageView(imageView);

            int imgResId = R.drawable.hs_embedded_mj_middle_endcard_img;
            if (!TextUtils.isEmpty(adUnit) && imgResIdMap.containsKey(adUnit)) {
                imgResId = imgResIdMap.get(adUnit);
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, so outWidth and outHeight are known without allocating a
            // bitmap, and the view can be sized before the loader draws the image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imgResId, options);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            Logger.w(TAG, "#renderEmbeddedBigImageView imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);

            showImageBySize(mContext, imageWidth, imageHeight, imageView);

            HsImageLoader.getInstance().loadLocalImage(getContext(), imgResId , imageView);
        } catch (Exception e) {
            Logger.w(TAG, "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    /**
     * The loader reports the real size through onImageSizeAvailable. On failure, a too-large image
     * is replaced by the default drawable and recorded as a stats event. In every failure case the
     * view is sized as a 1080x2340 image.
     */
    public void renderBigImageView(AdData adData, String imageUrl, IClickListener listener) {
        mListener = listener;
        try {
            Logger.d(TAG, "imageUrl = " + imageUrl);

            ImageView imageView = new ImageView(mContext);
            addImageView(imageView);
            HsImageLoader.getInstance().loadNetworkUrlImage(mContext, imageUrl, imageView, R.drawable.hs_endcard_default_img, new HsImageLoader.OnLoadedNetImgListener() {
                @Override
                public void onImageSizeAvailable(int imageWidth ,int imageHeight) {
                    Logger.d(TAG, "onImageSizeAvailable imageWidth= " + imageWidth + ", imageHeight="+imageHeight);
                    showImageBySize(mContext, imageWidth, imageHeight, imageView);
                }

                @Override
                public void onNetImageLoadFailed(boolean tooLarge, int imageWidth ,int imageHeight) {
                    if (tooLarge) {
                        imageView.setImageResource(R.drawable.hs_endcard_default_img);
                        eventTooLargeImg(adData, imageUrl, imageWidth, imageHeight);
                    }

                    // With a 1080x1920 screen, this gives a height of 2340*1080/1080 = 2340, which
                    // is clamped to 1920.
                    showImageBySize(mContext, 1080, 2340, imageView);
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null){
                        mListener.onAdClick();
                    }
                }
            });
        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    private void eventTooLargeImg(AdData adData, String imageUrl, int imgWidth, int imgHeight) {
        AdFunnelStats.collectLargeImg(adData, imageUrl, imgWidth, imgHeight);
    }

    /**
     * An image whose aspect is wider than the screen's gets FIT_CENTER, otherwise CENTER_CROP. The
     * width is always the screen width, and the height keeps the image's aspect, capped at the
     * screen height. For example, a 1200x800 image on a 1080x2400 screen has ratio 1.5 > 0.45, so
     * FIT_CENTER, with height 800*1080/1200 = 720. A zero image width makes the integer division
     * throw; this is caught and logged, and no size is reported.
     */
    private void showImageBySize(Context context, int imageWidth, int imageHeight, ImageView imageView) {
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            if ((double)imageWidth / imageHeight > (double) screenWidth / screenHeight) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            int imageShowWidth = screenWidth;
            int imageShowHeight = imageHeight * imageShowWidth / imageWidth;

            if (imageShowHeight > screenHeight) {
                imageShowHeight = screenHeight;
            }

            Logger.w(TAG, "#showImageBySize imageWidth=" + imageShowWidth + ",imageShowHeight=" + imageShowHeight);
            // Relies on addImageView having attached the view, so the layout params already exist.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            layoutParams.width = imageShowWidth;
            layoutParams.height = imageShowHeight;

            imageView.setLayoutParams(layoutParams);

            if (mListener != null) {
                mListener.onImgLoaded(imageShowWidth, imageShowHeight);
            }
        } catch (Exception e) {
            Logger.w(TAG, "showImageBySize exception =" + e.getMessage());
        }
    }

    /**
     * Detaches the view from any previous parent and inserts it at index 0, under any later
     * children. The centered MATCH_PARENT size is only a start; showImageBySize overrides it.
     */
    private void addImageView(ImageView imageView) {
        LayoutParams imageViewLayoutParams;
        imageViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        addView(imageView, 0, imageViewLayoutParams);
    }

    public interface IClickListener {

        void onAdClick();

        void onImgLoaded(int width, int height);
    }

}

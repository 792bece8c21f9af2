/*
 * Shows a full-screen end card built around one large image, picked from the end-card model or the
 * ad's template data according to the big-image type given at construction. renderEndCardView
 * finds the foreground frame, then addImage resolves the image URL, inserts an ImageView beneath
 * the layout's other children and loads the picture asynchronously. The loader's size callback
 * sizes the view to the screen width and, for type 3, places the CTA button below the image. Type
 * 3 also opens a native-display OMID session over the frame, which onDestroy finishes. The size
 * measured at load time feeds the page-view JSON.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾帧(大图)
 */

public class AdxMultiEndCardBigImageView extends BaseAdxMultiEndCardView {
    private static final String TAG = "AdxMultiEndCardBigImageView";

    /**
     * CTA button from the layout; it is looked up and shown only for type 3, and showImageBySize
     * reads it again to set its bottom margin.
     */
    private Button mViewMoreBtn;
    private FrameLayout bgFramelayout;
    /**
     * Resolved in addImage and reported in the page-view JSON; it stays null when no branch
     * matches the type.
     */
    private String imageUrl;
    /**
     * Displayed size, written by showImageBySize once the image or its fallback is sized; it is 0
     * until then, so page-view JSON built earlier reports 0 by 0.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Selects the image source in addImage: 4 uses the end-card model, 6 the ad's image URL with
     * the template's VAST image as fallback, 5 the template image material, and 3 the image-text
     * material plus a CTA button; any other value, including the 0 left by the XML constructors,
     * sets no URL.
     */
    private int mBigImageType;
    /**
     * Created in addImage only for type 3 when OM SDK is enabled, and cleared in finishAdxSession.
     */
    private IOmidSession omidSession;
    /**
     * Supplied by setImgTxtOmNeedView and registered as friendly obstructions when visible at
     * session start.
     */
    private View mCloseView;
    private RelativeLayout mBottomInfoRelativelayout;

    /**
     * Only this constructor sets the big-image type; the others leave it 0.
     */
    public AdxMultiEndCardBigImageView(@NonNull Context context, int bigImageType) {
        super(context);
        mBigImageType = bigImageType;
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_adx_full_screen_big_image_end_layout;
    }

    @Override
    public void renderEndCardView() {
        // Assigned before addImage because the type-3 OMID path registers this field rather than
        // the method parameter.
        bgFramelayout = endCardRootView.findViewById(R.id.fl_foreground);
        addImage(bgFramelayout, getContext());
    }

    @Override
    public JSONArray generatePageViewJsonArray() {
        try {
            JSONObject source = new JSONObject();
            source.put("element", "img");
            source.put("source", AdDataHelper.getSourceByImgUrl(imageUrl, mAdData));
            source.put("w", imgWidth);
            source.put("h", imgHeight);
            source.put("url", imageUrl);
            JSONArray srcArray = new JSONArray();
            srcArray.put(source);
            return srcArray;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * The whole body is guarded, so a missing template field or layout view only logs a warning
     * and leaves the end card without its image.
     */
    private void addImage(FrameLayout mAdContainer, Context context) {

        try {
            String endCardBtnImageUrl = "";
            // Type 4 needs an end-card model; without one, no URL is set.
            if (mBigImageType == 4 && mEndCardModel != null) {
                imageUrl = mEndCardModel.getImage();
                endCardBtnImageUrl = mEndCardModel.getImageBtn();
            } else if (mBigImageType == 6) {
                imageUrl = mAdData.getImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    try {
                        // Any level of this chain may be missing; the exception is swallowed and
                        // imageUrl stays empty.
                        imageUrl = mAdData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).getVastImg().getUrl();
                    } catch (Exception e) {
                    }
                }
            } else if (mBigImageType == 5) {
                AdxTemplateData.ImageMaterial img = mAdData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).getImage();
                if (img != null) {
                    imageUrl = img.getUrl();
                }
            } else if (mBigImageType == 3) {
                String btnTxt = "";
                AdxTemplateData.ImgTxtMaterial imgTxt = mAdData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).getImgTxt();
                if (imgTxt != null) {
                    imageUrl = imgTxt.getUrl();
                    btnTxt = imgTxt.getBtnTxt();
                }
                // The button is shown and wired before the OMID call below, so startOmidSession
                // sees it visible and registers it as an obstruction.
                mViewMoreBtn = endCardRootView.findViewById(R.id.view_more_bottom_btn);
                mViewMoreBtn.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(btnTxt)) {
                    mViewMoreBtn.setText(btnTxt);
                }
                mViewMoreBtn.setOnClickListener(view -> {
                    if (mClickListener != null) {
                        mClickListener.onAdClick("", "ctaButton", "");
                    }
                });

            }

            Logger.d(TAG, "mBigImageType = " + mBigImageType + ",imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
            // The view is added with MATCH_PARENT params; its final size comes later from the load
            // callbacks.
            ImageView imageView = new ImageView(context);
            addImageView(mAdContainer, imageView);
            // OMID SDK 接入逻辑
            if (mBigImageType == 3) {
                createOmidSession(context);
                startOmidSession(bgFramelayout, mViewMoreBtn);
            }
            // Captured for the callback because imageUrl is a mutable field.
            final String finalImageUrl = imageUrl;
            HsImageLoader.getInstance().loadNetworkUrlImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img, new HsImageLoader.OnLoadedNetImgListener() {
                @Override
                public void onImageSizeAvailable(int width, int height) {
                    showImageBySize(context, mAdContainer, width, height, imageView);
                }

                @Override
                public void onNetImageLoadFailed(boolean isLargeImg, int width, int height) {
                    // On failure the view is sized as if the image were 1080 by 2340; only
                    // oversized images also get the default drawable and a funnel event.
                    if (isLargeImg) {
                        imageView.setImageResource(R.drawable.hs_endcard_default_img);
                        eventTooLargeImg(finalImageUrl, width, height);
                    }
                    showImageBySize(context, mAdContainer, 1080, 2340, imageView);
                }
            });
            // 按钮icon
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView endCardButtonImage = new ImageView(context);
                mAdContainer.addView(endCardButtonImage);
                final String finalEndCardBtnImageUrl = endCardBtnImageUrl;
                HsImageLoader.getInstance().loadNetworkUrlImage(context, endCardBtnImageUrl, endCardButtonImage, R.drawable.hs_end_card_big_image_button, new HsImageLoader.OnLoadedNetImgListener() {
                    @Override
                    public void onImageSizeAvailable(int width, int height) {
                        showButtonImageBySize(context, mAdContainer, width, height, endCardButtonImage);
                    }

                    @Override
                    public void onNetImageLoadFailed(boolean isLargeImg, int width, int height) {
                        if (isLargeImg) {
                            endCardButtonImage.setImageResource(R.drawable.hs_end_card_big_image_button);
                            eventTooLargeImg(finalEndCardBtnImageUrl, width, height);
                        }
                        // When the button image fails, a 664 by 168 aspect is used for sizing.
                        showButtonImageBySize(context, mAdContainer, 664, 168, endCardButtonImage);
                    }
                });
                if (mAdData != null) {
                    endCardButtonImage.setOnClickListener(view -> {
                        if (mClickListener != null) {
                            mClickListener.onAdClick("", "ctaButton", "");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    private void eventTooLargeImg(String url, int width, int height) {
        AdFunnelStats.collectLargeImg(mAdData, url, width, height);
    }

    /**
     * Sizes the big image to the screen width, scales the height by the image's aspect ratio and
     * caps it at the screen height, then records that size for the page-view JSON. Example on a
     * 1080 by 2340 screen with a 1080 by 1920 image: 0.5625 > 0.4615, so FIT_CENTER, and the
     * height is 1920*1080/1080 = 1920, under the cap.
     */
    private void showImageBySize(Context context, FrameLayout mAdContainer, int width, int height, ImageView imageView) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // True when the image is relatively wider than the screen; such images are fitted inside,
        // while narrower ones are center-cropped.
        boolean overScreenWidth = ((double) width / (double) height) > ((double) screenWidth/(double) screenHeight);
        // 手机屏幕宽高比和图片宽高比不一样则采用以屏幕宽度为基准做适配处理，短边与对应边相同；
        // 屏幕宽高比和图片宽高比一样则以屏幕大小为基准做适配处理，与屏幕等大；
        if (overScreenWidth) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int imageWidth = screenWidth;
        // Integer math; a 720 by 1600 image on a 1080-wide screen gives 1600*1080/720 = 2400,
        // which is then capped to a 2340 screen height.
        int imageHeight = height * imageWidth / width;
        if (imageHeight > screenHeight) {
            imageHeight = screenHeight;
        }
        Logger.w(TAG, "#showImageBySize imageWidth=" + imageWidth + ",imageShowHeight=" + imageHeight);

        // Relies on the params set by addImageView, so this must run after the view has been
        // added.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        imgWidth = imageWidth;
        imgHeight = imageHeight;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // Taps on the image itself report the position pic.
                    mClickListener.onAdClick("", "pic", "");
                }
            }
        });

        // Places the type-3 CTA relative to the vertically centered image, where imageTop is the
        // gap between the image and the screen edge. If that gap minus the 89dp safe zone still
        // exceeds the 46dp button, the button's top sits 26dp below the image; otherwise the
        // button sits 63dp above the bottom. Example at density 3: screen 2340 and image 1920 give
        // imageTop 210, and 210-267 is not above 138, so the margin is 189px.
        if (mBigImageType == 3 && mViewMoreBtn != null) {

            // 底部CTA按钮距离底部距离
            int btnMarginBottom;
            // 底部CTA按钮安全区域距离
            int btnSafeHeight = ScreenUtils.dp2px(89);

            // CTA按钮高度
            int ctaBtnHeight = ScreenUtils.dp2px(46);

            // 图片底部距离屏幕底部的距离
            int imageTop = (screenHeight / 2 - imageHeight / 2);

            if (imageTop - btnSafeHeight > ctaBtnHeight) {
                btnMarginBottom = imageTop - ScreenUtils.dp2px(26) - ctaBtnHeight;
            } else {
                btnMarginBottom = ScreenUtils.dp2px(63);
            }
            Logger.d(TAG, "btnMarginBottom = " + btnMarginBottom);

            // Copying the existing params keeps the layout's width and height before the button is
            // anchored to the bottom and centered.
            RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(mViewMoreBtn.getLayoutParams());
            btnLayoutParams.bottomMargin = btnMarginBottom;
            btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mViewMoreBtn.setLayoutParams(btnLayoutParams);
        }
    }

    /**
     * Sizes the button image to 300dp wide, keeps its aspect ratio, and centers it horizontally
     * with a top margin of 61% of the screen height. Example at density 3 with the 664 by 168
     * fallback: width 900, ratio 3.952, height 227; on a 2340 screen the topMargin is 1427.
     */
    private void showButtonImageBySize(Context context, FrameLayout mAdContainer, int width, int height, ImageView iconView) {

        int screenHeight = ScreenUtils.getScreenHeight(context);
        int buttonWidth = ScreenUtils.dp2px(300);
        int buttonHeight = (int) (buttonWidth / (double) (width / (double) height));

        Logger.w(TAG, "showButtonImageBySize buttonWidth =" + buttonWidth + ", buttonHeight=" + buttonHeight);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (screenHeight * 0.61);

        Logger.w(TAG, "showButtonImageBySize topMargin =" + params.topMargin);
    }

    /**
     * Adds the view as the first child, so the layout's other children draw over it; detaching it
     * from any old parent first avoids addView throwing for a view that already has a parent.
     */
    private void addImageView(FrameLayout mAdContainer, ImageView iconView) {
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 使用 Gravity.CENTER 将container中的子view都居中显示(默认是TOP LEFT)
        iconParams.gravity = Gravity.CENTER;

        ViewParent parent = iconView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(iconView);
        }


        mAdContainer.addView(iconView, 0, iconParams);
    }

    /**
     * Call this before renderEndCardView for these views to become OMID obstructions, since
     * startOmidSession reads them only once.
     */
    public void setImgTxtOmNeedView(ImageView imgCloseView, RelativeLayout mBottomInfoLayout) {
        this.mCloseView = imgCloseView;
        this.mBottomInfoRelativelayout = mBottomInfoLayout;
    }


    /**
     * Builds a native display session with one parameter per verification resource of the ad; when
     * OM SDK is off or creation throws, omidSession stays null and startOmidSession only logs.
     */
    private void createOmidSession(@NonNull Context context) {
        if (mAdData != null && mAdData.isOpenOmSdk()) {
            try {
                List<OmidVSRParam> vsrParams = new ArrayList<>();
                List<OmidVerificationResource> vrList = mAdData.getOmidVrs();
                if (!vrList.isEmpty()) {
                    for (OmidVerificationResource vr : vrList) {
                        vsrParams.add(new OmidVSRParam(vr.getVerificationParameters(), vr.getVendorKey(), vr.getJavaScriptResource()));
                    }
                }
                omidSession = OmidAdSessionFactory.createNativeDisplayAdSession(context, vsrParams);
            } catch (Exception e) {
                Logger.w(TAG, "createHtmlBannerSession fail e=" + e.getMessage());
            }
        }
    }

    /**
     * Registers the frame as the ad view and adds the visible CTA, close and bottom-info views as
     * friendly obstructions before start; it then fires load and impression, in that order.
     */
    private void startOmidSession(FrameLayout view, Button mViewMoreBtn) {
        if (omidSession == null) {
            Logger.w(TAG, "Omid session is null, cannot start session");
            return;
        }
        try {
            omidSession.registerAdView(view);

            if (mViewMoreBtn != null && mViewMoreBtn.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(mViewMoreBtn, OmidFob.FOB_OTHER, null);
            }
            if (mCloseView != null && mCloseView.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(mCloseView, OmidFob.FOB_CLOSE_AD, null);
            }

            if (mBottomInfoRelativelayout != null && mBottomInfoRelativelayout.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(mBottomInfoRelativelayout, OmidFob.FOB_OTHER, null);
            }
            omidSession.start();
            IOmidEvents adEvents = omidSession.createOmidEvents();
            adEvents.load();
            adEvents.impressionOccurred();
        } catch (Exception e) {
            Logger.w(TAG, "Failed to start OMID session: " + e.getMessage());
        }
    }

    /**
     * Nulling the session makes repeated calls, such as a second onDestroy, do nothing.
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

    @Override
    public void onDestroy() {
        finishAdxSession();
    }
}

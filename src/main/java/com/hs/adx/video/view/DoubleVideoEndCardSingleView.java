/*
 * Renders one ad as an end card, choosing between an HTML web view, a large image over a blurred
 * backdrop, and a native icon/title/description/button card. Taps are forwarded to a listener
 * together with the ad and the name of the tapped element. The constructors inflate the layout and
 * keep the root frames. renderSingleEndView stores the ad and the listener in fields that every
 * later helper and click path reads, so it must run before any click can be reported. onDestroy
 * tears down the web view only when the HTML path created one.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.helper.blur.BlurTransformation;
import com.hs.adx.helper.blur.RoundedCornersTransformation;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.section.DoubleVideWebViewEndCard;

public class DoubleVideoEndCardSingleView extends FrameLayout {

    private final String TAG = "DoubleVideoEndCardSingleView";
    private Context mContext;

    private FrameLayout doubleEndCardRootBgFramelayout;
    private FrameLayout doubleEndCardFramelayout;
    private IDoubleEndCardClickListener iDoubleEndCardClickListener;
    private AdData mAdData;
    /**
     * This field is set only on the HTML path and stays null otherwise, which lets onDestroy skip
     * cleanup.
     */
    private DoubleVideWebViewEndCard webViewFrame;
    private ImageView mIconImg;

    public DoubleVideoEndCardSingleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DoubleVideoEndCardSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleVideoEndCardSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleVideoEndCardSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        doubleEndCardFramelayout = (FrameLayout) inflate(context, R.layout.hs_double_video_single_endcradview, this);
        doubleEndCardRootBgFramelayout = doubleEndCardFramelayout.findViewById(R.id.root_bg_double_endCard_frame);
    }

    /**
     * Non-empty VAST end-card HTML wins even when an image URL also exists; next comes an image
     * URL, then the native card. The icon view is looked up here rather than in initView, and the
     * HTML branch hides it with INVISIBLE so it keeps its layout space. adData must not be null,
     * because its getters are called directly.
     */
    public void renderSingleEndView(AdData adData, IDoubleEndCardClickListener endCardClickListener) {
        mAdData = adData;
        this.iDoubleEndCardClickListener = endCardClickListener;
        mIconImg = doubleEndCardFramelayout.findViewById(R.id.iv_end_icon);
        String vastHtml = mAdData.getVastEndCardHtml();
        String imgUrl = mAdData.getImageUrl();
        if (!TextUtils.isEmpty(vastHtml)) {
            mIconImg.setVisibility(INVISIBLE);
            addVastHtmlView(vastHtml);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            showIconView();
            addImage(imgUrl);
        } else {
            showIconView();
            showCtaView();
        }
    }

    /**
     * An empty title or description is set to GONE so the remaining views close up, while empty
     * button text keeps the layout's default label. Every part of the card, including its blank
     * background, reports its own element name.
     */
    private void showCtaView() {
        //cta卡片
        LinearLayout linearLayout = doubleEndCardFramelayout.findViewById(R.id.cta_endcard_lin);
        linearLayout.setVisibility(VISIBLE);
        TextView titleTv = doubleEndCardFramelayout.findViewById(R.id.tv_end_title);
        TextView msgTv = doubleEndCardFramelayout.findViewById(R.id.tv_end_message);
        Button btn = doubleEndCardFramelayout.findViewById(R.id.tp_end_btn);
        String title = mAdData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(GONE);
        }
        String message = mAdData.getDesc();
        if (!TextUtils.isEmpty(message)) {
            msgTv.setVisibility(VISIBLE);
            msgTv.setText(message);
        } else {
            msgTv.setVisibility(GONE);
        }
        String ctaText = mAdData.getBtnText();
        if (!TextUtils.isEmpty(ctaText)) {
            btn.setText(ctaText);
        }
        //点击按钮区域
        btn.setOnClickListener(view -> operateClick("ctaButton"));
        titleTv.setOnClickListener(view -> operateClick("main_title"));
        msgTv.setOnClickListener(view -> operateClick("sub_title"));
        linearLayout.setOnClickListener(view -> operateClick("empty_view"));
    }

    private void addVastHtmlView(String vastHtml) {
        webViewFrame = doubleEndCardFramelayout.findViewById(R.id.endCard_big_image_webView_frame);
        webViewFrame.setVisibility(View.VISIBLE);

        // The web view is sized from the screen rather than from this view: its width is the
        // screen width minus 72dp, and its height is half the screen height minus 121dp.
        int mWebViewWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(72);
        int mWebViewHeight = ScreenUtils.getScreenHeight(mContext) / 2 - ScreenUtils.dp2px(121);
        // Taps inside the HTML are forwarded with the web view's reported value as the action and
        // "ec_html" as the element. Native taps, by contrast, send an empty action.
        webViewFrame.renderWebView(mAdData, vastHtml, "", new DoubleVideWebViewEndCard.IClickListener() {
            @Override
            public void onAdClick(String ele) {
                operateClick(ele, "ec_html");
            }
        }, mWebViewWidth, mWebViewHeight);
    }

    private void addImage(String imgUrl) {
        FrameLayout frameLayout = doubleEndCardFramelayout.findViewById(R.id.cta_bigImage_frame);
        ImageView imgBg = doubleEndCardFramelayout.findViewById(R.id.big_pic_bg_img);
        ImageView img = doubleEndCardFramelayout.findViewById(R.id.big_pic_img);
        Button btn = doubleEndCardFramelayout.findViewById(R.id.big_img_btn);
        frameLayout.setVisibility(VISIBLE);

        //按钮区域
        String ctaText = mAdData.getBtnText();
        if (!TextUtils.isEmpty(ctaText)) {
            btn.setText(ctaText);
        }
        try {
            // The sharp foreground image loads through HsImageLoader, whose callbacks do nothing
            // here. The click listeners are set after this call, so if it throws they are skipped
            // and the exception is only logged below.
            HsImageLoader.getInstance().loadNetworkUrlImage(mContext, imgUrl, img, 0, new HsImageLoader.OnLoadedNetImgListener() {
                @Override
                public void onImageSizeAvailable(int width, int height) {
                }
                @Override
                public void onNetImageLoadFailed(boolean loaded, int width, int height) {

                }
            });
            frameLayout.setOnClickListener(view -> operateClick("pic"));
            btn.setOnClickListener(view -> operateClick("ctaButton"));
            // The backdrop reuses the same URL. It is blurred with radius 20, given rounded
            // corners of 15dp, and then darkened in onResourceReady by multiplying its colors with
            // gray.
            MultiTransformation<Bitmap> multi = new MultiTransformation<Bitmap>(new BlurTransformation(20), new RoundedCornersTransformation(ScreenUtils.dp2px(15), 0));
            RequestOptions options  = RequestOptions.bitmapTransform(multi);
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(options)
                    .into(new ViewTarget<ImageView,Drawable>(imgBg){
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Drawable current = resource.getCurrent();
                            current.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            imgBg.setImageDrawable(current);
                        }
                    });
        }catch (Exception exception){
            Logger.w(TAG,"addImage exception ="+exception.getMessage());
        }
    }

    /**
     * Fits a w×h image into the root frame minus 12dp of width and 19dp of height, scaling the
     * longer side to fill. For example, with a 1000×800 px area and a 1200×600 image, the width
     * becomes 1000 and the height 1000*600/1200 = 500. It reads measured sizes, which are zero
     * before layout. Any failure, such as dividing by an h of 0 for a 0×0 image, is logged rather
     * than thrown.
     */
    private void showImageBySize(Context context, int w, int h, ImageView img, FrameLayout frameLayout ){
        try{
            int showImageWidth;
            int showImageHeight;

            int rootWidth = doubleEndCardRootBgFramelayout.getWidth() - ScreenUtils.dp2px(12);
            int rootHeight = doubleEndCardRootBgFramelayout.getHeight() - ScreenUtils.dp2px(19);
            Logger.w(TAG,"doubleEndCardRootBgFramelayout.getWidth()"+doubleEndCardRootBgFramelayout.getWidth());
            Logger.w(TAG,"doubleEndCardRootBgFramelayout.getHeight()"+doubleEndCardRootBgFramelayout.getHeight());
            if (w > h){
                showImageWidth = rootWidth;
                showImageHeight = rootWidth * h / w;
            }else {
                showImageHeight = rootHeight;
                showImageWidth = rootHeight * w/ h;
            }
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = showImageWidth;
            layoutParams.height = showImageHeight;
            img.setLayoutParams(layoutParams);
        }catch (Exception exception){
            Logger.w(TAG,"showImageBySize exception ="+exception.getMessage());
        }
    }
    /**
     * The icon becomes visible only when the load callback reports success, but its click listener
     * is attached as soon as a URL exists.
     */
    private void showIconView() {
        //图标处理
        String appIconUrl = mAdData.getIconUrl();
        if (!TextUtils.isEmpty(appIconUrl)) {
            HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), appIconUrl,
                    mIconImg, 0, 12, new HsImageLoader.OnLoadedListener() {
                        @Override
                        public void onImageLoadResult(boolean isSuccess) {
                            mIconImg.setVisibility(isSuccess ? VISIBLE : INVISIBLE);
                        }
                    });
            //点击
            mIconImg.setOnClickListener(view -> operateClick("appicon"));
        } else {
            mIconImg.setVisibility(INVISIBLE);
        }
    }

    private void operateClick(String ele) {
        operateClick("",ele);
    }
    /**
     * Both overloads drop the click silently when no listener has been set.
     */
    private void operateClick(String action, String ele) {
        if (iDoubleEndCardClickListener != null) {
            iDoubleEndCardClickListener.onAdClick(action, mAdData, ele);
        }
    }

    /**
     * Releases the web view and clears the field, so a second call does nothing. The image and
     * native paths have nothing to release here.
     */
    public void onDestroy() {
        if (webViewFrame != null) {
            webViewFrame.destroyWebView();
            webViewFrame = null;
        }
    }

    /**
     * Receives the action, the AdData of the card that was tapped and the element name, so a
     * single listener can serve several cards and still tell them apart.
     */
    public interface IDoubleEndCardClickListener {
        void onAdClick(String action, AdData adData, String ele);
    }

}

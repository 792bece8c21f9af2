/*
 * Shows the advertiser strip (icon, extra text, call-to-action button) under a full-screen ad, in
 * one of two inflated layouts. Each setAdData call stores the model and re-renders, and UiVerUtil
 * decides for that model whether the old or the new container is visible. Icon and text come from
 * the MRAID playable data or from the plain ad fields, and in the new layout an overlay's icon and
 * call-to-action take precedence. Clicks on either layout's icon or button are forwarded with an
 * element tag to whichever of the two listeners are set.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CtaData;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.utils.CtaUtil;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UiVerUtil;

/**
 * 当前广告主信息View
 */
public class AdInfoBottomView extends RelativeLayout {
    private static final String TAG = AdInfoBottomView.class.getSimpleName();

    private ImageView mIconImg;

    private Button mBtnViewMore;
    /**
     * 中间的文案TextView
     */
    private TextView mTvExtInfo;
    private LinearLayout mLinear;
    /**
     * 当前广告对象Model
     */
    private AdData mAdData;

    /**
     * Told only which element was clicked.
     */
    private OnJumpClickListener onJumpClickListener;
    /**
     * Told the element and also the model current at click time.
     */
    private OnDoubleVideoJumpClickListener doubleVideoJumpClickListener;
    /**
     * Old and new containers are both inflated, and renderAdInfo shows exactly one of them per
     * model.
     */
    private FrameLayout flOldBottomView;
    private FrameLayout flNewBottomView;
    private LinearLayout adBottomLinNew;
    private ImageView ivBottomIconNew;
    private Button viewMoreBottomBtnNew;

    public AdInfoBottomView(Context context) {
        this(context, null);
    }

    public AdInfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdInfoBottomView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = View.inflate(context, R.layout.hs_full_screen_bottom_layout,
                this);
        mIconImg = (ImageView) v.findViewById(R.id.iv_bottom_icon);
        mTvExtInfo = (TextView) v.findViewById(R.id.ad_extra_info_txt);
        mBtnViewMore = (Button) v.findViewById(R.id.view_more_bottom_btn);
        mLinear = (LinearLayout) v.findViewById(R.id.ad_bottom_lin);
        flOldBottomView = (FrameLayout) v.findViewById(R.id.fl_old_bottom_view);
        flNewBottomView = (FrameLayout) v.findViewById(R.id.fl_new_bottom_view);
        adBottomLinNew = (LinearLayout) v.findViewById(R.id.ad_bottom_lin_new);
        ivBottomIconNew = (ImageView) v.findViewById(R.id.iv_bottom_icon_new);
        viewMoreBottomBtnNew = (Button) v.findViewById(R.id.view_more_bottom_btn_new);
        // Both layouts use the same two tags, so listeners cannot tell which layout was clicked.
        mIconImg.setOnClickListener(new OnClickListener("overlay_icon"));
        mBtnViewMore.setOnClickListener(new OnClickListener("overlay_button"));
        ivBottomIconNew.setOnClickListener(new OnClickListener("overlay_icon"));
        viewMoreBottomBtnNew.setOnClickListener(new OnClickListener("overlay_button"));
    }


    /**
     * Every call re-renders from the new model. An icon hidden by an earlier render is shown again
     * when the new model has an icon.
     */
    public void setAdData(AdData model) {
        this.mAdData = model;
        renderAdInfo(getContext());
    }

    /**
     * @param context context
     */
    private void renderAdInfo(Context context) {
        // Any exception thrown while rendering is swallowed, so the strip can stay partly updated
        // from this model. A null model changes nothing.
        try {
            if (mAdData != null) {
                if (isNewUIVer()) {
                    flOldBottomView.setVisibility(GONE);
                    flNewBottomView.setVisibility(VISIBLE);
                } else {
                    flOldBottomView.setVisibility(VISIBLE);
                    flNewBottomView.setVisibility(GONE);
                }
                String iconUrl = "";
                String descTxt = "";
                // An MRAID ad with playable data takes its icon and text from that data; any other
                // ad uses its own icon URL and button text.
                if (MaterialType.isMraid(mAdData.getMaterialType()) && null != mAdData.getPlayableData()) {
                    iconUrl = mAdData.getPlayableData().getCtaIconUrl();
                    descTxt = mAdData.getPlayableData().getCtaDesc();
                } else {
                    iconUrl = mAdData.getIconUrl();
                    descTxt = mAdData.getBtnText();
                }
                PlayableData playableData = null;
                OverlayData overlayData = null;
                CtaData ctaData = null;
                // In the new layout a non-empty overlay icon replaces the URL chosen above. For
                // example, an MRAID ad whose overlay icon is empty keeps the playable data's icon.
                if (isNewUIVer() && null != (playableData = mAdData.getPlayableData())) {
                    if (null != (overlayData = playableData.getPromptOverlayData())) {
                        String icon = overlayData.icon;
                        ctaData = overlayData.cta;
                        if (!TextUtils.isEmpty(icon)) {
                            iconUrl = icon;
                        }
                    }
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageView targetView = mIconImg;
                    // The old layout passes 9 to the loader unconverted, while the new one
                    // converts 7 dp to pixels.
                    int value = 9;
                    if (isNewUIVer()) {
                        targetView = ivBottomIconNew;
                        value = ScreenUtils.dp2px(7);
                    }
                    // Only the target for the current layout is made visible; the other layout's
                    // icon keeps its earlier visibility.
                    targetView.setVisibility(VISIBLE);
                    HsImageLoader.getInstance().loadRoundCornerImageUrl(context,
                            iconUrl,
                            targetView, value);
                } else {
                    // With no URL, both layouts' icons are hidden.
                    mIconImg.setVisibility(View.GONE);
                    if (ivBottomIconNew != null) {
                        ivBottomIconNew.setVisibility(GONE);
                    }
                }
                // An empty value leaves whatever text an earlier model set.
                if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
                    mTvExtInfo.setText(mAdData.getExtInfo());
                }
                // The chosen text only goes to the old layout's button. The new button is styled
                // only from overlay call-to-action data, with 7 passed to CtaUtil.
                if (!TextUtils.isEmpty(descTxt)) {
                    mBtnViewMore.setText(descTxt);
                }
                if (isNewUIVer() && viewMoreBottomBtnNew != null) {
                    if (null != ctaData) {
                        CtaUtil.setCtaData(getContext(), viewMoreBottomBtnNew, ctaData, 7);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏图标和按钮
     */
    public void hideIconAndBtn() {
        // Hides the icon-and-button rows of both layouts, whichever one is showing. A later
        // setAdData does not show them again.
        mLinear.setVisibility(View.GONE);
        if (adBottomLinNew != null) adBottomLinNew.setVisibility(GONE);
    }


    public void setOnAdClickListener(OnJumpClickListener onJumpClickListener) {
        this.onJumpClickListener = onJumpClickListener;
    }

    public void setOnDoubleAdClickListener(OnDoubleVideoJumpClickListener doubleVideoJumpClickListener) {
        this.doubleVideoJumpClickListener = doubleVideoJumpClickListener;
    }

    /**
     * Re-evaluated on every call against the current model, so the answer can change between
     * renders.
     */
    private boolean isNewUIVer() {
        return UiVerUtil.isNewUiVersion(mAdData);
    }

    /**
     * Non-static inner class, so each click reads the outer view's listeners and model as they are
     * when the click happens.
     */
    public class OnClickListener implements View.OnClickListener {
        private String mClickElement;

        public OnClickListener(String clickElement) {
            this.mClickElement = clickElement;
        }

        @Override
        public void onClick(View v) {
            // When both listeners are set, the jump listener runs first.
            if (onJumpClickListener != null) {
                onJumpClickListener.onClick(mClickElement);
            }
            if (doubleVideoJumpClickListener != null) {
                doubleVideoJumpClickListener.onClick(mAdData, mClickElement);
            }
        }
    }


    public interface OnJumpClickListener {
        void onClick(String clickElement);
    }

    public interface OnDoubleVideoJumpClickListener {
        void onClick(AdData adData, String clickElement);
    }
}

/*
 * Renders a CTA-style end card with an icon, title, description, and either a button or a Lottie
 * animation. renderEndCardView fills the icon, title, description and button-text fields from the
 * ad data, falling back to the end-card model, and applies the template's end-card config for
 * clickability and CTA style. generatePageViewJsonArray later reads those same fields to report
 * where each value came from, so rendering must run first. Every tap goes through the inner
 * listener, which forwards a position name and a source to the shared click listener.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.utils.CtaUtil;
import com.hs.adx.utils.EndCardUtil;
import com.hs.adx.utils.LottieViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾帧(cta)
 */

public class AdxMultiEndCardCtaView extends BaseAdxMultiEndCardView {
    private static final String TAG = "AdxMultiEndCardCtaView";
    /**
     * These hold the values actually shown; they start as empty strings, are filled by
     * renderEndCardView and are reported by generatePageViewJsonArray.
     */
    private String iconUrl = "";
    private String title = "";
    private String desc = "";
    private String btnText = "";

    public AdxMultiEndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_adx_full_screen_cta_end_layout;
    }

    @Override
    public void renderEndCardView() {
        FrameLayout content = endCardRootView.findViewById(R.id.fl_end_card);
        ImageView endCardIcon = endCardRootView.findViewById(R.id.iv_end_icon);
        FrameLayout iconFrame = endCardRootView.findViewById(R.id.iv_end_icon_frame);
        TextView endCardTitle = endCardRootView.findViewById(R.id.tv_end_title);
        TextView endCardMessage = endCardRootView.findViewById(R.id.tv_end_message);
        Button endCardButton = endCardRootView.findViewById(R.id.tp_end_btn);
        LottieAnimationView mLottieView = endCardRootView.findViewById(R.id.lav_lottie_view);
        String ctaSource = "";

        content.setVisibility(VISIBLE);

        iconUrl = mAdData.getIconUrl();
        title = mAdData.getTitle();
        desc = mAdData.getDesc();
        // The template/model path runs when an end-card model exists or the first end material is
        // not a VAST big image; otherwise only the ad's own button text is used, and clicks carry
        // the source default_cta.
        if (mEndCardModel != null || mAdData.getAdxTemplateData().getSectionEnd().getMaterials().get(0).getType() != SectionMaterialType.TYPE_VAST_BIG_IMAGE) {
            if (mEndCardModel != null) {
                // Ad data wins; model values only fill blanks.
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = mEndCardModel.getIcon();
                }
                if (TextUtils.isEmpty(title)) {
                    title = mEndCardModel.getTitle();
                }

                if (TextUtils.isEmpty(desc)) {
                    desc = mEndCardModel.getDesc();
                }
            }
            // Without an ec config, none of the clickability, CTA styling or button text below is
            // applied.
            if (mAdData != null && mAdData.getAdxTemplateData() != null && mAdData.getAdxTemplateData().getMatTmplCfg() != null && mAdData.getAdxTemplateData().getMatTmplCfg().getEc() != null) {
                AdxTemplateData.Ec ec = mAdData.getAdxTemplateData().getMatTmplCfg().getEc();
                String variant = ec.getVariant();
                AdxTemplateData.Cta cta = ec.getCta();

                EndCardUtil.setImageAndTextDataForEndCard(endCardIcon, endCardTitle, ec.getIconClickable(), ec.getTextClickable());
                // The sub-text is clickable only when the config value is exactly 1.
                boolean isClickable = ec.getSubTextClickable() == 1;
                endCardMessage.setClickable(isClickable);
                endCardMessage.setEnabled(isClickable);
                // CTA
                String btnText = getBtnText(cta);
                this.btnText = btnText;
                // The Lottie view replaces the button only when a CTA config, a non-empty variant
                // and the Lottie view all exist.
                if (cta != null && !TextUtils.isEmpty(variant) && null != mLottieView) {
                    endCardButton.setVisibility(GONE);
                    mLottieView.setVisibility(VISIBLE);

                    // 设置 Lottie 动画
                    LottieViewUtil.setAdxEndCardLottieInfo(getContext(), variant, endCardButton, mLottieView, "endcard", cta, btnText);
                    mLottieView.playAnimation();
                } else {
                    endCardButton.setVisibility(VISIBLE);
                    if (mLottieView != null) {
                        mLottieView.setVisibility(GONE);
                    }
                    CtaUtil.setAdxSectionCtaData(getContext(), endCardButton, cta, 26);
                }

                if (mLottieView != null) {
                    mLottieView.setOnClickListener(new OnClickListener("ctaButton", ""));
                }
            }


        } else {
            btnText = mAdData.getBtnText();
            ctaSource = "default_cta";
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon frame is shown only when the image actually loads; an empty URL or a failed
            // load hides it.
            HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, endCardIcon, 0, 50, new HsImageLoader.OnLoadedListener() {
                @Override
                public void onImageLoadResult(boolean isLoaded) {
                    if (isLoaded) {
                        iconFrame.setVisibility(View.VISIBLE);
                    } else {
                        iconFrame.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            iconFrame.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            endCardTitle.setVisibility(VISIBLE);
            endCardTitle.setText(title);
        } else {
            endCardTitle.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            endCardMessage.setVisibility(VISIBLE);
            endCardMessage.setText(desc);
        } else {
            endCardMessage.setVisibility(GONE);
        }
        // These use the inner OnClickListener, which shadows View.OnClickListener inside this
        // class.
        endCardButton.setOnClickListener(new OnClickListener("ctaButton", ctaSource));
        endCardIcon.setOnClickListener(new OnClickListener("appicon", ctaSource));
        endCardTitle.setOnClickListener(new OnClickListener("main_title", ctaSource));
        endCardMessage.setOnClickListener(new OnClickListener("sub_title", ctaSource));
        // Only non-empty text replaces the button's current text.
        if (!TextUtils.isEmpty(btnText)) {
            endCardButton.setText(btnText);
        }
    }

    @Override
    public JSONArray generatePageViewJsonArray() {
        try {
            // icon
            JSONObject iconSrc = new JSONObject();
            iconSrc.put("element", "icon");
            String iconUrl;
            // 0，    default（图标）
            //1，    AdxModel里面的数据（图标）
            //2，    Campaign里面的数据（图标）
            if (!TextUtils.isEmpty(mAdData.getIconUrl())) {
                iconUrl = "2";
            } else if (!TextUtils.isEmpty(this.iconUrl)) {
                iconUrl = "1";
            } else {
                iconUrl = "0";
            }
            iconSrc.put("source", iconUrl);
            iconSrc.put("url", this.iconUrl);
            // title
            JSONObject titleSrc = new JSONObject();
            titleSrc.put("element", "title");
            String titleUrl;
            // 0，    default（adx 无title）
            //1，    AdxModel里面的数据（adx 有title）
            //2，    Campaign里面的数据（campagin 有title）
            if (!TextUtils.isEmpty(mAdData.getTitle())) {
                titleUrl = "2";
            } else if (!TextUtils.isEmpty(title)) {
                titleUrl = "1";
            } else {
                titleUrl = "0";
            }
            titleSrc.put("source", titleUrl);
            titleSrc.put("txt", title);
            // desc
            JSONObject descSrc = new JSONObject();
            descSrc.put("element", "des");
            String desUrl;
            // 0， default（adx 无描述）
            //1， AdxModel里面的数据（adx 有描述）
            //2， Campaign里面的数据（campagin 有描述）
            if (!TextUtils.isEmpty(mAdData.getDesc())) {
                desUrl = "2";
            } else if (!TextUtils.isEmpty(desc)) {
                desUrl = "1";
            } else {
                desUrl = "0";
            }
            descSrc.put("source", desUrl);
            descSrc.put("txt", desc);

            //cta
            JSONObject ctaSrc = new JSONObject();
            ctaSrc.put("element", "cta_text");
            String ctaUrl;
            // The CTA source is 3, with the view-more string as text, when no button text was
            // resolved; otherwise it is 1 with that text.
            if (TextUtils.isEmpty(btnText)) {
                ctaUrl = "3";
            } else {
                ctaUrl = "1";
            }
            ctaSrc.put("source", ctaUrl);
            String buttonText;
            if (TextUtils.isEmpty(btnText)) {
                buttonText = getResources().getString(R.string.ad_view_more_btn);
            } else {
                buttonText = btnText;
            }
            ctaSrc.put("txt", buttonText);
            JSONArray srcArray = new JSONArray();
            srcArray.put(iconSrc);
            srcArray.put(titleSrc);
            srcArray.put(descSrc);
            srcArray.put(ctaSrc);
            return srcArray;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Each instance carries a fixed position name and CTA source; taps do nothing while
     * mClickListener is null.
     */
    public class OnClickListener implements View.OnClickListener {
        private final String mCatBtnPosi;
        private final String mCtaSource;

        public OnClickListener(String ctaPosition, String ctaSource) {
            mCatBtnPosi = ctaPosition;
            this.mCtaSource = ctaSource;
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onAdClick("", mCatBtnPosi, mCtaSource);
            }
        }
    }

    /**
     * Uses the CTA config text first, then the model's button text, and otherwise returns an empty
     * string.
     */
    private String getBtnText(AdxTemplateData.Cta cta) {
        String buttonText = "";
        if (null != cta) {
            buttonText = cta.getText();
        }
        if (TextUtils.isEmpty(buttonText) && mEndCardModel != null) {
            buttonText = mEndCardModel.getBtnTxt();
        }
        return buttonText;
    }
}

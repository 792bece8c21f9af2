/*
 * Fills a full-screen call-to-action end card and chooses between two layout subtrees,
 * fl_old_end_card and fl_new_end_card, by UiVerUtil.isNewUiVersion(mAdData). The old branch takes
 * icon, title, description, button text, CTA style, close-button style and clickable area from
 * mEndCardModel. It can also swap the button for a Lottie animation. The new branch takes
 * close-button and CTA data from mAdData's playable data and reads text and icon from the model.
 * All clicks go to mClickListener.onAdClick with a position string: "button", "icon",
 * "main_title", or "" for the clickable area.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.CtaData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.utils.ClickableAreaPctUtil;
import com.hs.adx.utils.ControlBtnUtil;
import com.hs.adx.utils.CtaUtil;
import com.hs.adx.utils.EndCardUtil;
import com.hs.adx.utils.LottieViewUtil;
import com.hs.adx.utils.ShapeUtils;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;

public class MultiEndCardCtaView extends BaseMultiEndCardView{

    private static final String TAG = "EndCardCtaView";

    public MultiEndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_screen_cta_end_layout;
    }

    @Override
    public void renderEndCardView() {
        // Every view is looked up once from the inflated root. Views that may be missing from the
        // layout are null-checked below; the rest are used directly.
        FrameLayout flOldEndCard = endCardRootView.findViewById(R.id.fl_old_end_card);
        FrameLayout flNewEndCard = endCardRootView.findViewById(R.id.fl_new_end_card);

        ImageView ivEndIcon = endCardRootView.findViewById(R.id.iv_end_icon);
        FrameLayout flEndIconFrame = endCardRootView.findViewById(R.id.iv_end_icon_frame);

        TextView tvEndTitle = endCardRootView.findViewById(R.id.tv_end_title);
        TextView tvEndDes = endCardRootView.findViewById(R.id.tv_end_message);
        Button tpEndBtn = endCardRootView.findViewById(R.id.tp_end_btn);

        ImageView ivEndBtnBg = endCardRootView.findViewById(R.id.iv_tp_end_btn_bg);
        ImageView ivClose = endCardRootView.findViewById(R.id.iv_close);
        LottieAnimationView lavLottieView = endCardRootView.findViewById(R.id.lav_lottie_view);
        RelativeLayout rlEndCardBottomBtn = endCardRootView.findViewById(R.id.rl_end_card_bottom_btn);

        if (!isNewUIVer()) {
            // The old branch starts with the button background image hidden; only the Lottie path
            // below passes it on to LottieViewUtil.setBtnDefaultBg.
            if (ivEndBtnBg != null) {
                ivEndBtnBg.setVisibility(View.GONE);
            }
            flOldEndCard.setVisibility(View.VISIBLE);
            flNewEndCard.setVisibility(View.GONE);
            String iconUrl = mEndCardModel.getIcon();
            String title = mEndCardModel.getTitle();
            String desc = mEndCardModel.getDesc();
            String btnText = mEndCardModel.getBtnText();

            // The icon frame is shown only if the round-corner load reports success, and it is
            // hidden outright when there is no URL. This keeps an empty frame from occupying
            // space.
            if (!TextUtils.isEmpty(iconUrl)) {
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(),
                    iconUrl, ivEndIcon, 0, 50,
                    new HsImageLoader.OnLoadedListener() {
                        @Override
                        public void onImageLoadResult(boolean success) {
                            flEndIconFrame.setVisibility(success ? View.VISIBLE : View.GONE);
                        }
                    });
            } else {
                flEndIconFrame.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                tvEndTitle.setVisibility(View.VISIBLE);
                tvEndTitle.setText(title);
            } else {
                tvEndTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvEndDes.setVisibility(View.VISIBLE);
                tvEndDes.setText(desc);
            } else {
                tvEndDes.setVisibility(View.GONE);
            }
            // An empty button text keeps whatever text the layout already defines.
            if (!TextUtils.isEmpty(btnText)) {
                tpEndBtn.setText(btnText);
            }

            // btn click
            tpEndBtn.setOnClickListener(new OnClickListener("button"));
            // This runs after the model's button text is set. When CTA data exists, its text
            // replaces that button text, and CtaUtil.setCtaData styles the button again further
            // down.
            setCatButtonStyle(mEndCardModel.getEndCardCtaData(), tpEndBtn);
            // iv click && title click
            if (mAdData != null) {
                ivEndIcon.setOnClickListener(new OnClickListener("icon"));
                tvEndTitle.setOnClickListener(new OnClickListener("main_title"));
            }
            // close
            ControlBtnUtil.setIvControlBtnStyle(ivClose, mEndCardModel.getEndCardControlBtnData());

            // This call receives the model's icon and text clickable flags after the icon and
            // title listeners are attached.
            EndCardUtil.setImageAndTextDataForEndCard(flEndIconFrame, tvEndTitle,
                mEndCardModel.getEndCardIconClickable(), mEndCardModel.getEndCardTextClickable());

            // blockTouchView
            int endCardClickableAreaPct = mEndCardModel.getEndCardClickableAreaPct();
            // Taps on the clickable area report an empty position string rather than a named
            // element.
            ClickableAreaPctUtil.setClickableAreaPctViewForEndCard(endCardRootView, endCardClickableAreaPct, "END_CARD", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "#topBlockTouchView click");
                    if (mClickListener != null) {
                        mClickListener.onAdClick("");
                    }
                }
            });

            String endCardVariant = mEndCardModel.getEndCardVariant();
            CtaData endCardCtaData = mEndCardModel.getEndCardCtaData();
            if (endCardCtaData != null) {
                CtaUtil.setCtaData(getContext(), tpEndBtn, endCardCtaData, 26);
            }

            // The Lottie animation replaces the button only when CTA data is non-null, the variant
            // is non-empty and the Lottie view exists. For example, a variant of "" keeps the
            // plain button visible and hides the Lottie view.
            if (endCardCtaData == null || TextUtils.isEmpty(endCardVariant)
                || lavLottieView == null) {
                tpEndBtn.setVisibility(View.VISIBLE);

                if (lavLottieView != null) {
                    lavLottieView.setVisibility(View.GONE);
                }
            } else {
                tpEndBtn.setVisibility(View.GONE);
                lavLottieView.setVisibility(View.VISIBLE);

                LottieViewUtil.setLottieInfo(getContext(), endCardVariant, tpEndBtn, lavLottieView, "endcard", endCardCtaData);
                LottieViewUtil.setBtnDefaultBg(endCardCtaData, tpEndBtn, ivEndBtnBg, true);
                lavLottieView.playAnimation();
            }

            // The Lottie view reports the same "button" position as the plain button, so both
            // count as the same click target.
            if (lavLottieView != null) {
                lavLottieView.setOnClickListener(new OnClickListener("button"));
            }

        } else {
            // The new layout's views are looked up only in this branch; several are null-checked
            // because the layout may not contain them.
            FrameLayout flEndIconFrameNew = endCardRootView.findViewById(R.id.fl_end_icon_frame_new);
            ImageView ivEndIconNew = endCardRootView.findViewById(R.id.iv_end_icon_new);
            TextView tvEndTitleNew = endCardRootView.findViewById(R.id.tv_end_title_new);
            Button tpEndBtnNew = endCardRootView.findViewById(R.id.tp_end_btn_new);
            ImageView ivCloseNew = endCardRootView.findViewById(R.id.iv_close_new);

            flOldEndCard.setVisibility(View.GONE);
            flNewEndCard.setVisibility(View.VISIBLE);

            PlayableData playableData = mAdData.getPlayableData();
            // The close button is styled only when playable data, the close view and its
            // control-button data are all present; otherwise the layout's default appearance
            // stays.
            if (playableData != null && ivCloseNew != null) {
                ControlBtnData endCardControlBtn = playableData.getEndCardControlBtn();
                // new ui button start
                if (endCardControlBtn != null) {
                    ControlBtnUtil.setIvControlBtnStyle(ivCloseNew, endCardControlBtn);
                }
                // new ui button end
            }

            String iconUrl = mEndCardModel.getIcon();
            String title = mEndCardModel.getTitle();
            mEndCardModel.getDesc();
            String btnText = mEndCardModel.getBtnText();

            // 加载图标
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView iv;
                if (isNewUIVer()) {
                    iv = ivEndIconNew;
                } else {
                    iv = ivEndIcon;
                }
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(),
                    iconUrl, iv, 0, 50,
                    new HsImageLoader.OnLoadedListener() {
                        @Override
                        public void onImageLoadResult(boolean success) {
                            // The new icon frame's visibility follows the load result, as in the
                            // old branch.
                            if (flEndIconFrameNew != null) {
                                flEndIconFrameNew.setVisibility(success ? View.VISIBLE : View.GONE);
                            }
                        }
                    });
            } else {
                if (flEndIconFrameNew != null) {
                    flEndIconFrameNew.setVisibility(View.GONE);
                }
            }

            // 设置标题
            if (!TextUtils.isEmpty(title)) {
                tvEndTitleNew.setVisibility(View.VISIBLE);
                tvEndTitleNew.setText(title);
            } else {
                tvEndTitleNew.setVisibility(View.GONE);
            }

            if (tpEndBtnNew != null) {
                // 设置按钮文本
                if (!TextUtils.isEmpty(btnText)) {
                    tpEndBtnNew.setText(btnText);
                }

                // new ui button start
                if (playableData != null) {
                    // In the new UI, CTA styling comes from the playable data instead of the end
                    // card model, and it is applied with 23 as the last argument rather than the
                    // 26 used in the old branch.
                    CtaData endCardCta = playableData.getEndCardCta();
                    CtaUtil.setCtaData(getContext(), tpEndBtnNew, endCardCta, 23);
                }
                // new ui button end

                tpEndBtnNew.setOnClickListener(new OnClickListener("button"));
            }

            // 设置点击事件
            if (mAdData != null) {
                // Icon and title get their own positions only when full-screen click is off.
                if (!mAdData.isFullScreenClick()) {
                    if (flEndIconFrameNew != null) {
                        flEndIconFrameNew.setOnClickListener(
                            new OnClickListener("icon"));
                    }
                    tvEndTitleNew.setOnClickListener(
                        new OnClickListener("main_title"));
                }
            }

            // 加载图片和文本数据
            EndCardUtil.setImageAndTextData(ivEndIconNew, tvEndTitleNew,
                mAdData);

            // Unlike the old branch, the clickable area here is configured from mAdData itself
            // rather than from a percentage taken from the model.
            ClickableAreaPctUtil.setClickableAreaPctView(endCardRootView, mAdData,
                "END_CARD", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.d(TAG, "#topBlockTouchView click");
                        if (mClickListener != null) {
                            mClickListener.onAdClick("");
                        }
                    }
                });

        }

    }
    /**
     * This is a non-static inner class, so mClickListener is read at click time: a listener set
     * after rendering still receives clicks, and clicks are dropped while it is null.
     */
    public class OnClickListener implements View.OnClickListener {

        private String mCatBtnPosi;

        public OnClickListener(String catBtnPosi) {
            mCatBtnPosi = catBtnPosi;
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onAdClick(mCatBtnPosi);
            }
        }
    }

    /**
     * Does nothing when either argument is null. Otherwise ctaData.text is set even if it is null
     * or empty, and the text colour changes only for a non-empty text_color. Color.parseColor
     * throws IllegalArgumentException for an unparseable colour, and nothing here catches it.
     */
    private void setCatButtonStyle(CtaData ctaData, Button tpEndBtn) {
        if (ctaData == null || tpEndBtn == null) {
            return;
        }
        String text = ctaData.text;
        String text_color = ctaData.text_color;
        String background_color = ctaData.background_color;
        tpEndBtn.setText(text);

        if (!TextUtils.isEmpty(text_color)) {
            tpEndBtn.setTextColor(Color.parseColor(text_color));
        }

        ShapeUtils.setViewRoundedBackground(getContext(), tpEndBtn, background_color,23);
    }

    /**
     * The same check decides both the branch in renderEndCardView and the icon target inside the
     * new branch.
     */
    private boolean isNewUIVer() {
        return UiVerUtil.isNewUiVersion(mAdData);
    }
}

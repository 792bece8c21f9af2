/*
 * Renders an end card with an icon, title, description and CTA button, in one of two layouts
 * chosen per ad by UiVerUtil. The text values come from the playable data for playable ads and
 * from the ad data otherwise. They are stored in fields so that getEndCardJsonArray can report
 * them later. For a VAST double end card, initDoubleEndCardSkipDelay hides the close icon and
 * shows a skip icon after closeDelay. Tapping skip shows a DoubleEndCardView, changes the section
 * index to "3", and shows the close icon after the same delay. Every click goes to mClickListener
 * with a position label and the section index read at click time.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.CtaData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.utils.ClickableAreaPctUtil;
import com.hs.adx.utils.ControlBtnUtil;
import com.hs.adx.utils.CtaUtil;
import com.hs.adx.utils.EndCardUtil;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * End card with icon, title, description and CTA button
 */
public class EndCardCtaView extends BaseEndCardView {

    private static final String TAG = "EndCardCtaView";

    /**
     * Hidden when the double end card is shown. The double end card is attached only if this view
     * was found.
     */
    private LinearLayout mOldEndCardLine;
    private FrameLayout doubleEndCardBgFramelayout;
    private ImageView mSkipImg;

    /**
     * Delay in milliseconds, derived from the ad's close delay in seconds. The same value times
     * both the skip icon and the later close icon.
     */
    private long closeDelay;

    //上报数据会用到
    private String iconUrl = null;
    /**
     * Both branches of renderEndCardView assign these, except that the new-layout branch leaves
     * desc null for getEndCardJsonArray.
     */
    private String title = null;
    private String desc = null;
    private String btnText = null;

    /**
     * Each Timer runs its tasks on its own background thread. onDestroy cancels both timers.
     */
    private Timer mSkipTimer;
    private Timer mCloseTimer;

    public EndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public EndCardCtaView(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardCtaView(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EndCardCtaView(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_screen_normal_cta_end_layout;
    }

    @Override
    public void renderEndCardView() {
        FrameLayout oldFlEndCard = endCardRootView.findViewById(R.id.fl_old_end_card);
        FrameLayout flEndCardNew = endCardRootView.findViewById(R.id.fl_new_end_card);
        ImageView ivIcon = endCardRootView.findViewById(R.id.iv_end_icon);
        FrameLayout flEndIconFrame = endCardRootView.findViewById(R.id.iv_end_icon_frame);
        TextView tvTitle = endCardRootView.findViewById(R.id.tv_end_title);
        TextView tvDesc = endCardRootView.findViewById(R.id.tv_end_message);
        Button btnCta = endCardRootView.findViewById(R.id.tp_end_btn);
        mCloseImg = endCardRootView.findViewById(R.id.iv_close);
        mOldEndCardLine = endCardRootView.findViewById(R.id.old_end_card_line);

        // isNewUIVer decides which container is visible and, again below, which branch fills in
        // the views.
        if (isNewUIVer()) {
            oldFlEndCard.setVisibility(GONE);
            flEndCardNew.setVisibility(VISIBLE);
        } else {
            oldFlEndCard.setVisibility(VISIBLE);
            flEndCardNew.setVisibility(GONE);
        }

        if (!isNewUIVer()) {
            //ICON
            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    iconUrl = mAdData.getPlayableData().getECIcon();
                }
            } else {
                iconUrl = mAdData.getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon frame follows the load result, so a failed load hides the whole frame
                // rather than leaving an empty icon.
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, ivIcon, 0, 50, new HsImageLoader.OnLoadedListener() {
                    @Override
                    public void onImageLoadResult(boolean success) {
                        flEndIconFrame.setVisibility(success ? VISIBLE : GONE);
                    }
                });
            } else {
                flEndIconFrame.setVisibility(GONE);
            }

            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    title = mAdData.getPlayableData().getECTitle();
                }
            } else {
                title = mAdData.getTitle();
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    desc = mAdData.getPlayableData().getECDesc();
                }
            } else {
                desc = mAdData.getDesc();
            }
            // An empty description hides the view. A non-empty one only sets the text and leaves
            // visibility unchanged.
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    btnText = mAdData.getPlayableData().getECBtn();
                }
            } else {
                btnText = mAdData.getBtnText();
            }
            // With no button text, the button keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(btnText)) {
                btnCta.setText(btnText);
            }
            // Each view gets its own listener with a position label, and that label is passed to
            // mClickListener on every click.
            btnCta.setOnClickListener(new OnClickListener("ctaButton"));
            ivIcon.setOnClickListener(new OnClickListener("appicon"));
            tvTitle.setOnClickListener(new OnClickListener("main_title"));
            tvDesc.setOnClickListener(new OnClickListener("sub_title"));
        } else {
            FrameLayout flEndIconFrame1 = endCardRootView.findViewById(R.id.fl_end_icon_frame_new);
            ImageView ivIcon1 = endCardRootView.findViewById(R.id.iv_end_icon_new);
            TextView tvTitle1 = endCardRootView.findViewById(R.id.tv_end_title_new);
            Button btnCta1 = endCardRootView.findViewById(R.id.tp_end_btn_new);
            ivCloseNew = endCardRootView.findViewById(R.id.iv_close_new);
            // Playable data is read here whatever mIsPlayableAd is, so a non-playable ad that
            // carries playable data still gets the close-button and CTA styling below.
            PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null && ivCloseNew != null) {
                ControlBtnData mControlBtnData = playableData.getEndCardControlBtn();
                if (mControlBtnData != null) {
                    ControlBtnUtil.setIvControlBtnStyle(ivCloseNew, mControlBtnData);
                }
            }
            //icon
            iconUrl = null;
            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    iconUrl = mAdData.getPlayableData().getECIcon();
                }
            } else {
                iconUrl = mAdData.getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, ivIcon1, 0, 50, new HsImageLoader.OnLoadedListener() {
                    @Override
                    public void onImageLoadResult(boolean success) {
                        if (flEndIconFrame1 != null) {
                            flEndIconFrame1.setVisibility(success ? VISIBLE : GONE);
                        }
                    }
                });
            } else {
                if (flEndIconFrame1 != null) {
                    flEndIconFrame1.setVisibility(GONE);
                }
            }
            //title
            title = null;
            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    title = mAdData.getPlayableData().getECTitle();
                }
            } else {
                title = mAdData.getTitle();
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle1.setVisibility(VISIBLE);
                tvTitle1.setText(title);
            } else {
                tvTitle1.setVisibility(GONE);
            }
            //cta
            String catBtnText = null;
            if (mIsPlayableAd) {
                if (mAdData.getPlayableData() != null) {
                    catBtnText = mAdData.getPlayableData().getECBtn();
                }
            } else {
                catBtnText = mAdData.getBtnText();
            }
            // The value is stored for reporting even when it is empty. In that case
            // getEndCardJsonArray substitutes the default label.
            btnText = catBtnText;
            if (btnCta1 != null) {
                if (!TextUtils.isEmpty(catBtnText)) {
                    btnCta1.setText(catBtnText);
                }
                if (playableData != null) {
                    CtaData ctaData = playableData.getEndCardCta();
                    CtaUtil.setCtaData(getContext(), btnCta1, ctaData, 26);
                }
                btnCta1.setOnClickListener(new OnClickListener("ctaButton"));
            }
            if (flEndIconFrame1 != null) {
                flEndIconFrame1.setOnClickListener(new OnClickListener("appicon"));
                ivIcon1.setOnClickListener(new OnClickListener("appicon"));
            }
            if (tvTitle1 != null) {
                tvTitle1.setOnClickListener(new OnClickListener("main_title"));
            }

            EndCardUtil.setImageAndTextData(ivIcon1, tvTitle1, mAdData);

            // Taps on the configured clickable area are reported as "empty_view", the same label
            // getElementType returns.
            ClickableAreaPctUtil.setClickableAreaPctView(endCardRootView, mAdData, "END_CARD", clickView -> {
                Logger.d(TAG, "#topBlockTouchView click");
                if (mClickListener != null) {
                    mClickListener.onAdClick("", "empty_view", mSectionIndex);
                }
            });
        }
    }

    /**
     * Builds four objects in a fixed order: icon, title, des and cta_text. Icon, title and des get
     * source "2" when their value is non-empty and "0" otherwise. For example, a null btnText
     * gives cta_text source "3" with txt set to the ad_view_more_btn string. org.json's put drops
     * a key whose value is null, so a null iconUrl produces an icon object with no "url".
     */
    @Override
    public JSONArray getEndCardJsonArray() {
        try {
            JSONObject iconObject = new JSONObject();
            iconObject.put("element", "icon");
            iconObject.put("source", !TextUtils.isEmpty(iconUrl) ? "2" : "0");
            iconObject.put("url", iconUrl);

            JSONObject titleObject = new JSONObject();
            titleObject.put("element", "title");
            titleObject.put("source", !TextUtils.isEmpty(title) ? "2" : "0");
            titleObject.put("txt", title);

            JSONObject desObject = new JSONObject();
            desObject.put("element", "des");
            desObject.put("source", !TextUtils.isEmpty(desc) ? "2" : "0");
            desObject.put("txt", desc);

            JSONObject ctaTextObject = new JSONObject();
            ctaTextObject.put("element", "cta_text");
            ctaTextObject.put("source", !TextUtils.isEmpty(btnText) ? "1" : "3");
            ctaTextObject.put("txt", TextUtils.isEmpty(btnText) ? getResources().getString(R.string.ad_view_more_btn) : btnText);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(iconObject);
            jsonArray.put(titleObject);
            jsonArray.put(desObject);
            jsonArray.put(ctaTextObject);

            return jsonArray;
        } catch (JSONException ex) {

        }
        // Reached only when a JSONException is thrown, so callers must handle null.
        return null;
    }

    @Override
    public String getElementType() {
        return "empty_view";
    }

    @Override
    public void initDoubleEndCardSkipDelay() {
        // Does nothing unless this is a VAST double end card.
        if (isVastDoubleEndCard) {
            // 如果是 vast 双屏 endcard，隐藏原有的 close icon
            mCloseImg.setVisibility(GONE);
            // For example, a close delay of 5 gives 5000 ms.
            closeDelay = mAdData.getCloseDelay() * 1000L;

            mSkipImg = endCardRootView.findViewById(R.id.skip_end_card_img);
            doubleEndCardBgFramelayout = endCardRootView.findViewById(R.id.double_end_card_bg);

            // A zero delay shows the skip icon at once and starts no timer.
            if (closeDelay == 0) {
                // 直接显示 skip icon
                showSkipImg();
            } else {
                mSkipTimer = new Timer();
                mSkipTimer.schedule(new DoubleEndCardCountTimeTask(), closeDelay);
            }

            // The listener is attached now, so it is in place whenever the skip icon becomes
            // visible.
            mSkipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDoubleEndCardAndHideCurrentView();
                }
            });
        }
    }

    /**
     * TimerTask.run executes on the Timer's background thread. The icon change is posted to the
     * main looper because Android views must be changed on the UI thread.
     */
    public class DoubleEndCardCountTimeTask extends TimerTask {
        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showSkipImg());
        }
    }

    /**
     * The skip timing is recorded with AdCloseEventHelper before the icon is shown.
     */
    private void showSkipImg() {
        AdCloseEventHelper.setSkipTwoDuration();
        if (mSkipImg != null) {
            mSkipImg.setVisibility(VISIBLE);
        }
    }

    private void showCloseImg() {
        AdCloseEventHelper.setCloseDuration();
        if (mCloseImg != null) {
            mCloseImg.setVisibility(VISIBLE);
        }
    }

    /**
     * The section index is set first, so clicks from the double end card and all later clicks on
     * this card carry "3". Any exception in the swap is logged and the rest of the steps are
     * skipped.
     */
    private void showDoubleEndCardAndHideCurrentView() {
        mSectionIndex = "3";

        AdCloseEventHelper.setSectionTwoDuration();
        try {
            if (mSkipImg != null) {
                mSkipImg.setVisibility(GONE);
            }

            // The close delay repeats the skip delay. With closeDelay 5000, skip appears 5 s after
            // setup and close appears 5 s after the skip tap.
            if (closeDelay == 0) {
                showCloseImg();
            } else {
                mCloseTimer = new Timer();
                mCloseTimer.schedule(new TimerTask() {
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
            doubleEndCardView.renderDoubleEndCard(mAdData.isFullScreenClick(), mAdData.getVideoData().getDoubleEndCard(), new DoubleEndCardView.IDoubleEndCardClickListener() {
                @Override
                public void onAdClick(String elementPosi) {
                    if (mClickListener != null) {
                        mClickListener.onAdClick("", elementPosi, mSectionIndex);
                    }
                }
            });

            // The double end card is attached only when both mOldEndCardLine and the background
            // frame were found. Otherwise it is rendered but never added to the screen.
            if (mOldEndCardLine != null) {
                mOldEndCardLine.setVisibility(GONE);
                if (doubleEndCardBgFramelayout != null) {
                    doubleEndCardBgFramelayout.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    doubleEndCardBgFramelayout.addView(doubleEndCardView, lp);
                }
            }
        } catch (Exception ex) {
            Logger.w(TAG, "showDoubleEndCardAndHideCurrentView exception=" + ex.getMessage());
        }
    }

    private boolean isNewUIVer() {
        return UiVerUtil.isNewUiVersion(mAdData);
    }

    /**
     * Cancelling a Timer stops tasks that have not run yet. A showSkipImg or showCloseImg already
     * posted to the main thread still runs.
     */
    @Override
    public void onDestroy() {
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
        }
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Implement click listener
     */
    public class OnClickListener implements View.OnClickListener {

        private String mCatBtnPosi;

        public OnClickListener(String catBtnPosi) {
            mCatBtnPosi = catBtnPosi;
        }

        @Override
        public void onClick(View view) {
            // mSectionIndex is read when the click happens, not when the listener is made, so taps
            // after the skip report "3".
            if (mClickListener != null) {
                mClickListener.onAdClick("", mCatBtnPosi, mSectionIndex);
            }
        }
    }
}

/*
 * Shows a standalone call-to-action panel that inflates its own layout at construction and fills
 * an icon, a title, a description and a button from the AdData passed to renderEndCardView. Each
 * text view is shown only when its value is non-empty. The icon frame is hidden at once when there
 * is no URL, and otherwise once the image load reports its result. Every element gets a click
 * listener tagged with a name and forwarded to the IClickListener stored in that same call, so no
 * clicks are reported before the first render.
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

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.HsImageLoader;

public class AdxMultiSectionMiddleCtaView extends FrameLayout {
    private static final String TAG = "AdxMultiSectionMiddleCtaView";

    private View ctaRootView;

    private IClickListener clickListener;

    public AdxMultiSectionMiddleCtaView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdxMultiSectionMiddleCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdxMultiSectionMiddleCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AdxMultiSectionMiddleCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as the parent, inflate attaches the layout to it and returns the parent,
        // so ctaRootView is this FrameLayout and lookups search the inflated children.
        ctaRootView = inflate(context, getLayoutId(), this);
    }

    private int getLayoutId() {
        return R.layout.hs_full_screen_adx_cta_layout;
    }

    public void renderEndCardView(AdData adData, IClickListener clickListener) {
        // endcard icon
        ImageView iconView = ctaRootView.findViewById(R.id.iv_end_icon);
        // endcard icon frame
        FrameLayout iconFrame = ctaRootView.findViewById(R.id.iv_end_icon_frame);
        // endcard title
        TextView titleView = ctaRootView.findViewById(R.id.tv_end_title);
        // endcard desc
        TextView descView = ctaRootView.findViewById(R.id.tv_end_message);
        // endcard btn
        Button btnView = ctaRootView.findViewById(R.id.tp_end_btn);

        // icon图
        String iconUrl = adData.getIconUrl();
        // 标题
        String title = adData.getTitle();
        // 描述
        String desc = adData.getDesc();
        // 按钮文案
        String btnTxt = adData.getBtnText();

        // The listener is stored before any click listener is attached; a later render replaces it
        // for every element.
        this.clickListener = clickListener;

        // Icon图
        if (!TextUtils.isEmpty(iconUrl)) {
            // The frame follows the load result, so a failed load hides it instead of leaving an
            // empty slot; until the callback arrives, the frame keeps the visibility it has in the
            // layout.
            HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, iconView, 0, 50, new HsImageLoader.OnLoadedListener() {
                @Override
                public void onImageLoadResult(boolean success) {
                    iconFrame.setVisibility(success ? VISIBLE : GONE);
                }
            });
        } else {
            iconFrame.setVisibility(GONE);
        }

        // 标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }

        // 描述
        if (!TextUtils.isEmpty(desc)) {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        } else {
            descView.setVisibility(GONE);
        }
        // 按钮
        if (!TextUtils.isEmpty(btnTxt)) {
            // An empty button text leaves whatever text the layout defines.
            btnView.setText(btnTxt);
        }

        // appicon、main_title、sub_title、ctaButton
        iconView.setOnClickListener(new OnClickListener("appicon"));
        titleView.setOnClickListener(new OnClickListener("main_title"));
        descView.setOnClickListener(new OnClickListener("sub_title"));
        btnView.setOnClickListener(new OnClickListener("ctaButton"));
    }

    /**
     * The private constructor means only this view creates these listeners; each reads the outer
     * clickListener at click time, so a listener from a later render also applies to listeners
     * attached earlier.
     */
    public class OnClickListener implements View.OnClickListener {
        private final String mClickElement;

        private OnClickListener(String clickElement) {
            mClickElement = clickElement;
        }

        @Override
        public void onClick(View view) {
            if (null != clickListener) {
                clickListener.onAdClick(mClickElement);
            }
        }
    }

    /**
     * 代理回调监听接口
     */
    public interface IClickListener {
        void onAdClick(String clickElement);
    }
}

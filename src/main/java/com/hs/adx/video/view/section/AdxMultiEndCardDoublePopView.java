/*
 * Renders an end card with an icon, a title and a button from the end-card material that the base
 * class resolves, and builds the page-view element list that is reported when the card is shown.
 * The base class inflates getLayoutId during construction. setEndCardDataAndListener then stores
 * the material and listener and calls renderEndCardView, which copies the icon URL, title and
 * button text into fields. generatePageViewJsonArray reads those same fields, so it reports
 * whatever the last render stored, or empty strings before any render. Element clicks go through
 * the inner listener to the base class callback, tagged with the element name.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.helper.HsImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdxMultiEndCardDoublePopView extends BaseAdxMultiEndCardView {
    private static final String TAG = "AdxMultiEndCardDoublePopView";
    /**
     * These three fields are filled by renderEndCardView and reused by generatePageViewJsonArray,
     * so both see the same values; they start as empty strings.
     */
    private String iconUrl = "";
    private String title = "";
    private String btnText = "";


    public AdxMultiEndCardDoublePopView(@NonNull Context context) {
        super(context);
    }

    public AdxMultiEndCardDoublePopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardDoublePopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdxMultiEndCardDoublePopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hs_full_double_endcard_layout;
    }

    @Override
    public void renderEndCardView() {
        // endcard icon
        ImageView iconView = endCardRootView.findViewById(R.id.double_end_icon);
        // endcard title
        TextView titleView = endCardRootView.findViewById(R.id.double_end_title);
        // endcard btn
        Button btnView = endCardRootView.findViewById(R.id.double_end_btn);

        // When the base class could not resolve a material, this is null and the fields keep their
        // earlier values (empty at first), so nothing below is bound and the layout's own content
        // remains.
        AdxTemplateData.EndcardMaterial mEndCardModel = this.mEndCardModel;
        if (null != mEndCardModel) {
            iconUrl = mEndCardModel.getIcon();
            title = mEndCardModel.getTitle();
            btnText = mEndCardModel.getBtnTxt();
        }
        // Icon图
        if (!TextUtils.isEmpty(iconUrl)) {
            // The click listener is attached only when an icon URL exists, so an icon without a
            // URL does not report clicks.
            HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, iconView, 26);
            iconView.setOnClickListener(new OnClickListener("appicon", ""));
        }

        // 标题
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setOnClickListener(new OnClickListener("main_title", ""));
        }

        if (null != btnView && !TextUtils.isEmpty(btnText)) {
            btnView.setText(btnText);
            btnView.setOnClickListener(new OnClickListener("ctaButton", ""));
        }
    }


    @Override
    public JSONArray generatePageViewJsonArray() {
        try {
            // page_view 里的 填充
            JSONObject icon = new JSONObject();
            icon.put("element", "icon");
            // "source" is "1" when the material supplied a value and "0" when it was empty; the
            // URL is written either way, possibly as an empty string.
            icon.put("source", TextUtils.isEmpty(iconUrl) ? "0" : "1");
            icon.put("url", iconUrl);

            JSONObject title = new JSONObject();
            title.put("element", "title");
            title.put("source", TextUtils.isEmpty(this.title) ? "0" : "1");
            title.put("txt", this.title);

            JSONObject cta = new JSONObject();
            cta.put("element", "cta_text");
            // An empty button text falls back to the ad_view_more_btn string with source "3", so
            // the reported txt is never empty; for example "" gives source "3" plus that string,
            // and "Install" gives source "1" and "Install".
            cta.put("source", TextUtils.isEmpty(this.btnText) ? "3" : "1");
            cta.put("txt", TextUtils.isEmpty(this.btnText) ? getResources().getString(R.string.ad_view_more_btn) : this.btnText);
            JSONArray array = new JSONArray();
            array.put(icon);
            array.put(title);
            array.put(cta);

            return array;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Carries an element name (appicon, main_title or ctaButton) and a CTA source, which is always
     * "" here, into the base class callback, whose first argument is also always ""; a click does
     * nothing while no listener is set.
     */
    public class OnClickListener implements View.OnClickListener {
        private final String mCatBtnPosi;
        private final String mCtaSource;

        public OnClickListener(String catBtnPosi, String ctaSource) {
            mCatBtnPosi = catBtnPosi;
            mCtaSource = ctaSource;
        }

        @Override
        public void onClick(View view) {
            if (null != mClickListener) {
                mClickListener.onAdClick("", mCatBtnPosi, mCtaSource);
            }
        }
    }
}

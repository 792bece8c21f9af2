/*
 * Fills an end card layout holding an icon, a title and a call-to-action button from a
 * DoubleEndCardData, and reports which element the user tapped. Every constructor inflates the
 * layout into this view and caches its child views. renderDoubleEndCard then binds the data and
 * wires click listeners that all go through operateClick to the caller's listener with an element
 * name. It finishes by recording a page-view event through AdFunnelStats that describes what was
 * shown. When the data object is null, nothing is bound and no event is sent.
 */
package com.hs.adx.video.view;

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
import com.hs.adx.hella.internal.DoubleEndCardData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubleEndCardView extends FrameLayout {

    private Context mContext;

    private FrameLayout doubleEndCardFramelayout;
    private ImageView mIconImg;
    private TextView mTitleText;
    private Button mButton;
    protected AdData mAdData;

    public DoubleEndCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DoubleEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout to this view and returns this view itself,
        // so the cast holds and the later findViewById calls search this view's own subtree.
        doubleEndCardFramelayout = (FrameLayout) inflate(context, R.layout.hs_full_double_endcard_layout, this);
        mIconImg = doubleEndCardFramelayout.findViewById(R.id.double_end_icon);
        mTitleText = doubleEndCardFramelayout.findViewById(R.id.double_end_title);
        mButton = doubleEndCardFramelayout.findViewById(R.id.double_end_btn);
    }

    /**
     * isFullClick decides whether taps on the blank area of the card also count as clicks. Each
     * child is filled and made clickable only when its own value is non-empty. A missing icon,
     * title or button text therefore leaves that view with its layout defaults and no click
     * listener. A null listener turns every tap into a no-op.
     */
    public void renderDoubleEndCard(boolean isFullClick, DoubleEndCardData doubleEndCardData, IDoubleEndCardClickListener endCardClickListener) {
        if(doubleEndCardData != null){
            if(mIconImg != null && !TextUtils.isEmpty(doubleEndCardData.getDoubleEndCardIcon())){
                HsImageLoader.getInstance().loadRoundCornerImageUrl(mContext, doubleEndCardData.getDoubleEndCardIcon(),
                        mIconImg, 26);
                mIconImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operateClick(endCardClickListener, "appicon");
                    }
                });
            }
            if(mTitleText != null && !TextUtils.isEmpty(doubleEndCardData.getDoubleEndCardTitle())){
                mTitleText.setText(doubleEndCardData.getDoubleEndCardTitle());
                mTitleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operateClick(endCardClickListener, "main_title");
                    }
                });
            }
            if(mButton != null && !TextUtils.isEmpty(doubleEndCardData.getDoubleEndCardBtnText())){
                mButton.setText(doubleEndCardData.getDoubleEndCardBtnText());
                mButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        operateClick(endCardClickListener, "ctaButton");
                    }
                });
            }
            if(Logger.isDebugging()){
                Logger.d("DoubleEndCardView","double end card isFullClick ="+isFullClick);
            }
            if(isFullClick){
                if(doubleEndCardFramelayout != null){
                    // The listener sits on the whole inflated layout, so only taps that miss the
                    // clickable children above are reported as "empty_view".
                    doubleEndCardFramelayout.setOnClickListener(view -> {
                        operateClick(endCardClickListener, "empty_view");
                    });
                }
            }

            // The page-view body lists three elements in a fixed order: icon, title, cta_text.
            // Each "source" is "1" when the value came from the data and "0" when it is empty. The
            // button is the exception: when its text is empty it falls back to the
            // ad_view_more_btn string and is marked "3".
            try{
                JSONObject permissionJson = new JSONObject();
                permissionJson.put("element","icon");
                permissionJson.put("source", TextUtils.isEmpty(doubleEndCardData.getDoubleEndCardIcon()) ? "0" : "1");
                permissionJson.put("url", doubleEndCardData.getDoubleEndCardIcon());

                JSONObject contentJson = new JSONObject();
                contentJson.put("element", "title");
                contentJson.put("source", TextUtils.isEmpty(doubleEndCardData.getDoubleEndCardTitle()) ? "0" : "1");
                contentJson.put("txt", doubleEndCardData.getDoubleEndCardTitle());

                JSONObject locationJson = new JSONObject();
                locationJson.put("element", "cta_text");

                String btnText = doubleEndCardData.getDoubleEndCardBtnText();
                locationJson.put("source", TextUtils.isEmpty(btnText) ? "3" : "1");
                locationJson.put("txt", TextUtils.isEmpty(btnText) ? getResources().getString(R.string.ad_view_more_btn) : btnText);

                JSONArray bodyInfo = new JSONArray();
                bodyInfo.put(permissionJson);
                bodyInfo.put(contentJson);
                bodyInfo.put(locationJson);

                // A JSONException is swallowed here, so if the body cannot be built, no page-view
                // event is sent at all.
                eventPageView("3", bodyInfo);
            }catch (JSONException e){

            }
        }
    }
    private void eventPageView(String pageType, JSONArray bodyInfo){
        AdFunnelStats.collectAdPageView(mAdData,pageType,bodyInfo);
    }

    private void operateClick(IDoubleEndCardClickListener endCardClickListener, String ele) {
        if(endCardClickListener != null){
            endCardClickListener.onAdClick(ele);
        }
    }

    /**
     * Receives the tapped element's name, which is one of appicon, main_title, ctaButton or
     * empty_view.
     */
    public interface IDoubleEndCardClickListener{
        void onAdClick(String ele);
    }
}

/*
 * End card that shows VAST HTML in a web view container from its layout, and reports clicks and
 * its on-screen size to the base end-card class. preloadVastHtmlView must run before
 * generatePageViewJsonArray, because it looks up from endCardRootView the web view that the latter
 * reads. Clicks are forwarded to mClickListener tagged "ec_html", and onDestroy releases the web
 * view.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VastBigImageHtmlEndCardView extends BaseAdxMultiEndCardView{

    private static final String TAG = "VastBigImageHtmlEndCardView";

    private VastBigImageWebView vastBigImageWebView;

    public VastBigImageHtmlEndCardView(@NonNull Context context) {
        super(context);
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VastBigImageHtmlEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public int getLayoutId() {
        return R.layout.hs_vast_bigimage_html_end_layout;
    }
    @Override
    public void renderEndCardView() {

    }

    public void preloadVastHtmlView(String vastHtml) {
        vastBigImageWebView = endCardRootView.findViewById(R.id.endCard_big_image_webView_frame);

        addVastHtmlView(vastHtml);
    }

    private void addVastHtmlView(String vastHtml) {
        // The source label "3" matches the source reported in the page-view JSON.
        vastBigImageWebView.renderWebView(mAdData, vastHtml, "3", new VastBigImageWebView.IClickListener() {
            @Override
            public void onAdClick(String clickUrl) {
                if (mClickListener != null) {
                    mClickListener.onAdClick(clickUrl, "ec_html", "");
                }
            }
        });
    }

    @Override
    public JSONArray generatePageViewJsonArray() {
        JSONArray elemArr = null;
        try {
            JSONObject imgInfo = new JSONObject();
            imgInfo.put("element", "img");
            imgInfo.put("source", "3");
            imgInfo.put("w", vastBigImageWebView.getWidth());
            imgInfo.put("h", vastBigImageWebView.getHeight());
            elemArr = new JSONArray();
            elemArr.put(imgInfo);
        } catch (Exception e) {
        }

        return elemArr;
    }
    @Override
    public void onDestroy() {
        if (vastBigImageWebView != null) {
            vastBigImageWebView.destroyWebView();
        }
    }
}

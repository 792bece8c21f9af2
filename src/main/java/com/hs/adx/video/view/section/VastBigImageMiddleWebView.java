/*
 * Standalone frame that inflates the same VAST big-image layout as the end card and renders VAST
 * HTML into its web view container under a caller-supplied source label. The layout is inflated
 * into this view at construction. preloadVastHtmlView then looks up the container, renders the
 * markup and forwards click URLs to the given listener. onDestroy releases the web view only if
 * preloadVastHtmlView has run.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

public class VastBigImageMiddleWebView extends FrameLayout {

    private static final String TAG = "VastBigImageWebView";

    private Context mContext;
    private VastBigImageWebView vastBigImageWebView;
    private View rootView;

    public VastBigImageMiddleWebView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VastBigImageMiddleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VastBigImageMiddleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VastBigImageMiddleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflating with this as root attaches the layout here, so rootView is this frame itself.
        rootView = inflate(mContext, R.layout.hs_vast_bigimage_html_end_layout, this);
    }

    public void preloadVastHtmlView(AdData adData, String vastHtml, String source, IClickListener listener) {
        vastBigImageWebView = rootView.findViewById(R.id.endCard_big_image_webView_frame);

        // The listener is captured for this call only; a null listener means clicks are dropped.
        vastBigImageWebView.renderWebView(adData, vastHtml, source, new VastBigImageWebView.IClickListener() {
            @Override
            public void onAdClick(String clickUrl) {
                if (listener != null) {
                    listener.onAdClick(clickUrl);
                }
            }
        });
    }

    public void onDestroy() {
        if (vastBigImageWebView != null) {
            vastBigImageWebView.destroyWebView();
        }
    }

    public interface IClickListener {

        void onAdClick(String clickUrl);
    }
}

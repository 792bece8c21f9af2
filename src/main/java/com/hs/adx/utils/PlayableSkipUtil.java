/*
 * Places and styles the close/skip image of a playable ad, and adjusts the top margin of the skip
 * container. Both methods branch on UiVerUtil.isNewUiVersion. In the new UI, renderSkipImage
 * styles the view from the playable's control-button data and setSkipViewTopMargin sets a 12dp top
 * margin. Otherwise the skip icon URL is loaded through HsImageLoader with a double-arrow drawable
 * as the default image.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;

public class PlayableSkipUtil {
    /**
     * 设置playable关闭按钮图片
     */
    public static void renderSkipImage(Context context, ImageView imageView,@Nullable PlayableData playableData) {
        // The view is pinned top-right through its RelativeLayout params before either style
        // branch runs; any exception, including a failed cast, is caught and printed below.
        try {
            if (imageView != null){
                imageView.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ControlBtnUtil.setImagePosition("top-right", params);
                imageView.setLayoutParams(params);
            }
            // In the old UI an empty URL is passed to the loader when playableData is null.
            String skipUrl = "";
            int defaultImage = R.drawable.icon_skip_two_arrow;
            if(UiVerUtil.isNewUiVersion(playableData)){
                if (playableData != null) {
                    ControlBtnUtil.setIvControlBtnStyle(imageView, playableData.getGameControlBtnData());
                }
            } else {
                if (playableData != null) {
                    skipUrl = playableData.getGameSkipIcon() ;
                }
                if (context != null) {
                    HsImageLoader.getInstance().loadUri(context, skipUrl, imageView, defaultImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rootView must be non-null. The container's params are cast to FrameLayout params, and any
     * failure is only printed.
     */
    public static void setSkipViewTopMargin(View rootView, @Nullable AdData adData) {
        if (UiVerUtil.isNewUiVersion(adData)) {
            RelativeLayout skipContainer = rootView.findViewById(R.id.rl_playable_skip_btn);
            if (skipContainer != null) {
                try {
                    //top矫正
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skipContainer.getLayoutParams();
                    if (params != null) {
                        // 12dp, converted to pixels by ScreenUtils.dp2px.
                        params.topMargin = ScreenUtils.dp2px(12);
                        skipContainer.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

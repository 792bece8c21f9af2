/*
 * Styles a call-to-action Button by building a new rectangular GradientDrawable and optionally
 * setting the text color. When a background color string is present, it is used with the caller's
 * corner radius. Otherwise, if a Context is available, the hs_ad_btn_color resource is used with a
 * fixed 23 dp radius. The two methods differ only in their config type, and only setCtaData also
 * sets the button text.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.Button;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CtaData;

public class CtaUtil {
    /**
     * A null ctaData leaves the button untouched; in every other case ctaBtn must be non-null.
     */
    public static void setCtaData(Context context, Button ctaBtn, CtaData ctaData, int cornerRadiusDp) {
        if (ctaData == null) {
            return;
        }
        String backgroundColor = ctaData.background_color;
        String textColor = ctaData.text_color;
        GradientDrawable background = new GradientDrawable();
        // Color strings go through Color.parseColor, so they must be in a form it accepts such as
        // "#RRGGBB" or "#AARRGGBB", or it throws IllegalArgumentException.
        if(!TextUtils.isEmpty(backgroundColor)){
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(ScreenUtils.dp2px(cornerRadiusDp));
            background.setColor(Color.parseColor(backgroundColor));
        }else {
            // With no background color and a null context, the drawable keeps its default state
            // but still replaces the button's background at the end.
            if (context != null) {
                background.setShape(GradientDrawable.RECTANGLE);
                background.setCornerRadius(ScreenUtils.dp2px(23));
                background.setColor(context.getResources().getColor(R.color.hs_ad_btn_color));
            }
        }
        // An empty or null text color leaves the button's current text color unchanged.
        if(!TextUtils.isEmpty(textColor)){
            ctaBtn.setTextColor(Color.parseColor(textColor));
        }

        ctaBtn.setText(ctaData.text);
        ctaBtn.setBackground(background);
    }

    /**
     * Same styling as setCtaData for AdxTemplateData.Cta, but the button's text is not changed.
     */
    public static void setAdxSectionCtaData(Context context, Button ctaBtn, AdxTemplateData.Cta ctaData, int cornerRadiusDp) {
        if (ctaData == null) {
            return;
        }
        String backgroundColor = ctaData.getBackgroundColor();
        String textColor = ctaData.getTextColor();
        GradientDrawable background = new GradientDrawable();
        if(!TextUtils.isEmpty(backgroundColor)){
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(ScreenUtils.dp2px(cornerRadiusDp));
            background.setColor(Color.parseColor(backgroundColor));
        }else {
            if (context != null) {
                background.setShape(GradientDrawable.RECTANGLE);
                background.setCornerRadius(ScreenUtils.dp2px(23));
                background.setColor(context.getResources().getColor(R.color.hs_ad_btn_color));
            }
        }
        if(!TextUtils.isEmpty(textColor)){
            ctaBtn.setTextColor(Color.parseColor(textColor));
        }

        ctaBtn.setBackground(background);
    }
}

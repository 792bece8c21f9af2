/*
 * Styles a control-button ImageView from one of two config objects: it picks a drawable from a
 * style string and gives the view a square size, and for ControlBtnData it also adds a horizontal
 * alignment rule. Both public methods return early on a null view or config. They then call
 * setImageStyle before reading the view's LayoutParams, change those params, and set them back on
 * the view. The cast means the view must already hold RelativeLayout.LayoutParams, so in practice
 * it sits inside a RelativeLayout.
 */
package com.hs.adx.utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.ControlBtnData;

public class ControlBtnUtil {
    /**
     * Applies style, square size and horizontal position in that order; e.g. size 24 with position
     * "top-right" gives width and height of dp2px(24) and aligns the view to the parent's right
     * edge.
     */
    public static void setIvControlBtnStyle(ImageView ivControlBtn, ControlBtnData controlBtnData) {
        if (controlBtnData == null || ivControlBtn == null) {
            return;
        }
        String style = controlBtnData.style;
        int size = controlBtnData.size;
        String position = controlBtnData.position;
        // Despite its name this holds the value returned by ScreenUtils.dp2px, and that value, not
        // the raw size, is written to width and height.
        int sizeDp = ScreenUtils.dp2px(size);

        // 设置图片样式
        setImageStyle(ivControlBtn, style);
        // 获取LayoutParams（已是RelativeLayout的）
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivControlBtn.getLayoutParams();
        // 设置尺寸
        setImageSize(params, sizeDp);
        // 设置位置
        setImagePosition(position, params);
        // 应用 LayoutParams
        ivControlBtn.setLayoutParams(params);
    }

    /**
     * Same flow for AdxTemplateData.ControlBtn, but no position rule is added, and a "default"
     * style keeps the layout's existing size.
     */
    public static void setAdxSectionIvControlBtnStyle(ImageView ivControlBtn, AdxTemplateData.ControlBtn controlBtn) {
        if (controlBtn == null || ivControlBtn == null) {
            return;
        }
        String style = controlBtn.getStyle();
        int size = controlBtn.getSize();
        int sizeDp = ScreenUtils.dp2px(size);

        // 设置图片样式
        setImageStyle(ivControlBtn, style);
        // The comparison ignores case, so "Default" also stops here. setImageStyle has already run
        // by this point, and because its switch is case-sensitive and has no "default" case, the
        // view shows icon_skip_img.
        if ("default".equalsIgnoreCase(style)) {
            return;
        }
        // 获取LayoutParams（已是RelativeLayout的）
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivControlBtn.getLayoutParams();
        // 设置尺寸
        setImageSize(params, sizeDp);

        // 应用 LayoutParams
        ivControlBtn.setLayoutParams(params);
    }

    /**
     * Adds exactly one horizontal rule and no vertical rule; "top-left" and any unrecognised value
     * both align the view to the parent's left.
     */
    public static void setImagePosition(String position, RelativeLayout.LayoutParams params) {
        switch (position) {
            case "top-center":
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case "top-right":
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "top-left":
            default:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
        }
    }

    private static void setImageSize(RelativeLayout.LayoutParams params, int sizeDp) {
        params.width = sizeDp;
        params.height = sizeDp;
    }

    /**
     * Clears padding first so the drawable fills the size set later. Matching is case-sensitive,
     * so "close" in lower case falls through to icon_skip_img.
     */
    private static void setImageStyle(ImageView ivControlBtn, String style) {
        ivControlBtn.setPadding(0,0,0,0);
        switch (style) {
            case "TwoArrows":
                ivControlBtn.setImageResource(R.drawable.icon_skip_two_arrow);
                break;
            case "Close":
                ivControlBtn.setImageResource(R.drawable.ic_control_btn_close);
                break;
            case "NextRecord":
                ivControlBtn.setImageResource(R.drawable.ic_control_btn_next_record);
                break;
            case "FastForward":
            default:
                ivControlBtn.setImageResource(R.drawable.icon_skip_img);
                break;
        }
    }

}

/*
 * Holds the icon, title and button text for the double end card. They are read once from a JSON
 * object through CommonUtils.optString and can be replaced afterwards through the setters. A null
 * object leaves all three null. Any exception while reading is logged as a warning and swallowed,
 * so fields read before the failure keep their values and the rest stay null.
 */
package com.hs.adx.hella.internal;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;

import org.json.JSONObject;

// 双尾帧数据：应用图标、应用标题、按钮文本
public class DoubleEndCardData {
    private static final String TAG = "DoubleEndCardData";
    private String mDoubleEndCardIcon;
    private String mDoubleEndCardTitle;
    private String mDoubleEndCardBtnText;

    public String getDoubleEndCardIcon() {
        return mDoubleEndCardIcon;
    }

    public void setDoubleEndCardIcon(String doubleEndCardIcon) {
        this.mDoubleEndCardIcon = doubleEndCardIcon;
    }

    public String getDoubleEndCardTitle() {
        return mDoubleEndCardTitle;
    }

    public void setDoubleEndCardTitle(String doubleEndCardTitle) {
        this.mDoubleEndCardTitle = doubleEndCardTitle;
    }

    public String getDoubleEndCardBtnText() {
        return mDoubleEndCardBtnText;
    }

    public void setDoubleEndCardBtnText(String doubleEndCardBtnText) {
        this.mDoubleEndCardBtnText = doubleEndCardBtnText;
    }

    public DoubleEndCardData(JSONObject doubleEndCardObject) {
        if (doubleEndCardObject != null) {
            try {
                mDoubleEndCardIcon = CommonUtils.optString(doubleEndCardObject, "icon");
                mDoubleEndCardTitle = CommonUtils.optString(doubleEndCardObject, "title");
                mDoubleEndCardBtnText = CommonUtils.optString(doubleEndCardObject, "btn_txt");
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }
}

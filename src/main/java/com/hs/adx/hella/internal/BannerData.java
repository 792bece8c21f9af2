/*
 * Holds a banner's type, HTML snippet, width and height, filled from a server JSON object or set
 * through the setters.
 */
package com.hs.adx.hella.internal;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;

import org.json.JSONObject;

public class BannerData {
    private static final String TAG = "BannerData";

    private int mType;
    private String mHtmlSnippet;
    private int width;
    private int height;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getHtmlSnippet() {
        return mHtmlSnippet;
    }

    public void setHtmlSnippet(String htmlSnippet) {
        mHtmlSnippet = htmlSnippet;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Missing or non-numeric type, width and height become 0 through optInt. A null object leaves
     * every field at its default, and any exception is logged rather than thrown out of the
     * constructor.
     */
    public BannerData(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                mType = jsonObject.optInt("type");
                mHtmlSnippet = CommonUtils.optString(jsonObject, "html_snippet");
                width = jsonObject.optInt("width");
                height = jsonObject.optInt("height");
            }
        } catch (Exception exception) {
            Logger.w(TAG, exception);
        }
    }


}

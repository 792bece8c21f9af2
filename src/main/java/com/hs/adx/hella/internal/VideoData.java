/*
 * Holds one video's URL, raw "data" string, size and optional double end card data read from JSON.
 * It also holds progress-tracking URL lists and a duration, which are filled in later through the
 * append and set methods. The lists are final and the getters hand out the same instances, so
 * anything callers add to a returned list is seen by later readers.
 */
package com.hs.adx.hella.internal;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class that represent a VAST video.
 */

public class VideoData {
  final private static String TAG = "VideoData";

  private String mVideoUrl;
  private String mVastData;
  public float mWidth;
  public float mHeight;

  public long mVideoDuration;

  private final List<String> mPlayTrackUrls = new ArrayList<>();
  private final List<String> mStartTrackUrls = new ArrayList<>();
  private final List<String> mQuarterTrackUrls = new ArrayList<>();
  private final List<String> mHalfTrackUrls = new ArrayList<>();
  private final List<String> mThreeQuarterUrls = new ArrayList<>();
  private final List<String> mEndTrackUrls = new ArrayList<>();

  private boolean mAutoPlay = false;

  private DoubleEndCardData mDoubleEndCardData;

  public VideoData(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        mVideoUrl = CommonUtils.optString(jsonObject, "url");
        mVastData = CommonUtils.optString(jsonObject, "data");
        // Width and height are read as whole numbers and widened to float, and absent keys give 0.
        mWidth = jsonObject.optInt("width");
        mHeight = jsonObject.optInt("height");

        if (jsonObject.has("double_ec")) {
          JSONObject doubleEcJson = jsonObject.optJSONObject("double_ec");
          if (doubleEcJson != null) {
            mDoubleEndCardData = new DoubleEndCardData(doubleEcJson);
          }
        }

      } catch (Exception e) {
        Logger.w(TAG, e);
      }
    }
  }

  public String getVideoPlayUrl() {
    return mVideoUrl;
  }

  public void setVideoPlayUrl(String videoUrl) {
    mVideoUrl = videoUrl;
  }

  public float getWidth() {
    return mWidth;
  }

  public void setWidth(float width) {
    mWidth = width;
  }

  public float getHeight() {
    return mHeight;
  }

  public void setHeight(float height) {
    mHeight = height;
  }

  public String getVastData() {
    return mVastData;
  }

  public DoubleEndCardData getDoubleEndCard(){
    return mDoubleEndCardData;
  }

  public void appendStartTrackUrl(final String url) {
    mStartTrackUrls.add(url);
  }

  public void appendQuarterTrackUrl(final String url) {
    mQuarterTrackUrls.add(url);
  }

  public void appendHalfTrackUrl(final String url) {
    mHalfTrackUrls.add(url);
  }

  public void appendThreeQuarterUrl(final String url) {
    mThreeQuarterUrls.add(url);
  }

  public void appendEndTrackUrl(final String url) {
    mEndTrackUrls.add(url);
  }

  public long getVideoDuration() {
    // Integer division truncates: a stored 12500 returns 12, and any value below 1000 returns 0.
    return mVideoDuration / 1000L;
  }

  public void setVideoDuration(long videoDuration) {
    // Keeps the largest value ever set, so the duration never decreases. Setting 8000 then 5000
    // leaves 8000, and a negative value never replaces the initial 0.
    this.mVideoDuration = Math.max(videoDuration, mVideoDuration);
  }

  public List<String> getPlayTrackUrls() {
    return mPlayTrackUrls;
  }

  public List<String> getStartTrackUrls() {
    return mStartTrackUrls;
  }

  public List<String> getQuarterTrackUrls() {
    return mQuarterTrackUrls;
  }

  public List<String> getHalfTrackUrls() {
    return mHalfTrackUrls;
  }

  public List<String> getThreeQuarterUrls() {
    return mThreeQuarterUrls;
  }

  public List<String> getEndTrackUrls() {
    return mEndTrackUrls;
  }

  public void setVastAutoPlay() {
    // No method shown resets this flag to false once it is set.
    mAutoPlay = true;
  }

  public boolean getAutoPlay() {
    return mAutoPlay;
  }

}

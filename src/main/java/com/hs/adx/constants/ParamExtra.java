/*
 * String keys and tags shared through ad parameters: a marker for full-screen ad display calls,
 * keys for loaded ad data and impression errors, and keys for load id and load time.
 */
package com.hs.adx.constants;

public interface ParamExtra {

  /// 展示全屏广告使用

  /**
   * 标记展示全屏广告的接口名称
   */
  public static final String CUSTOM_FROM_SHOW_FULLSCREEN_AD = "custom";
  /**
   * 标记load的adData
   */
  public static final String KEY_AD_DATA = "adData";
  /**
   * 标记展示广告时的error
   */
  public static final String KEY_IMPRESSION_ERROR_AD = "adError";
  public static final String LOAD_ID_PARAM_KEY = "load_id";
  public static final String LOAD_TIME = "load_time";
}

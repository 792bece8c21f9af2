/*
 * Error callback carrying an integer code and a message; IAdInitListener builds on it.
 */
package com.calvadex.ad.channels.base;

/**
 * 广告错误回调
 */
public interface IAdErrorWrapper extends IAdWrapper {

    void onError(int errorCode, String errorMessage);

}

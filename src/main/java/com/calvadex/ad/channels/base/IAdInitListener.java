/*
 * DefaultInitAdapter forwards the SDK's init result through onSuccess or onError.
 */
package com.calvadex.ad.channels.base;

public interface IAdInitListener extends IAdErrorWrapper {

    @Override
    void onError(int errorCode, String errorMessage);

    void onSuccess();

}

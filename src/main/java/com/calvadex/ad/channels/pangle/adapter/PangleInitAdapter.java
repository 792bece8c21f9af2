/*
 * Starts the Pangle SDK when the shared init flow calls initSDKImpl, and reports the result to an
 * optional IAdInitListener. The config takes its app id from PangleConfigHelper and turns off
 * debug logging and multi-process support. The SDK's success and fail callbacks are forwarded one
 * to one. An exception thrown by the init call itself is caught here and not passed on.
 */
package com.calvadex.ad.channels.pangle.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

public class PangleInitAdapter extends DefaultInitAdapter {

    public PangleInitAdapter(@NonNull ChannelAdConfig wAdConfig) {
        super(wAdConfig);
    }

    /**
     * An empty app id from PangleConfigHelper is replaced by a fixed string, so the builder always
     * gets a non-empty id. An appIcon of -1 leaves the icon unset.
     */
    private static PAGConfig buildNewConfig(int appIcon) {
        String pangleAppId = PangleConfigHelper.getInstance().getPangleAppId();
        if(DirectAdStringUtils.isEmpty(pangleAppId)){
            pangleAppId = "YOUR_PANGLE_APP_ID";
        }

        PAGConfig.Builder builder = new PAGConfig.Builder()
                .appId(pangleAppId).debugLog(false)
                .supportMultiProcess(false);

        if (appIcon != -1) {
            builder.appIcon(appIcon);
        }
        return builder.build();
    }

    @Override
    public void initSDKImpl(@NonNull Context context, @NonNull ChannelAdConfig wAdConfig, IAdInitListener listener) {
        initPangleSdk(context, listener);
    }

    @NonNull
    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    private void initPangleSdk(@NonNull final Context context, IAdInitListener listener) {
        try {
            // The config is rebuilt on each call, and -1 means no app icon is applied. Both
            // callbacks reach the listener only when it is non-null.
            PAGSdk.init(context, buildNewConfig(-1), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void fail(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}

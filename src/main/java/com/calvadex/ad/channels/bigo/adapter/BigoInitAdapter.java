/*
 * Starts the Bigo ad SDK for this channel. initSDKImpl ignores the config it is passed and calls
 * initBigoSDK, which reads the app id from BigoConfigHelper, builds an AdConfig with debug off and
 * calls BigoAdSdk.initialize. The caller's listener learns of success only through the SDK's
 * completion callback. Exceptions thrown while setting up go to the listener as an error and are
 * also sent to ReportHelper.
 */
package com.calvadex.ad.channels.bigo.adapter;

import android.content.Context;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class BigoInitAdapter extends DefaultInitAdapter {
    public BigoInitAdapter(ChannelAdConfig channelAdConfig) {
        super(channelAdConfig);
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.BIGO;
    }

    @Override
    public void initSDKImpl(final Context context, ChannelAdConfig channelAdConfig, final IAdInitListener listener) {
        initBigoSDK(context, listener);
    }

    private void initBigoSDK(final Context context, final IAdInitListener listener) {
        try {
            final String appId = BigoConfigHelper.getInstance().getBigoAppId();
            // Fall back to the built-in app id when none is configured
            final String bigoAppId = DirectAdStringUtils.isEmpty(appId) ? "YOUR_BIGO_APP_ID" : appId;
            // The lambda is the SDK's init-complete callback, so onSuccess fires asynchronously
            // and may come after this method returns. A null listener is allowed on both the
            // success path and the error path.
            BigoAdSdk.initialize(context,
                    new AdConfig.Builder()
                            .setAppId(bigoAppId)
                            .setDebug(false)
                            .build(),
                    () -> {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    });
        } catch (Exception e) {
            if (listener != null) {
                // Only exceptions thrown before initialize returns end up here. They all report
                // code -1, so callers can tell them apart only by the message.
                listener.onError(-1, e.getMessage());
            }
            ReportHelper.reportException(getAdChannelType(), "bigo initBigoSDK", e);
        }
    }
}

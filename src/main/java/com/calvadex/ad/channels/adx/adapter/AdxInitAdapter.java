/*
 * Starts the ADX SDK for the channel. initSDKImpl passes the work to initAdxSDK, which turns the
 * SDK's success or failure callback into a call on the channel's IAdInitListener.
 */
package com.calvadex.ad.channels.adx.adapter;

import android.content.Context;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultInitAdapter;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.hs.adx.api.HellaAdsSdk;

public class AdxInitAdapter extends DefaultInitAdapter {


    public AdxInitAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public void initSDKImpl(Context context, ChannelAdConfig adConfig, IAdInitListener listener) {
        initAdxSDK(context, listener);
    }

    @Override
    public AdChannelType getAdChannelType() {
        return null;
    }

    /**
     * Starts the ADX SDK; its app key comes from the manifest (com.hs.ads.APP_KEY).
     */
    public void initAdxSDK(Context context, IAdInitListener listener) {
        // A failure reaches the listener as error code -1 with the SDK's message. If the listener
        // is null, both outcomes are dropped without notice.
        HellaAdsSdk.init(context, "", new HellaAdsSdk.OnInitListener() {
            @Override
            public void onInitSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onInitFail(String msg) {
                if (listener != null) {
                    listener.onError(-1, msg);
                }
            }
        });
    }


}

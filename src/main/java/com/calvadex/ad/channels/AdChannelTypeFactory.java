/*
 * Maps an AdChannelType to its network implementation: BIGO gets the Bigo implementation, while
 * PANGLE and any other value, null included, get the Pangle one.
 */
package com.calvadex.ad.channels;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.IAdChannelType;
import com.calvadex.ad.channels.bigo.impl.BigoChannelTypeImpl;
import com.calvadex.ad.channels.pangle.impl.PangleAdTypeImpl;

public class AdChannelTypeFactory {

    public synchronized static IAdChannelType createAdChannelType(AdChannelType channelType) {
        if (channelType == AdChannelType.PANGLE) {
            return createPangleAdChannelType();
        } else if (channelType == AdChannelType.BIGO) {
            return createBigoAdChannelType();
        }
        // Fallback for every type other than BIGO, including null.
        return createPangleAdChannelType();
    }

    public static PangleAdTypeImpl createPangleAdChannelType() {
        return PangleAdTypeImpl.getInstance();
    }

    public static BigoChannelTypeImpl createBigoAdChannelType() {
        return BigoChannelTypeImpl.getInstance();
    }
}

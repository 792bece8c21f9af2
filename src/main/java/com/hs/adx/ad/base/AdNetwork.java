package com.hs.adx.ad.base;

/**
 * Compare these against getNetworkNameNormal, because getNetworkName lowercases.
 */
public interface AdNetwork {
    /**
     * hella 内部
     */
    String HELLA              = "Hella";
    /**
     * appLoving 广告
     */
    String APPLOVIN           = "AppLovin";
}

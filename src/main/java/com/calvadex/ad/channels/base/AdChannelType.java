/*
 * Lists ad channels, each holding the lowercase string that getChannelType returns.
 */
package com.calvadex.ad.channels.base;

public enum AdChannelType {

    PANGLE("pangle"),
    BIGO("bigo"),
    ;

    public String adn;

    private AdChannelType(String adn) {
        this.adn = adn;
    }

    public String getChannelType() {
        return adn;
    }
}

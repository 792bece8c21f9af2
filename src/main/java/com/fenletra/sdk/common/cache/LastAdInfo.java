/*
 * Holds the results of the last closed ad, which other code fills through the setters and reads
 * back through the getters. reset() returns every field to its empty value: false, zeros and a
 * null config.
 */
package com.fenletra.sdk.common.cache;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * What the last closed interstitial or reward ad gave: clicks, time on screen, whether the user
 * escaped it, and its config.
 */
@Keep
public class LastAdInfo {
    /**
     * Only written here, by its setter and by reset(), which sets it back to false.
     */
    private boolean escapeStatus;
    private int lastAdClickCount;
    private long lastAdRealShowDuration;
    private long lastAdTotalDuration;
    private AdqWAdConfig lastAdqWAdConfig;

    /**
     * Clears all five fields, so a reader after a reset sees no config and zero counts rather than
     * the previous ad's values.
     */
    public void reset() {
        escapeStatus = false;
        lastAdClickCount = 0;
        lastAdRealShowDuration = 0;
        lastAdTotalDuration = 0;
        lastAdqWAdConfig = null;
    }

    public void setEscapeStatus(boolean escapeStatus) {
        this.escapeStatus = escapeStatus;
    }

    public int getLastAdClickCount() {
        return lastAdClickCount;
    }

    public void setLastAdClickCount(int lastAdClickCount) {
        this.lastAdClickCount = lastAdClickCount;
    }

    public long getLastAdRealShowDuration() {
        return lastAdRealShowDuration;
    }

    public void setLastAdRealShowDuration(long lastAdRealShowDuration) {
        this.lastAdRealShowDuration = lastAdRealShowDuration;
    }

    public void setLastAdTotalDuration(long lastAdTotalDuration) {
        this.lastAdTotalDuration = lastAdTotalDuration;
    }

    public AdqWAdConfig getLastAdqWAdConfig() {
        return lastAdqWAdConfig;
    }

    public void setLastAdqWAdConfig(AdqWAdConfig lastAdqWAdConfig) {
        this.lastAdqWAdConfig = lastAdqWAdConfig;
    }
}

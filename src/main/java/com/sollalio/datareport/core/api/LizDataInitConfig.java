package com.sollalio.datareport.core.api;

/**
 * What ADataSDKContext.initPlatform starts: the ThinkingData and AppsFlyer app ids, and which of
 * the three back ends run (all of them unless turned off).
 */
public class LizDataInitConfig {
    public String thinkingAppId;
    public String appsflyerAppId;
    public boolean isInitFirebase = true;
    public boolean isInitAppsFlyer = true;
    public boolean isInitThinking = true;
}

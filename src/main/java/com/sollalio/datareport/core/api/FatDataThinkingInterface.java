package com.sollalio.datareport.core.api;

/**
 * Called once by ADataSDKContext.initPlatform with ThinkingData's distinct id (null when
 * ThinkingData is off).
 */
public interface FatDataThinkingInterface {
    void getDistinctId(String distinctId);
}

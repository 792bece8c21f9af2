/*
 * Base type for analytics platform adapters. Only initSDK must be implemented; every other
 * operation defaults to doing nothing and the getters return empty strings, so an adapter
 * overrides only what its platform supports. Payload parameters are typed Object, so each adapter
 * decides which concrete type it casts them to.
 */
package com.sollalio.datareport.core.mediation;

import android.content.Context;

import com.sollalio.datareport.core.api.LizDataInitConfig;

import java.util.Map;

public abstract class ADataFuncMediation {

    public String getPlatformName() {
        return "";
    }

    public String getPlatformVersion() {
        return "";
    }

    public abstract void initSDK(Context context, LizDataInitConfig config);

    public void eventTracking(String event, Object param) {

    }

    public void setSuperPropertiesByMap(Map<String, Object> param) {

    }

    public void setSuperProperties(Object param) {

    }

    public void unsetSuperProperty(String key) {

    }

    public void clearSuperProperties() {

    }

    public void adRevenue(Map<String, String> params,String currencyType,double revenue) {

    }


    /**
     * 发送数据操作
     * */
    public void flush(){

    }

    /**
     * Name-based dispatch for platform-specific calls outside this shared set; the default ignores
     * every name.
     */
    public void invokeMethod(String methodName, Object... args) {

    }
}

/*
 * Two success and failure pairs: conversion data holds values of any type, app-open attribution
 * holds only strings, and failures give only a message.
 */
package com.sollalio.datareport.core.api;

import java.util.Map;

/**
 * AppsFlyer's attribution results, handed on by PaAppsFlyerDataAdapter.
 */
public interface IntDataAFInterface {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}

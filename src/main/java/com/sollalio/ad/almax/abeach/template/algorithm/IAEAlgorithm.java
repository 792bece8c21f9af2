/*
 * Hooks an algorithm supplies: beforeLoad with an executor, and whether to register for lifecycle.
 */
package com.sollalio.ad.almax.abeach.template.algorithm;

public interface IAEAlgorithm {

    void beforeLoad(String ceilingKey, ILoaderExecutor iLoaderExecutor);

    boolean isRegisterSdkLifecycle();
}

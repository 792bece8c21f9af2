/*
 * A single callback that runs a load, handed to IAEAlgorithm.beforeLoad.
 */
package com.sollalio.ad.almax.abeach.template.algorithm;

public interface ILoaderExecutor {

    void executeLoad();
}

/*
 * Algorithm template that adds no pre-load step: it opts into SDK lifecycle registration and, in
 * beforeLoad, immediately asks the given executor to run the load.
 */
package com.sollalio.ad.business.manager.max.template.algorithm;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEAlgorithm;
import com.sollalio.ad.almax.abeach.template.algorithm.AEAlgorithmBase;
import com.sollalio.ad.almax.abeach.template.algorithm.ILoaderExecutor;

/**
 * --------------AE算法使用说明-----------------
 * 1.加载前不做处理，直接执行加载
 */
public class AlgorithmBy1001 extends AEAlgorithmBase {

    public AlgorithmBy1001(AEAlgorithm aeAlgorithm) {
        super(aeAlgorithm);
    }

    @Override
    public boolean isRegisterSdkLifecycle() {
        return true;
    }

    @Override
    public void beforeLoad(String adUnitId, ILoaderExecutor iLoaderExecutor) {
        // A null executor means nothing is loaded and the call returns quietly.
        if (iLoaderExecutor != null) {
            iLoaderExecutor.executeLoad();
        }
    }

}

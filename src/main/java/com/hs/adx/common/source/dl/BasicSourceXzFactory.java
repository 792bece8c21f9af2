/*
 * Builds a `MultiPartExecutor` for a source type from the `SourceConfig` limits for slice size,
 * slice count, timeouts and thread count.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.mutidownload.MultiPartExecutor;
import com.hs.adx.common.source.entity.SourceType;

public class BasicSourceXzFactory {


    public static MultiPartExecutor getMultiPartExecutor(SourceType resourceType) {
        long minLength;
        int sliceCount;
        int connectTimeout;
        int rwTimeout;
        int nThreads;
        // Only a default branch exists, so every `SourceType` gets the same values: 2 MiB minimum
        // slice, 4 slices, 30 s timeouts and 4 threads.
        switch (resourceType) {
            default:
                sliceCount = SourceConfig.maxSliceCount();
                minLength = SourceConfig.minSliceLength();
                connectTimeout = SourceConfig.connectTimeout();
                rwTimeout = SourceConfig.rwTimeout();
                nThreads = SourceConfig.maxThreadCore();
        }

        return new MultiPartExecutor(resourceType, minLength, sliceCount, connectTimeout, rwTimeout, nThreads);
    }
}

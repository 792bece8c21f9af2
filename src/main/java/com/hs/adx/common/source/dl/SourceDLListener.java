/*
 * Callbacks a source download reports through: `onStart` when an item begins, `getTag` to identify
 * the listener, and `onResult` per item with a success flag, a code and an error message. The item
 * passed to `onResult` may be null.
 */
package com.hs.adx.common.source.dl;

import androidx.annotation.Nullable;

import com.hs.adx.common.source.entity.SourceItem;

public interface SourceDLListener {

    /**
     * 任务开始时回调
     */
    void onStart(SourceItem sourceItem);

    /**
     * 获取一个标识
     */
    String getTag();

    /**
     * 单个sourceItem下载结果
     */
    void onResult(boolean result, @Nullable SourceItem sourceItem, int code, String errorMessage);
}

package com.sollalio.ad.business.manager.max.template.loader.reward;

import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.base.BaseRewardLoader;
import com.sollalio.ad.business.manager.max.loader.base.LoaderConstants;
import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

/**
 * 激励视频加载器通用父类。
 * <p>
 * 负责从加载策略配置中解析忽略错误类型与失败后是否重置 ecpm。
 */
public abstract class CommonRewardLoader extends BaseRewardLoader {

    /** 广告位配置 JSON，在构造方法中初始化 */
    protected JSONObject loadLogicJson;

    /** 忽略错误消息类型，在构造方法中通过 {@link #getIgnoreErrorMsgType} 初始化 */
    protected final byte ignoreErrorMsgType;

    /** 加载失败后是否重置 ecpm */
    protected boolean isFailedResetLoad2Ecpm;

    /**
     * 构造激励视频加载器。
     * <p>
     * 从 {@link AELoader} 中提取加载策略配置，
     * 解析 {@code serial_load_error} 字段为忽略错误类型，
     * 解析 {@code is_failed_reset_load2_ecpm} 字段。
     *
     * @param aeLoader 广告加载器配置对象
     */
    public CommonRewardLoader(AELoader aeLoader) {
        super();
        this.loadLogicJson = aeLoader.getLoadLogicJson();
        // The helper returns 0 for a null config, so it can run before the null check.
        ignoreErrorMsgType = getIgnoreErrorMsgType(loadLogicJson);
        // With no config, ignoreErrorMsgType stays 0 and the reset flag stays false.
        if (loadLogicJson != null) {
            isFailedResetLoad2Ecpm = loadLogicJson.optBoolean("is_failed_reset_load2_ecpm");
        }
    }

    /**
     * 解析连续失败后忽略错误消息类型。
     *
     * @param obj 广告位配置 JSON 对象
     * @return 0=不做特殊处理，1=忽略加载中或 65s，2=忽略加载中
     */
    private byte getIgnoreErrorMsgType(JSONObject obj) {
        if (obj == null) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        String type = obj.optString("serial_load_error");
        if (StringUtils.isEmpty(type)) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // Matching is exact. Any other non-empty value falls through to 0, the same as a missing
        // key.
        if ("ignore_loading_or_65s".equals(type)) {
            return LoaderConstants.TYPE_IGNORE_LOADING_OR_65S;
        }

        if ("ignore_loading".equals(type)) {
            return LoaderConstants.TYPE_IGNORE_LOADING;
        }

        return LoaderConstants.TYPE_DEFAULT;
    }
}

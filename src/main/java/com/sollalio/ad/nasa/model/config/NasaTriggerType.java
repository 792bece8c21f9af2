/*
 * Fixed set of trigger kinds, each paired with its lowercase string form, which getValue returns.
 */
package com.sollalio.ad.nasa.model.config;

public enum NasaTriggerType {
    /// 总是执行
    ALWAYS("always"),
    /// 响应时执行
    ON_RESPONSE("on_response"),
    /// 成功时执行
    ON_SUCCESS("on_success"),
    /// 失败时执行
    ON_FAILURE("on_failure"),
    /// 等待中执行
    ON_WAITING("on_waiting"),
    /// 就绪时执行
    IS_READY("is_ready");
    
    /**
     * The string form, e.g. "on_success" for ON_SUCCESS; no lookup from string to constant is
     * defined here.
     */
    private final String value;
    
    NasaTriggerType(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}

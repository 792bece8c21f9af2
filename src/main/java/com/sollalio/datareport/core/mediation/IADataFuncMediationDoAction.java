/*
 * Callback that receives an adapter so the caller can set its super properties.
 */
package com.sollalio.datareport.core.mediation;

/**
 * 该接口用于定义回调调用,用于特定处理数据数据处理
 * */
public interface IADataFuncMediationDoAction {
    void setSuperProperties(ADataFuncMediation mediation);
}

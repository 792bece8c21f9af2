package com.calvadex.ad.channels.base;

/**
 * 广告监听的包装接口
 */
public interface IAdWrapper {

}

/*
 * Base for the ranking strategies: it holds a changeable type tag. Its static helper sends a
 * "server_map_return" tracking event with the map name and a status; the subclass parsers call it
 * once per parse, with "1" on success or "0" on failure.
 */
package com.sollalio.ad.almax.business.adrank;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;

/**
 * 广告排序策略基类
 * 定义广告排序策略的基本结构和行为
 */
public abstract class AdRankStrategy {
    protected String type;

    public AdRankStrategy(String type) {
        this.type = type;
    }
    // Getter方法
    public String getType() {
        return type;
    }
    // Setter方法
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdRankStrategy{" +
                "type='" + type + '\'' +
                '}';
    }

    /**
     * Exceptions from building or sending the event are swallowed, so reporting cannot abort a
     * parse that called it.
     */
    public static void reportServerMapReturn(String mapName, String returnStatus) {
        try{
            JsonBuilder builder = new JsonBuilder();
            builder.put("map_name", mapName);
            builder.put("return_status", returnStatus);
            GlDataManager.thinking.eventTracking("server_map_return", builder.builder());
        }catch (Exception ignored){

        }
    }

}

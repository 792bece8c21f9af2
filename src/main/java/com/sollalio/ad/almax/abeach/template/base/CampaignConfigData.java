/*
 * Mutable holder for floor-price values. CampaignHandlerBase keeps one shared instance and passes
 * it to every applyCorridorSet call, so each successful call overwrites what the previous call
 * left. Every field reads 0.0 until a template sets it.
 */
package com.sollalio.ad.almax.abeach.template.base;

/**
 * Campaign 配置数据。
 * <p>
 * 由模板在 applyCorridorSet 中填充。
 */
public class CampaignConfigData {
    private double floorPrice;      // 地板价格（由各模板自行计算）
    private double floorFactor;     // 地板系数
    private double originalEcpm;    // 原始 eCPM 值
    private double updateFloorRate; // 更新地板价格的比率

    public void setUpdateFloorRate(double updateFloorRate) {
        this.updateFloorRate = updateFloorRate;
    }

    public void setFloorFactor(double floorFactor) {
        this.floorFactor = floorFactor;
    }

    public void setOriginalEcpm(double originalEcpm) {
        this.originalEcpm = originalEcpm;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public double getFloorFactor() {
        return floorFactor;
    }

    public double getOriginalEcpm() {
        return originalEcpm;
    }

    public double getUpdateFloorRate() {
        return updateFloorRate;
    }
}

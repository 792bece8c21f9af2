/*
 * A mutable holder of pricing values and two strategy names: the strategies are fixed at
 * construction, while the numeric values are read and written through getters and setters.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen.base;

public class AlgorithmData {

    /**
     * The floor values and both rates start at -1, and originalEcpm at 0, until a setter changes
     * them.
     */
    private double floorPrice = -1;   //底价
    private double floorFactor = -1;   //底价因子
    private double originalEcpm = 0;   //当前返回单源的 ecpm 值
    private double updateFloorRate = -1;   //底价上升系数
    private double updateInnerRate = -1;   //底价影响系数
    private String csStrategy; //底价策略
    private String cuStrategy; //底价调整策略

    /**
     * The strategy strings are stored as given; when AEAlgorithm builds this object, a missing key
     * arrives as an empty string.
     */
    public AlgorithmData(String csStrategy, String cuStrategy) {
        this.csStrategy = csStrategy;
        this.cuStrategy = cuStrategy;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public double getFloorFactor() {
        return floorFactor;
    }

    public void setFloorFactor(double floorFactor) {
        this.floorFactor = floorFactor;
    }

    public double getUpdateFloorRate() {
        return updateFloorRate;
    }

    public void setUpdateFloorRate(double updateFloorRate) {
        this.updateFloorRate = updateFloorRate;
    }

    public double getUpdateInnerRate() {
        return updateInnerRate;
    }

    public void setUpdateInnerRate(double updateInnerRate) {
        this.updateInnerRate = updateInnerRate;
    }

    public String getCsStrategy() {
        return this.csStrategy;
    }

    public String getCuStrategy() {
        return this.cuStrategy;
    }

    public double getOriginalEcpm() {
        return originalEcpm;
    }

    public void setOriginalEcpm(double originalEcpm) {
        this.originalEcpm = originalEcpm;
    }

    /**
     * Named strategy values; the constructor does not check csStrategy or cuStrategy against them.
     */
    public static final String CS_STRATEGY_ECPM = "ecpm";
    public static final String CS_STRATEGY_FACTOR = "factor";
    public static final String CU_STRATEGY_FLOOR_RATE = "floor_rate";
    public static final String CU_STRATEGY_INNER_RATE = "inner_rate";
}

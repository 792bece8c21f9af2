/*
 * Holds a price corridor (an upper and a lower bound) for one ad unit and, when a revenue event
 * arrives, hands the bounds to a SetCorridor callback. Instances come only from Builder, whose
 * build step rejects an empty unitId only while AptLog.debug is on. Fixed prices take precedence
 * over rates, and rates are applied to the reported revenue. The set way decides whether only
 * revenue from this unit counts or revenue from any unit does.
 */
package com.sollalio.ad.business.manager.max.corridor;

import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;

/**
 * @desc 走廊设置类
 */

public class AECorridor {
    /**
     * 使用自己本身道广告单元回传的收益进行设置
     */
    public static final int WAY_ON_REVENUE_USE_SELF = 1;
    /**
     * 使用全部的广告单元类型回传的收益进行设置
     */
    public static final int WAY_ON_REVENUE_USE_ALL = 2;

    private final String unitId;
    private final double lowPrice;
    private final double highPrice;
    private final double lowRate;
    private final double highRate;
    private final int setWay;

    private AECorridor(Builder builder) {
        unitId = builder.unitId;
        lowPrice = builder.lowPrice;
        highPrice = builder.highPrice;
        lowRate = builder.lowRate;
        highRate = builder.highRate;
        setWay = builder.setWay;
    }

    /**
     * With WAY_ON_REVENUE_USE_SELF the callback runs only when the firing unit id equals unitId,
     * so that argument must be non-null in this mode. With WAY_ON_REVENUE_USE_ALL it runs for any
     * unit. Any other set way, or all four bounds being zero or negative, means the callback is
     * never called.
     */
    public void setOnRevenue(String unitIdWhereRevenueFire, double revenue, SetCorridor set) {
        if ((this.setWay == WAY_ON_REVENUE_USE_SELF) && unitIdWhereRevenueFire.equals(unitId)) {
            // Either positive price selects the fixed bounds, and the other bound is passed
            // unchanged even if it is 0.
            if(highPrice > 0 || lowPrice > 0){
                set.onSet(unitId, highPrice, lowPrice);
            }else if (highRate > 0 || lowRate > 0){
                // Each rate is multiplied by revenue times 1000. For example, highRate 1.2,
                // lowRate 0.8 and revenue 0.002 give high 2.4 and low 1.6.
                set.onSet(unitId, highRate * revenue * 1000, lowRate * revenue * 1000);
            }
        } else if (setWay == WAY_ON_REVENUE_USE_ALL) {
            if(highPrice > 0 || lowPrice > 0){
                set.onSet(unitId, highPrice, lowPrice);
            }else if (highRate > 0 || lowRate > 0){
                set.onSet(unitId, highRate * revenue * 1000, lowRate * revenue * 1000);
            }
        }
    }


    /**
     * 设置走廊的接口
     */
    public interface SetCorridor {

        /**
         * 设置走廊的具体细节实现
         *
         * @param unitId 广告单元 id
         * @param high   走廊上限
         * @param low    走廊下限
         */
        void onSet(String unitId, double high, double low);
    }


    public static final class Builder {
        private String unitId;
        private double highRate;
        private double lowRate;
        private double lowPrice;
        private double highPrice;
        /**
         * The only constructor overwrites this default with its argument.
         */
        private int setWay = WAY_ON_REVENUE_USE_SELF;

        public Builder(int setWay) {
            this.setWay = setWay;
        }

        public Builder unitId(String val) {
            unitId = val;
            return this;
        }


        public Builder unitIdByIndex(String group, int index) {
            // Takes the entry at index from the comma-separated group, using the adapter's
            // splitting helper.
            unitId = KatAdALMaxAdapter.getSubStringFormMulti(group, ",", index);
            return this;
        }


        public Builder highRate(double val) {
            highRate = val;
            return this;
        }

        public Builder lowRate(double val) {
            lowRate = val;
            return this;
        }

        public Builder lowPrice(double val) {
            lowPrice = val;
            return this;
        }

        public Builder highPrice(double val) {
            highPrice = val;
            return this;
        }

        public AECorridor build() {
            check();
            return new AECorridor(this);
        }

        /**
         * Outside debug mode an empty or null unitId is accepted. In self mode such a unit then
         * never matches a firing unit id.
         */
        private void check() {
            if (AptLog.debug) {
                if (StringUtils.isEmpty(unitId)) {
                    throw new RuntimeException("unitId 不能为空");
                }
            }
        }


    }

    @Override
    public String toString() {
        return "AECorridor{" +
                "unitId='" + unitId + '\'' +
                ", highRate='" + highRate + '\'' +
                ", lowRate=" + lowRate +
                ", lowPrice='" + lowPrice + '\'' +
                ", highPrice='" + highPrice + '\'' +
                ", setWay='" + setWay + '\'' +
                '}';
    }
}

/*
 * Holds price corridor settings for each ad unit, parsed from configuration, and answers lookups
 * that fall back to global values supplied by the caller. parseBaseDataCorridor is reached through
 * ExtraBusinessHelperByBase.parseBaseData. It turns each ad unit id key into an
 * AdUnitCorridorConfig and stores it in a shared concurrent map, which every getter reads by ad
 * unit id. An id that has an entry always gets the stored field, even one the JSON left out. An
 * empty id, or an id with no entry, gets the fallback.
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExtraCorridorHelper {

    /**
     * Keyed by ad unit id and never cleared here, so ids from earlier configs stay until the same
     * id is parsed again. The concurrent map lets getters read while a parse is putting entries.
     */
    public static final Map<String, AdUnitCorridorConfig> sCorridorMaps = new ConcurrentHashMap<>();

    /**
     * back - 加载大盘配置/差异配置
     */
    public static void parseBaseDataCorridor(JSONObject corridor){

        // A null or empty corridor object changes nothing. An exception partway through keeps the
        // entries already put and drops the rest.
        if(corridor == null){
            return;
        }

        try {

            if(corridor.length() > 0){

                Iterator<String> keys = corridor.keys();

                while (keys.hasNext()){

                    String adUnitId = keys.next();

                    // Keys rejected by StringUtils.isNotEmpty are skipped, and so are values that
                    // are not objects.
                    if(!StringUtils.isNotEmpty(adUnitId)){
                        continue;
                    }

                    JSONObject sonObject = corridor.optJSONObject(adUnitId);

                    if(sonObject != null){

                        // A new config is built for each key and its fields start at 0.0, so the
                        // put replaces the whole entry rather than merging with an older one. A
                        // key that is present but not numeric becomes NaN through optDouble.
                        AdUnitCorridorConfig adUnitCorridorConfig = new AdUnitCorridorConfig();

                        if(sonObject.has("floor1")){
                            adUnitCorridorConfig.floor1 = sonObject.optDouble("floor1");
                        }
                        if(sonObject.has("floor2")){
                            adUnitCorridorConfig.floor2 = sonObject.optDouble("floor2");
                        }
                        if(sonObject.has("ceiling1")){
                            adUnitCorridorConfig.ceiling1 = sonObject.optDouble("ceiling1");
                        }
                        if(sonObject.has("ceiling2")){
                            adUnitCorridorConfig.ceiling2 = sonObject.optDouble("ceiling2");
                        }
                        if(sonObject.has("floor_factor")){
                            adUnitCorridorConfig.floorFactor = sonObject.optDouble("floor_factor");
                        }
                        if(sonObject.has("floor_factor2")){
                            adUnitCorridorConfig.floorFactor2 = sonObject.optDouble("floor_factor2");
                        }

                        if(sonObject.has("floor_factor3")){
                            adUnitCorridorConfig.floorFactor3 = sonObject.optDouble("floor_factor3");
                        }
                        if(sonObject.has("floor_factor4")){
                            adUnitCorridorConfig.floorFactor4 = sonObject.optDouble("floor_factor4");
                        }

                        if(sonObject.has("ceiling_factor")){
                            adUnitCorridorConfig.ceilingFactor = sonObject.optDouble("ceiling_factor");
                        }
                        if(sonObject.has("floor_factor_retry_attempt")){
                            adUnitCorridorConfig.floorFactorRetryAttempt = sonObject.optDouble("floor_factor_retry_attempt");
                        }

                        //map.put
                        sCorridorMaps.put(adUnitId, adUnitCorridorConfig);
                    }
                }
            }

        }catch (Exception e){

        }

    }


    /**
     *** floor1(底价区间) ***
     */
    public static double getFloor1(String adUnitId, double gfloor1) {
        // Worked example with {"u1":{"floor1":0.5}}: getFloor1("u1",1.0) returns 0.5, and
        // getFloor2("u1",2.0) returns 0.0 because an entry exists for u1. getFloor1("u2",1.0)
        // returns the fallback 1.0. The other getters follow the same rule.
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floor1;
            }
        }
        return gfloor1;
    }

    /**
     *** floorFactor4(地板因子) ***
     */
    public static double getFloorFactor4(String adUnitId, double gFloorFactor) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floorFactor4;
            }
        }
        return gFloorFactor;
    }


    /**
     *** floor2(底价区间) ***
     */
    public static double getFloor2(String adUnitId, double gfloor2) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floor2;
            }
        }
        return gfloor2;
    }


    /**
     *** ceiling1(天花板区间) ***
     */
    public static double getCeiling1(String adUnitId, double gCeiling1){

        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.ceiling1;
            }
        }
        return gCeiling1;
    }


    /**
     *** ceiling2(天花板区间) ***
     */
    public static double getCeiling2(String adUnitId, double gCeiling2){

        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.ceiling2;
            }
        }
        return gCeiling2;
    }


    /**
     *** floorFactor(地板因子) ***
     */
    public static double getFloorFactor(String adUnitId, double gFloorFactor) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floorFactor;
            }
        }
        return gFloorFactor;
    }

    /**
     *** floorFactor2(地板因子) ***
     */
    public static double getFloorFactor2(String adUnitId, double gFloorFactor) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floorFactor2;
            }
        }
        return gFloorFactor;
    }



    /**
     *** floorFactor3(地板因子) ***
     */
    public static double getFloorFactor3(String adUnitId, double gFloorFactor) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floorFactor3;
            }
        }
        return gFloorFactor;
    }



    /**
     *** ceilingFactor(天花板因子) ***
     */
    public static double getCeilingFactor(String adUnitId, double gCeilingFactor) {
        if(StringUtils.isNotEmpty(adUnitId)){

            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);

            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.ceilingFactor;
            }
        }
        return gCeilingFactor;
    }


    /**
     *** floorFactorRetryAttempt ***
     */
    public static double getFloorFactorRetryAttempt(String adUnitId, double gFloorFactorRetryAttempt){

        // Same rule as getFloor1: the stored floorFactorRetryAttempt is returned whenever the ad
        // unit has an entry, and 0.0 if the JSON omitted it.
        if(StringUtils.isNotEmpty(adUnitId)){
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(adUnitId);
            if(adUnitCorridorConfig != null){
                return adUnitCorridorConfig.floorFactorRetryAttempt;
            }
        }
        return gFloorFactorRetryAttempt;
    }



    /**
     * The fields are private with no accessors, so the enclosing helper writes them directly
     * during parsing. Other code reaches them only through the static getters.
     */
    public static class AdUnitCorridorConfig{

        private double floor1;
        private double floor2;
        private double ceiling1;
        private double ceiling2;
        private double floorFactor;
        private double floorFactor2;
        private double floorFactor3;
        private double floorFactor4;
        private double ceilingFactor;
        private double floorFactorRetryAttempt;

    }

}

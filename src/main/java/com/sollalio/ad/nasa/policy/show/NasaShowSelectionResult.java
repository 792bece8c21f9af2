/*
 * Immutable outcome of a show-policy selection, built through noAvailableAd, singleAd or
 * multipleAds. The constructor turns every null string into "", so the string getters never return
 * null. hasAvailableAd() checks only whether nodeId is non-empty, and that is how the empty result
 * is recognised. hasMultiplePrices is true only for results built by multipleAds.
 */
package com.sollalio.ad.nasa.policy.show;

public class NasaShowSelectionResult {

    private final String nodeId;
    private final double lowPrice;
    private final double highPrice;
    private final String highShowNodeId;
    private final double winPrice;
    /**
     * Set to true by multipleAds and to false by the other two factories.
     */
    private final boolean hasMultiplePrices;
    private final boolean isMaxVictory;

    /**
     * The number of candidates compared: 0 for no ad, always 1 from singleAd, and the caller's
     * count from multipleAds.
     */
    private final int cacheNum;

    private final String secondNodeId;
    private final double secondPrice;
    private final String secondNetworkName;
    private final String firstNetworkName;

    public NasaShowSelectionResult(String nodeId, double lowPrice, double highPrice, String highShowNodeId,
                                   double winPrice, boolean hasMultiplePrices,
                                   int cacheNum, String secondNodeId, double secondPrice,
                                   String secondNetworkName, String firstNetworkName, boolean isMaxVictory) {
        this.nodeId = nodeId != null ? nodeId : "";
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;
        this.highShowNodeId = highShowNodeId != null ? highShowNodeId : "";
        this.winPrice = winPrice;
        this.hasMultiplePrices = hasMultiplePrices;
        this.cacheNum = cacheNum;
        this.secondNodeId = secondNodeId != null ? secondNodeId : "";
        this.secondPrice = secondPrice;
        this.secondNetworkName = secondNetworkName != null ? secondNetworkName : "";
        this.firstNetworkName = firstNetworkName != null ? firstNetworkName : "";
        this.isMaxVictory = isMaxVictory;
    }

    /**
     * All numbers are zero and all strings are empty, so hasAvailableAd() is false and
     * isMaxVictory is false.
     */
    public static NasaShowSelectionResult noAvailableAd() {
        return new NasaShowSelectionResult("", 0, 0, "", 0, false, 0, "", 0, "", "", false);
    }

    public static NasaShowSelectionResult singleAd(String nodeId, double price, String firstNetworkName, boolean isMaxVictory) {
        // Only winPrice carries the price here; lowPrice, highPrice and secondPrice stay 0, and
        // highShowNodeId and secondNodeId stay empty.
        return new NasaShowSelectionResult(nodeId != null ? nodeId : "", 0, 0, "", price, false, 1, "", 0, "", firstNetworkName != null ? firstNetworkName : "", isMaxVictory);
    }

    public static NasaShowSelectionResult multipleAds(String nodeId, double lowPrice, double highPrice,
                                                      String highShowNodeId, double winPrice, int cacheNum,
                                                      String secondNodeId, double secondPrice,
                                                      String secondNetworkName, String firstNetworkName, boolean isMaxVictory) {
        return new NasaShowSelectionResult(nodeId != null ? nodeId : "", lowPrice, highPrice,
                highShowNodeId != null ? highShowNodeId : "", winPrice, true, cacheNum,
                secondNodeId != null ? secondNodeId : "", secondPrice,
                secondNetworkName != null ? secondNetworkName : "",
                firstNetworkName != null ? firstNetworkName : "", isMaxVictory);
    }

    public String getNodeId() {
        return nodeId;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public String getHighShowNodeId() {
        return highShowNodeId;
    }

    public double getWinPrice() {
        return winPrice;
    }

    public boolean hasMultiplePrices() {
        return hasMultiplePrices;
    }

    /**
     * The null check never fails, because the constructor stores "" instead of null. A singleAd or
     * multipleAds call given a null or "" node id therefore also reports no available ad.
     */
    public boolean hasAvailableAd() {
        return nodeId != null && !nodeId.isEmpty();
    }

    public int getCacheNum() {
        return cacheNum;
    }

    public String getSecondNodeId() {
        return secondNodeId;
    }

    public double getSecondPrice() {
        return secondPrice;
    }

    public String getSecondNetworkName() {
        return secondNetworkName;
    }

    public String getFirstNetworkName() {
        return firstNetworkName;
    }

    public boolean isMaxVictory() {
        return isMaxVictory;
    }
}

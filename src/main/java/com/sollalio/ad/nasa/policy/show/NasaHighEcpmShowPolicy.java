/*
 * Picks which loaded ad node to show by comparing the revenue each manager reports for its load.
 * selectNode walks the node-to-manager map and keeps only nodes that are ready and report a
 * positive revenue, each as a PricePair. It sorts them by revenue in ascending order and takes the
 * last entry as the winner. The result carries the winner, the lowest price, the runner-up when
 * there is one, the candidate count, and whether the winner's platform is "max". When no node
 * qualifies, the result is empty.
 */
package com.sollalio.ad.nasa.policy.show;

import com.sollalio.ad.nasa.manager.NasaAdManager;
import com.sollalio.ad.nasa.model.config.NasaPolicyConfig;
import com.sollalio.ad.nasa.util.NasaSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NasaHighEcpmShowPolicy implements NasaShowPolicy {
    private static final String TAG = "NasaHighEcpmShowPolicy";

    @Override
    public NasaShowSelectionResult selectNode(NasaPolicyConfig config,
                                           Map<String, ? extends NasaAdManager> managers) {
        if (NasaSetting.enableLog()){
            int managersCount = managers != null ? managers.size() : 0;
            String logSb = "selectNode: start, totalManagers=" + managersCount;
        }

        List<PricePair> pricePairs = new ArrayList<>();

        // The map and every value in it must be non-null: entrySet() and each manager call would
        // throw NullPointerException otherwise.
        for (Map.Entry<String, ? extends NasaAdManager> entry : managers.entrySet()) {
            String nodeId = entry.getKey();
            NasaAdManager manager = entry.getValue();
            
            boolean isReady = manager.isReady();
            double revenue = manager.getRevenueByLoad();
            String platform = manager.getPlatform();
            String networkName = manager.getNetworkName();
            
            if (NasaSetting.enableLog()){
                String logSb = "selectNode: nodeId=" + nodeId + 
                        ", isReady=" + isReady + 
                        ", revenue=" + revenue + 
                        ", platform=" + platform + 
                        ", networkName=" + networkName;
            }
            
            // A node that is not ready, or whose revenue is zero or negative, is dropped, so a
            // ready ad reporting 0 revenue is never chosen.
            if (isReady && revenue > 0) {
                pricePairs.add(new PricePair(nodeId, revenue, platform, networkName));
            }
        }

        // An empty list means nothing qualified; the returned result has an empty node id, so its
        // hasAvailableAd() is false.
        if (pricePairs.isEmpty()) {
            NasaSetting.enableLog();
            return NasaShowSelectionResult.noAvailableAd();
        }

        // Collections.sort is stable, so nodes with equal revenue keep map iteration order, and
        // the later of them wins a tie. Example: revenues 0.5, 1.2, 0.8 sort to 0.5, 0.8, 1.2,
        // giving lowest 0.5, winner 1.2 and second 0.8.
        Collections.sort(pricePairs, new Comparator<PricePair>() {
            @Override
            public int compare(PricePair p1, PricePair p2) {
                return Double.compare(p1.revenue, p2.revenue);
            }
        });

        PricePair lowestPricePair = pricePairs.get(0);
        PricePair highestPricePair = pricePairs.get(pricePairs.size() - 1);

        String selectedNodeId = highestPricePair.nodeId;
        double winPrice = highestPricePair.revenue;
        String firstNetworkName = highestPricePair.networkName;
        // True only for the exact string "max"; a null platform was already turned into "" by
        // PricePair, so it counts as false.
        boolean isMaxVictory = "max".equals(highestPricePair.platform);

        PricePair secondPricePair = null;
        if (pricePairs.size() > 1) {
            secondPricePair = pricePairs.get(pricePairs.size() - 2);
        }

        if (NasaSetting.enableLog()){
            String logMsg = "selectNode: pricePairs.size=" + pricePairs.size() + 
                    ", lowest.nodeId=" + lowestPricePair.nodeId + 
                    ", lowest.revenue=" + lowestPricePair.revenue +
                    ", highest.nodeId=" + highestPricePair.nodeId +
                    ", highest.revenue=" + highestPricePair.revenue +
                    ", highest.platform=" + highestPricePair.platform +
                    ", highest.networkName=" + highestPricePair.networkName +
                    ", selectedNodeId=" + selectedNodeId + 
                    ", winPrice=" + winPrice +
                    ", isMaxVictory=" + isMaxVictory;
            if (secondPricePair != null) {
                logMsg += ", second.nodeId=" + secondPricePair.nodeId + 
                         ", second.revenue=" + secondPricePair.revenue;
            } else {
                logMsg += ", no second";
            }
        }
        
        // Counts only the qualifying nodes, not every manager in the map.
        int cacheNum = pricePairs.size();

        // With two or more candidates the second entry always exists, so the "" and 0.0 fallbacks
        // below do not apply in this branch.
        if (pricePairs.size() > 1) {
            return NasaShowSelectionResult.multipleAds(
                    selectedNodeId,
                    lowestPricePair.revenue,
                    highestPricePair.revenue,
                    highestPricePair.nodeId,
                    winPrice,
                    cacheNum,
                    secondPricePair != null ? secondPricePair.nodeId : "",
                    secondPricePair != null ? secondPricePair.revenue : 0.0,
                    secondPricePair != null ? secondPricePair.networkName : "",
                    firstNetworkName,
                    isMaxVictory
            );
        } else {
            // With exactly one candidate, singleAd leaves the low and high prices at 0 and sets
            // cacheNum to 1.
            return NasaShowSelectionResult.singleAd(selectedNodeId, winPrice, firstNetworkName, isMaxVictory);
        }
    }

    /**
     * A snapshot of one qualifying node's id, load revenue and names. A null platform or network
     * name is stored as "", so the comparisons and result fields built from it never see null.
     */
    public static class PricePair {
        String nodeId;
        double revenue;
        String platform;
        String networkName;

        public PricePair(String nodeId, double revenue, String platform, String networkName) {
            this.nodeId = nodeId;
            this.revenue = revenue;
            this.platform = platform != null ? platform : "";
            this.networkName = networkName != null ? networkName : "";
        }
    }
}

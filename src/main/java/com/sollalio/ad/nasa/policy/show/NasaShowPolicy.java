/*
 * Strategy for choosing which ad node to show from a map of node ids to their managers.
 */
package com.sollalio.ad.nasa.policy.show;

import com.sollalio.ad.nasa.manager.NasaAdManager;
import com.sollalio.ad.nasa.model.config.NasaPolicyConfig;

import java.util.Map;

public interface NasaShowPolicy {

    NasaShowSelectionResult selectNode(NasaPolicyConfig config,
                                       Map<String, ? extends NasaAdManager> managers);
}

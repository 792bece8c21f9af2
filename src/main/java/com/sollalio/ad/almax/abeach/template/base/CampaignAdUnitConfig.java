/*
 * Holds one ad unit's campaign corridor settings: an index and a real order fixed at construction,
 * plus separate set and update parts, each with its JSON, spec, template and a mode.
 */
package com.sollalio.ad.almax.abeach.template.base;

import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;

import org.json.JSONObject;

public class CampaignAdUnitConfig {
    public AECorridorSetterBase corridorSetBase;
    public CampaignTemplate corridorSetTemplate;
    public JSONObject corridorSetJson;
    public CorridorSetSpec corridorSetSpec;
    public final int index;
    public final int realOrder;
    /**
     * Both modes start as NONE; nothing in this class checks a mode against which fields are
     * filled.
     */
    public CorridorSetMode corridorSetMode = CorridorSetMode.NONE;
    public enum CorridorSetMode { NONE, BASE, TEMPLATE }

    public JSONObject corridorUpdateJson;
    public CorridorUpdateSpec corridorUpdateSpec;
    public CampaignTemplate corridorUpdateTemplate;
    public CorridorUpdateMode corridorUpdateMode = CorridorUpdateMode.NONE;
    public enum CorridorUpdateMode { NONE, BASE, TEMPLATE }

    public CampaignAdUnitConfig(int index, int realOrder) {
        this.index = index;
        this.realOrder = realOrder;
    }
}

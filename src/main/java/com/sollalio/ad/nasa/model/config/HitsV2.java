/*
 * Gson-mapped holder of three lists read from the base_id, id and name JSON keys; any list whose
 * key is absent stays null.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HitsV2 {
    @SerializedName("base_id")
    public final List<Integer> baseId = null;
    
    @SerializedName("id")
    public final List<Integer> id = null;
    
    @SerializedName("name")
    public final List<String> name = null;
}

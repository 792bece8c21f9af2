/*
 * Gson-mapped root object holding the "params" ad config and the "hits_v2" section of the parsed
 * JSON.
 */
package com.sollalio.ad.nasa.model;

import com.sollalio.ad.nasa.model.config.HitsV2;
import com.sollalio.ad.nasa.model.config.NasaAdConfig;
import com.google.gson.annotations.SerializedName;

public class NasaRootAdInfoModel {

    @SerializedName("params")
    public final NasaAdConfig params = null;

    @SerializedName("hits_v2")
    public final HitsV2 hitsV2 = null;

}

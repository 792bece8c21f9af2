/*
 * One edge read from JSON that links a from name to a to name and carries a trigger; only the two
 * names have getters.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaAdEdge {

    @SerializedName("from")
    public final String from = null;

    @SerializedName("to")
    public final String to = null;

    @SerializedName("trigger")
    public final NasaTrigger trigger = null;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}

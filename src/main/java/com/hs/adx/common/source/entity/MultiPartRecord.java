/*
 * Holds one byte range of a multi-part download, from start to end, with the number of bytes
 * already completed in it, and converts the record to and from a JSON object.
 */
package com.hs.adx.common.source.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPartRecord{

    private long start;
    private long end;
    private long completed;

    public MultiPartRecord(long start, long end, long completed) {
        this.start = start;
        this.end = end;
        this.completed = completed;
    }

    /**
     * Missing keys read as 0. The completed count is read from "complete", the same key toJSON
     * writes, so a record survives a round trip.
     */
    public MultiPartRecord(JSONObject jsonObject) {
        start = jsonObject.optLong("start", 0);
        end = jsonObject.optLong("end", 0);
        completed = jsonObject.optLong("complete", 0);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getCompleted() {
        return completed;
    }

    /**
     * Only the completed count can change after construction; the range bounds are fixed.
     */
    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
            object.put("start", start);
            object.put("end", end);
            object.put("complete", completed);
            return  object;
    }
}

/*
 * Holds server response statistics with plain getters and setters and no validation. The fields
 * cover the AB config string, server request and response timestamps, a status, a code, an ad code
 * and a URL. Each field keeps the Java default (0 or null) until it is set.
 */
package com.hs.adx.hella.internal;

public class AdDataStatsBean {
    //--------------s_r
    private String serverAbConfigs;
    /**
     * Like serverSendResponseTimestamp, this stays 0 until its setter is called, so 0 means the
     * value was never set.
     */
    private long serverGetRequestTimestamp;
    private long serverSendResponseTimestamp;
    //-----------request_result
    private int sts;

    //result_response
    private int code;
    private int adCode;

    /**
     * Null until setUrl is called.
     */
    private String url;

    public String getServerAbConfigs() {
        return serverAbConfigs;
    }

    public void setServerAbConfigs(String key, String serverAbConfigs) {
        this.serverAbConfigs = serverAbConfigs;
    }

    public long getServerGetRequestTimestamp() {
        return this.serverGetRequestTimestamp;
    }

    public void setServerGetRequestTimestamp(long serverGetRequestTimestamp) {
        this.serverGetRequestTimestamp = serverGetRequestTimestamp;
    }

    public long getServerSendResponseTimestamp() {
        return this.serverSendResponseTimestamp;
    }

    public void setServerSendResponseTimestamp(long serverSendResponseTimestamp) {
        this.serverSendResponseTimestamp = serverSendResponseTimestamp;
    }

    public int getSts() {
        return this.sts;
    }

    public void setSts(int sts) {
        this.sts = sts;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAdCode() {
        return this.adCode;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

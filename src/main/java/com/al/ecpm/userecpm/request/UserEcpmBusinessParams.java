package com.al.ecpm.userecpm.request;

/**
 * What the user-eCPM request tells about the ad and the install's attribution.
 */
public class UserEcpmBusinessParams {
    /** 1 interstitial, 2 rewarded, 0 other. */
    public int ad_type;
    public String af_status;
    public String media_source;
    public String campaign;
}

/*
 * Holds, as public mutable fields, the context of one ad request and the user's running ad revenue
 * statistics. GrowRequestBuilder reads it: program_id and appsflyer_media_source go into the user
 * section, the request counters, flags, unit and type fields into the ad section, and the revenue,
 * count, average and ratio fields into the ad action section.
 */
package com.al.ecpm.grow.request;

import org.json.JSONArray;

public class GrowBusinessParams {

    public String program_id;
    public String request_id;
    public int service_type;
    public String ad_unit_id;


    public int rn;
    public int adtype_rn;
    public boolean is_first_load;
    public boolean is_first_load_day;
    public boolean is_first_load_session;
    public int day_rn;
    public int session_rn;
    public int dt_adtype_rn;
    public int session_adtype_rn;
    /**
     * These arrays are nested as they are by getADInfo; if one is left null, org.json drops its
     * key instead of sending JSON null.
     */
    public JSONArray pre_rn_load_success_adtype_ecpm;
    public JSONArray pre_rn_load_success_dt_adtype_ecpm;
    public JSONArray pre_rn_load_success_session_adtype_ecpm;
    public String pre_rn1_load_success_adtype_ad_network;
    public String pre_rn2_load_success_adtype_ad_network;
    public String pre_rn3_load_success_adtype_ad_network;


    public String appsflyer_media_source;
    public String test_id;
    public int ad_type;

    public double first3_inter_ecpm;
    public double last_adtype_ecpm;
    public double total_revenue;
    public int total_count;
    public double total_avg;
    public double interstitialad_revenue;
    public int interstitialad_count;
    public double interstitialad_avg;
    public double rewardad_revenue;
    public int rewardad_count;
    public double rewardad_avg;
    public int request_ad_total;
    public int request_ad_insert_total;
    public int request_ad_reward_total;
    public double request_ad_ratio;
    public double request_ad_insert_ratio;
    public double request_ad_reward_ratio;


}

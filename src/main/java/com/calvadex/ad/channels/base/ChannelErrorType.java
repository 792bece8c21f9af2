/*
 * Error codes with messages for the channel layer, grouped by range: 1xxx channel lookup, 2xxx
 * interstitial, 3xxx rewarded, 7xxx general.
 */
package com.calvadex.ad.channels.base;

public enum ChannelErrorType {

    AD_CHANNEL_IMPL_NUll(1001, "AdChannelTypeImpl null"),
    AD_LOAD_INTERS_AD_VALID(2001, "inters ad valid not load"),
    AD_LOAD_INTERS_AD_IS_LOADING(2002, "inters ad is loading not load"),
    AD_SHOW_INTERS_AD_INVALID(2003, "inters ad expire not show"),
    AD_SHOW_INTERS_MODEL_NULL(2004, "ad model null"),
    AD_LOAD_REWARD_AD_VALID(3001, "reward ad valid not load"),
    AD_LOAD_REWARD_AD_IS_LOADING(3002, "reward ad is loading not load"),
    AD_SHOW_REWARD_AD_INVALID(3003, "reward ad expire not show"),
    AD_SHOW_REWARD_MODEL_NULL(3004, "ad model null"),
    AD_CHANNEL_DEFAULT_EXCEPTION(7001, "Unknown Exception"),
    AD_CHANNEL_ACTIVITY_INVALID(7002, "activity is invalid");

    int code;
    String message;

    ChannelErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins the channel's enum name and the message with one space. For example, PANGLE with
     * AD_LOAD_INTERS_AD_IS_LOADING gives "PANGLE inters ad is loading not load". A null channel
     * prints as "null".
     */
    public static String getErrorMsg(AdChannelType adChannelType, ChannelErrorType channelErrorType) {
        return adChannelType + " " + channelErrorType.getMessage();
    }
}

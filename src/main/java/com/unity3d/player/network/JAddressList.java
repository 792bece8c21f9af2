package com.unity3d.player.network;

/**
 * The maker's server addresses: the scheme and push paths of the push client's list, plus the init
 * config, A/B test and legal page addresses. Every URL starts with HTTPS, which the setting
 * game.server.base can point at a local server.
 */
public class JAddressList extends com.unity3d.player.push.other.network.JAddressList {
    public static final String ALI_HOST = "init.puzzleapp.example";
    public static final String ABTEST_HOST = "abtest.puzzleapp.example";
    public static final String PRIVACY_POLICY_URL = HTTPS + "www.puzzleapp.example/privacy";
    public static final String TERMS_OF_USE_URL = HTTPS + "www.puzzleapp.example/terms";
}

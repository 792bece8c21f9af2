/*
 * Supplies fixed English strings for the LanguageProvide labels. LanguageManager holds one shared
 * instance under code "en" and builds a fresh one as the fallback for any stored code it has no
 * entry for. Each getter returns a constant literal, so no state or call order matters.
 */
package com.unity3d.player.language;

/**
 * @Description 英语系统语言
 */
public class ENLanguageProvide implements LanguageProvide {
    @Override
    public String getMoreSetting() {
        return "More Settings";
    }

    @Override
    public String getVersion() {
        return "Version";
    }

    @Override
    public String getContactUs() {
        return "Contact Us";
    }

    @Override
    public String getShareWithFriends() {
        return "Share with Friends";
    }

    @Override
    public String getTermsOfService() {
        return "Terms of Service";
    }

    @Override
    public String getPrivacyPolicy() {
        return "Privacy Policy";
    }

    @Override
    public String getAboutUs() {
        return "About Us";
    }

    @Override
    public String getFeedBack() {
        return "FeedBack";
    }

    @Override
    public String getNoNetWork() {
        return "Please check your network";
    }
}

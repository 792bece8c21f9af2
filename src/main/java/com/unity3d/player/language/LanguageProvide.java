package com.unity3d.player.language;

/**
 * @Description 语言管理
 */
public interface LanguageProvide {

    /**
     * 更多设置
     */
    String getMoreSetting();

    /**
     * 版本号
     */
    String getVersion();

    /**
     * 联系我们
     */
    String getContactUs();

    /**
     * 与朋友分享
     */
    String getShareWithFriends();

    /**
     * 服务条款
     */
    String getTermsOfService();

    /**
     * 隐私政策
     */
    String getPrivacyPolicy();

    /**
     * 关于我们
     */
    String getAboutUs();

    /**
     * 反馈
     */
    String getFeedBack();

    /**
     * 无网络
     */
    String getNoNetWork();
}

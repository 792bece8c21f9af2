/*
 * Supplies fixed Spanish strings for the same LanguageProvide labels, registered by
 * LanguageManager under code "es" and returned when that is the stored language. Each getter
 * returns a literal and holds no state, so instances are interchangeable. Keep its methods in step
 * with ENLanguageProvide so both translate every label.
 */
package com.unity3d.player.language;

/**
 * @Description 西语系统语言
 */
public class ESLanguageProvide implements LanguageProvide {
    @Override
    public String getMoreSetting() {
        return "Más ajustes";
    }

    @Override
    public String getVersion() {
        return "Versión";
    }

    @Override
    public String getContactUs() {
        return "Contáctanos";
    }

    @Override
    public String getShareWithFriends() {
        return "Compartir con amigos";
    }

    @Override
    public String getTermsOfService() {
        return "Condiciones de uso";
    }

    @Override
    public String getPrivacyPolicy() {
        return "Política de privacidad";
    }

    @Override
    public String getAboutUs() {
        return "Acerca de nosotros";
    }

    @Override
    public String getFeedBack() {
        return "Comentarios";
    }

    @Override
    public String getNoNetWork() {
        return "Por favor, verifica tu red";
    }
}

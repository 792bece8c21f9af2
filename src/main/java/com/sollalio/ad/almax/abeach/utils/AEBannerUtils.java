/*
 * Decides whether the banner should be hidden by matching an ad label against the
 * "hiddenBannerSet" string set read from MMKV. isShowBanner records the latest label and positive
 * eCPM, then sets the adapter's banner to GONE if it is visible and the label matches.
 * isAppShowBanner runs the same match on the remembered label: an exact set lookup first, then the
 * "-x" and "x-" pattern rules of findAndCompareXElements.
 */
package com.sollalio.ad.almax.abeach.utils;

import android.view.View;

import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.common.utils.VSPUtils;

import java.util.Set;

public class AEBannerUtils {
    private String lastLabel = "";
    private double lastEcpm = 0;

    private AEBannerUtils() {
        // 防止外部实例化
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        private static final AEBannerUtils instance = new AEBannerUtils();

        private SingletonHolder() {
        }
    }

    public static AEBannerUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void isShowBanner(String label, double showAdValue) {
        if(!(showAdValue > 0)) return;
        try {
            lastEcpm = showAdValue;
            lastLabel = label;
            VSPUtils.getInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
            VSPUtils.getInstance().getMMKV().getBoolean("userInterShow",false);
            Set<String> hiddenBannerSet = VSPUtils.getInstance().getMMKV().decodeStringSet("hiddenBannerSet");
            boolean isHiddenBanner = false;
            // A null set skips the exact lookup and then makes the loop in findAndCompareXElements
            // throw; the catch below swallows that, so the banner is left unchanged.
            if(hiddenBannerSet != null){
                isHiddenBanner = hiddenBannerSet.contains(label);
            }
            if(!isHiddenBanner){
                isHiddenBanner = findAndCompareXElements(hiddenBannerSet, label);
            }
            // This path only hides the banner; it never makes it visible again.
            if(isBannerVISIBLE() && isHiddenBanner){
                KatAdALMaxAdapter.getInstance().setBannerVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    public boolean isAppShowBanner() {
        try {

            // Returns false until isShowBanner has stored a label with a positive eCPM; true means
            // the remembered label matches the hidden set.
            if(lastLabel != null && !lastLabel.isEmpty() && !(lastEcpm <= 0) ){
                Set<String> hiddenBannerSet = VSPUtils.getInstance().getMMKV().decodeStringSet("hiddenBannerSet");
                boolean isHiddenBanner = false;
                if(hiddenBannerSet != null){
                    isHiddenBanner = hiddenBannerSet.contains(lastLabel);
                }
                if(!isHiddenBanner){
                    isHiddenBanner = findAndCompareXElements(hiddenBannerSet, lastLabel);
                }
                return isHiddenBanner;
            }
        } catch (Exception ignored) {}
        return false;
    }
    //Banner是否显示
    private boolean isBannerVISIBLE(){
        return KatAdALMaxAdapter.getInstance().getBannerVisibility() == View.VISIBLE;
    }
    //Banner是否隐藏
    private boolean isBannerGONE(){
        return KatAdALMaxAdapter.getInstance().getBannerVisibility() == View.GONE;
    }
    /**
     * The label is split on "-", and its two halves are used only when there are exactly two
     * parts; otherwise both stay empty. Example for label "foo-bar": entry "foo-x" matches because
     * the text before "-x" is "foo", and entry "x-bar" matches because the text after "x-" is
     * "bar".
     */
    public boolean findAndCompareXElements(Set<String> hiddenBannerSet, String labelName){
        String pkg_X_matching = "";
        String X_cls_matching = "";
        String[] labelName_tmpStr = labelName.split("-");
        if(labelName_tmpStr.length == 2){
            pkg_X_matching = labelName_tmpStr[0].trim();
            X_cls_matching = labelName_tmpStr[1].trim();
        }
        for (String item : hiddenBannerSet) {
            String beforeX = "";
            String afterX  = "";
            if (item.contains("-x")) {
                beforeX = item.substring(0, item.indexOf("-x"));
                if(beforeX.equals(pkg_X_matching)){
                    return true;
                }
            }else if(item.contains("x-")){
                afterX = item.substring(item.indexOf("x-") + 2);
                if(afterX.equals(X_cls_matching)){
                    return true;
                }
            }
        }
        // Second pass when the label itself carries the marker. Example: label "foo-x" gives first
        // half "foo", so entry "foo-baz" matches on the text before its first "-". Label "x-bar"
        // gives "bar", so entry "a-x-bar" matches on the text after "x-".
        if(labelName.contains("-x")){
            for (String item : hiddenBannerSet) {
                if(!item.contains("-")) continue;
                String beforeX = item.substring(0, item.indexOf("-"));
                if(beforeX.equals(pkg_X_matching)){
                    return true;
                }
            }
        }else if(labelName.contains("x-")){
            for (String item : hiddenBannerSet) {
                if(!item.contains("x-")) continue;
                String afterX = item.substring(item.indexOf("x-") + 2);
                if(afterX.equals(X_cls_matching)){
                    return true;
                }
            }
        }
        return false;
    }
}

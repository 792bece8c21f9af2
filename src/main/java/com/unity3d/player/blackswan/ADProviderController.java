/*
 * Static switches read by code elsewhere around content-provider start-up and Firebase.
 * isTakeover(String) is true only after setIsTakeover(true), and only for one of the seven
 * provider onCreate signatures in methodList. The Firebase flag is a plain setter/getter pair
 * defaulting to false, isTurnOffFacebook always returns false, and the section methods have empty
 * bodies.
 */
package com.unity3d.player.blackswan;

import java.util.Arrays;
import java.util.List;

public class ADProviderController {

    private static boolean isTurnOffFirebase;

    public static boolean isTurnOffFacebook() {
        return false;
    }

    public static void beginSection(String sectionName){
        
    }

    public static void endSection(String sectionName){
        
    }

    private static boolean isTakeover;

    public static void setIsTakeover(boolean isTakeOver){
        isTakeover = isTakeOver;
    }

    /**
     * Entries use the JVM internal form: a slash-separated class name, the method name, then the
     * descriptor ()Z for a no-argument method returning boolean. Callers must pass exactly this
     * format, because matching is exact string equality.
     */
    private static List<String> methodList = Arrays.asList(
            "com/applovin/sdk/AppLovinInitProvider.onCreate()Z",
            "com/google/android/gms/ads/MobileAdsInitProvider.onCreate()Z",
            "com/vungle/ads/VungleProvider.onCreate()Z",
            "io/bidmachine/BidMachineInitProvider.onCreate()Z",
            "com/facebook/ads/AudienceNetworkContentProvider.onCreate()Z",
            "sg/bigo/ads/controller/provider/BigoAdsProvider.onCreate()Z",
            "com/os/lifecycle/IronsourceLifecycleProvider.onCreate()Z"
    );


    /**
     * Example: after setIsTakeover(true), "com/vungle/ads/VungleProvider.onCreate()Z" gives true
     * and any unlisted signature gives false. While the flag is false, every signature gives
     * false.
     */
    public static boolean isTakeover(String methodSignature) {
        return isTakeover && methodList.contains(methodSignature);
    }

    public static void setIsTurnOffFirebase(boolean isTurnOffFirebase1) {
        isTurnOffFirebase = isTurnOffFirebase1;
    }

    public static boolean isTurnOffFirebase() {
        return isTurnOffFirebase;
    }
}

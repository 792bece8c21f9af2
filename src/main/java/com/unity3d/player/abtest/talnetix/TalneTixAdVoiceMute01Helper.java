/*
 * A singleton HsAbtestBaseABHelper for A/B key "ADQD4" that decides whether ad sound is muted.
 * initData turns on isEnable for layer types ADQD4_0401 through ADQD4_0404 and reads
 * isEnable04AdVoiceMute from is_enable; any other layer clears both flags. The combined decision
 * is stored under "is_enable_ad_voice_mute_01" and then applied on a background thread through
 * AdqAdVoiceMuteManager. localData reapplies the stored decision without a fresh result.
 */
package com.unity3d.player.abtest.talnetix;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.sollalio.common.utils.ContextUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;
import com.unity3d.player.ad.talnetix.admute.AdqAdVoiceMuteManager;

import org.json.JSONObject;

public class TalneTixAdVoiceMute01Helper extends HsAbtestBaseABHelper {
    private TalneTixAdVoiceMute01Helper() {

    }

    public static class SingletonHolder {
        private static final TalneTixAdVoiceMute01Helper INSTANCE = new TalneTixAdVoiceMute01Helper();

        private SingletonHolder() {
        }
    }

    public static TalneTixAdVoiceMute01Helper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否采用了广告静音
     */
    public static boolean isEnable04AdVoiceMute = false;
    /**
     * Static, so it keeps the last initData outcome for the whole process.
     */
    public static boolean isEnable = false;

    @Override
    public String setAbTestKey() {
        return "ADQD4";
    }

    @Override
    public String setCurrentTypeName() {
        return "AdQuality04AdVoiceMuteHelper";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    @Override
    public void initData(String layerType, JSONObject result) {
        try {
            // A null layerType throws inside the try, so the flags keep their earlier values, and
            // the lines after the catch still store and apply them.
            switch (layerType) {
                case "ADQD4_0401":
                case "ADQD4_0402":
                case "ADQD4_0403":
                case "ADQD4_0404":
                    isEnable04AdVoiceMute = result.optBoolean("is_enable");
                    isEnable = true;
                    break;
                // The placeholder layer ADQD4_0405 lands here, which turns muting off.
                default:
                    isEnable04AdVoiceMute = false;
                    isEnable = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TalneTixFirstInit.getInstance().isMusicActive();
        TalneTixFirstInit.getInstance().isGameSoundEffectStatus();
        // Muting is on only when both flags are true. Example: ADQD4_0402 with {"is_enable":false}
        // gives false.
        boolean shinGo = false;
        if (isEnable && isEnable04AdVoiceMute) {
            shinGo = true;
        }
        // The decision is stored before it is applied, so a later localData call repeats the same
        // choice.
        VSPUtils.getInstance().putBoolean("is_enable_ad_voice_mute_01", shinGo);
        setVoiceMute(shinGo);
    }

    private void setVoiceMute(boolean shinGo) {
        // The mute is applied on a ThreadPoolUtils worker, so the caller returns before it takes
        // effect, and any exception there is only printed.
        ThreadPoolUtils.getInstance().executor(() -> {
            try {
                // 设置静音
                AdqAdVoiceMuteManager.getInstance().setVoiceMute(ContextUtils.getApplicationContext(), shinGo);

                // After the mute call returns, the base class is told the intervention finished,
                // along with the applied value.
                onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), shinGo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public  String setPlaceholderLayer() {
        return "ADQD4_0405";
    }


    /**
     * A missing stored value defaults to false, which applies no mute.
     */
    public void localData() {
        boolean isEnable_ad_voice_mute_01 = VSPUtils.getInstance().getBoolean("is_enable_ad_voice_mute_01", false);
        setVoiceMute(isEnable_ad_voice_mute_01);
    }
}

/*
 * Decides which ad kinds stay on and whether AppsFlyer and Firebase are initialised, and records a
 * label (getOptimizeUserWayNum) and a status (getRunningStatus) for the choice.
 * checkConfig(Context) must run first: it caches a device grade, matches Build.MODEL against three
 * fixed model lists, walks total-memory, API-level and ANR-count tiers, and then calls
 * checkBeforeInit for available-RAM and ANR-count checks. Every step only ever switches flags off.
 * init() then copies the flags into static fields of SDKManager and BlackSwanController when
 * Perf1th3Helper reports a hit, and forces everything off for devices that AnrDeviceManager flags.
 */
package com.unity3d.player.performance;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sollalio.common.module.DeviceClassifier;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.OptHelper;
import com.unity3d.player.SDKManager;
import com.unity3d.player.ad.anr.AnrDeviceManager;
import com.unity3d.player.blackswan.ADProviderController;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.performance.ab.Perf1th3Helper;
import com.unity3d.player.utils.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class CheckConfigHelper {
    /**
     * All five flags start true and are only ever set to false, by checkConfig, checkBeforeInit or
     * the ANR branches of init, so a second checkConfig call can never turn anything back on.
     */
    private boolean mIsADShow = true;
    private boolean mIsBannerShow = true;
    private boolean mIsInsertShow = true;
    private boolean mIsInitAppsFlyer = true;
    private boolean mIsInitFireBase = true;

    /**
     * Written only by checkBeforeInit; it stays null when checkConfig returns early or when no RAM
     * or ANR rule matches.
     */
    private String mRunningStatus;
    /**
     * Stays 0 until checkConfig runs, then holds the cached or newly computed grade.
     */
    private int mDeviceGrade = 0;

    /**
     * 低端机
     **/
    final List<String> lowDevice = Arrays.asList(
            "BQ-7038G",
            "509SH",
            "8088X_EEA",
            "SM-G600FY",
            "SM-J500M",
            "SM-T555",
            "SM-A500FU",
            "SM-T550",
            "TECNO A571LS",
            "Hot 30",
            "SM-G900F",
            "SM-A300FU",
            "K87CA",
            "Moto G (4)",
            "AF9020",
            "ZTE Blade A7 2020RU",
            "moto e6 play",
            "SM-G532M",
            "TECNO KC1",
            "SM-G532MT",
            "TECNO KB8",
            "RC545L",
            "M10_EEA",
            "MYA-L11",
            "Infinix X624B",
            "Lenovo YT3-X50F",
            "itel W6004P",
            "SM-T380",
            "W-K211-OPE",
            "TECNO KD7S",
            "X200",
            "SM-T350",
            "SM-G532F",
            "itel A571L",
            "itel L5002P",
            "itel L6006",
            "SM-T387V",
            "Infinix X650B",
            "SM-J510H",
            "SM-T387W",
            "SM-J700F",
            "TECNO KC6",
            "8491X_EEA",
            "Stylo_521",
            "SM-G532G",
            "Cyclone_C4",
            "LOGIC X57A",
            "itel P651W",
            "I15 Pro Max",
            "SM-G903F",
            "SM-J250G",
            "TIS001_S4",
            "Nexus 5X",
            "PRIMO F10",
            "TECNO BC2c",
            "Infinix X627",
            "TECNO KC8",
            "moto e6s",
            "5007U_EEA",
            "Z2",
            "M8423",
            "CAM-AL00",
            "MYA-L22",
            "5007G",
            "ZTE Blade A7 2020",
            "vivo Y55A",
            "Nokia 2.3",
            "SM-J700H",
            "moto e(7) power",
            "SM-J510F",
            "vivo 1606",
            "LM-K300",
            "SM-J700M",
            "LDN-LX3",
            "itel L6502",
            "Nokia C2",
            "TECNO KD7h",
            "Multilaser_F",
            "Infinix X559C",
            "vivo Y53",
            "SM-J250M",
            "Redmi 6A",
            "moto e5 play",
            "SM-J250F",
            "moto e(6) plus",
            "itel W6503",
            "TECNO BC2",
            "ALE-L21",
            "SLA-L22",
            "Infinix X655",
            "SM-J510MN",
            "itel P661W",
            "Infinix X612",
            "X95",
            "CAM-L21",
            "S13",
            "ORBIT Y12",
            "Nokia 2.4",
            "vivo 1817",
            "moto g(8) play",
            "LM-X120",
            "Redmi 4A",
            "vivo 1610",
            "T431Q",
            "TECNO BD2d",
            "SM-J510FN",
            "SM-J710GN",
            "moto e(7)",
            "itel W6501",
            "moto e(7i) power",
            "DRA-LX5",
            "SM-G570Y",
            "SM-M022F",
            "TECNO BE6",
            "F41",
            "T433D",
            "Nokia 1.4",
            "itel A631L",
            "DRA-LX2",
            "Infinix X657",
            "SM-J415G",
            "SM-J410G",
            "itel A667L",
            "SM-J415GN",
            "moto e(6i)",
            "A7S",
            "SM-A013M",
            "Nokia C20",
            "Infinix X650",
            "Hisense E33",
            "SM-J260MU",
            "itel A513W",
            "TECNO BC1s",
            "Infinix X612B",
            "MRD-LX1",
            "S24 Ultra",
            "Infinix X6525D",
            "AMN-LX9",
            "SM-J410F",
            "M2006C3LVG",
            "SM-A022G",
            "SM-M022G",
            "Infinix X680",
            "AMN-LX3",
            "SM-A105FN",
            "itel A632WM",
            "SM-J415FN",
            "TECNO BD3",
            "SM-A022F",
            "SM-J415F",
            "220733SG",
            "SM-A022M",
            "SM-J701M",
            "MRD-LX1F",
            "TECNO BG6m",
            "Redmi 5A",
            "MRD-LX3",
            "VILLAON V651W",
            "220733SL",
            "SM-G570F",
            "VNA-LX2",
            "moto e13",
            "T506A",
            "KSA-LX9",
            "Nokia C22",
            "Infinix X653C",
            "itel A662L",
            "TECNO BB4k",
            "Infinix X688C",
            "SM-J710F",
            "Infinix X6511E",
            "SM-A260G",
            "itel A669L",
            "220733SFG",
            "VNA-LX3",
            "SM-A105M",
            "SM-G570M",
            "TECNO KD6",
            "Nokia C12",
            "TECNO BD4a",
            "SM-T585",
            "Redmi 7A",
            "SM-A105F",
            "23026RN54G",
            "CPH1801",
            "SM-A107M",
            "SM-J260M",
            "Infinix X6823C",
            "SM-A105G",
            "M2006C3LG",
            "Infinix X6516",
            "SM-T295",
            "itel A669W",
            "moto g(7) play",
            "SM-T580",
            "M2006C3LI",
            "JAT-LX1",
            "TECNO BE8",
            "23028RN4DI",
            "Hisense U53",
            "SM-J701F",
            "TECNO BF6",
            "SM-A107F",
            "Redmi 8A",
            "23028RN4DG",
            "itel A663L",
            "TECNO KE5",
            "Infinix X657C",
            "Infinix X6512",
            "TECNO KG5j",
            "SM-A015M",
            "RMX1941",
            "moto e15",
            "moto e14",
            "CPH1803",
            "moto e22i",
            "Infinix X6511B",
            "M2006C3MNG",
            "CPH1923",
            "Infinix X657B",
            "SM-A115F",
            "vivo 1820",
            "SM-A032F",
            "V2118",
            "220233L2G"
    );

    /**
     * 中端机
     **/
    final List<String> middleDevice = Arrays.asList(
            "C15 Pro",
            "SM-G9200",
            "LM-Q610.FGN",
            "SM-N910H",
            "SM-T810",
            "SM-T800",
            "9032W",
            "SM-N910C",
            "Z6250CC",
            "SM-T815",
            "9032Z",
            "SM-J610G",
            "vivo 1609",
            "Primo NF5",
            "SM-J610FN",
            "Infinix X625B",
            "LM-X520",
            "ORBIT Y71",
            "BV5500Plus",
            "T702",
            "SM-J610F",
            "W-V830-EEA",
            "Redmi 6",
            "CPH1701",
            "DIG-L21",
            "B131DL",
            "8094M",
            "SM-G610Y",
            "TRT-L21A",
            "LM-X540",
            "LM-X525",
            "HUAWEI RIO-AL00",
            "BUZZ 5 Prime",
            "vivo 1601",
            "LM-X430",
            "LM-X625N",
            "vivo Y67",
            "LM-X410.F",
            "Infinix X680D",
            "SM-J415N",
            "OPPO A57",
            "LM-K410",
            "LM-K500",
            "HUAWEI VNS-L31",
            "S42",
            "CPH1609",
            "moto g pure",
            "LM-K420",
            "TECNO LC7",
            "LM-K510",
            "Nokia 7.2",
            "ATOM 5",
            "vivo Y71",
            "FIG-LX1",
            "vivo Y66",
            "BLL-L21",
            "moto g(6) play",
            "itel A667LP",
            "FIG-LX3",
            "Nokia 3.4",
            "LM-X420",
            "Nokia G10",
            "Redmi S2",
            "moto g(6)",
            "itel A671L",
            "ANE-LX3",
            "S25 Ultra",
            "LDN-L21",
            "JKM-LX3",
            "SM-G610F",
            "vivo 1724",
            "ANE-LX1",
            "itel A671LC",
            "VILLAON V651L",
            "JAT-L41",
            "M2003J15SC",
            "Redmi Note 6 Pro",
            "SM-G611F",
            "JKM-LX1",
            "POT-LX1",
            "Redmi Note 5",
            "M2004J19C",
            "vivo 1811",
            "JAT-L29",
            "itel A6610L",
            "SM-J730F",
            "Lenovo TB-X306F",
            "moto g(9) power",
            "SM-A520F",
            "moto g(8) plus",
            "M2101K7AG",
            "moto g(9) play",
            "TECNO KL4h",
            "JSN-L22",
            "21061119DG",
            "V2026",
            "TECNO BG7",
            "RMX3501",
            "RMX3938",
            "SM-G610M",
            "Infinix X6517",
            "moto g(30)",
            "SM-A202F",
            "RMX3511",
            "24048RN6CG",
            "moto g(10)",
            "SM-A205G",
            "22126RN91Y",
            "Nokia C32",
            "22011119UY",
            "RMX3830",
            "Infinix X6816",
            "Redmi Note 8T",
            "V2120",
            "RMX3624",
            "SM-A207M",
            "Infinix X650C",
            "RMX2189",
            "moto g31",
            "vivo 1904",
            "2212ARNC4L",
            "M2010J19SY",
            "RMX2020",
            "M1908C3JGG",
            "DUB-LX1",
            "M2103K19G",
            "Infinix X6532C",
            "220333QPG",
            "2201117TL",
            "Infinix X6525B",
            "23028RNCAG",
            "SM-A205F",
            "23028RA60L",
            "2312CRNCCL",
            "itel A665L",
            "CPH2349",
            "M2010J19CG",
            "VNE-LX2",
            "24044RN32L",
            "CPH1909",
            "CPH2083",
            "TECNO BF7",
            "Infinix X6515",
            "21121119SG",
            "22120RN86G",
            "220333QL",
            "SM-A305F",
            "SM-A207F",
            "CPH2773",
            "M2010J19SG",
            "SM-A037F",
            "Infinix X6725B",
            "V2043",
            "SM-A025F",
            "CPH2185",
            "vivo 1901",
            "Redmi Note 7",
            "Infinix X688B",
            "TECNO KJ5",
            "23124RN87I",
            "GFY-LX2"
    );

    /**
     * 高端机
     **/
    final List<String> highDevice = Arrays.asList(
            "23124RA7EO",
            "2410FPCC5G",
            "23117RA68G",
            "24117RN76L",
            "24090RA29G",
            "24116RACCG",
            "SM-A536B",
            "23021RAAEG",
            "SM-A525F",
            "2312DRA50G",
            "2310FPCA4G",
            "23053RN02A",
            "24040RN64Y",
            "SM-A536E",
            "24094RAD4G",
            "M2101K6G",
            "Infinix X6528",
            "24117RN76O",
            "SM-A736B",
            "23129RAA4G",
            "23090RA98G",
            "Redmi Note 9 Pro",
            "2404ARN45A",
            "RMX3760",
            "JDY-LX2",
            "Redmi Note 8 Pro",
            "2201116SG",
            "SM-G975F",
            "SM-G973F",
            "Infinix X669C",
            "2207117BPG",
            "HPE device",
            "SYCO RS-441",
            "CM935",
            "CM8800plus",
            "CM915",
            "TB02"
    );

    /**
     * Read once when the class loads; the tier checks below compare it with API levels such as 24,
     * 26, 28 and 29.
     */
    final static int releaseCode = Build.VERSION.SDK_INT;
    /**
     * List.contains matches it with String.equals, so only an exact, case-sensitive model string
     * selects a list, e.g. "Redmi 6A" but not "redmi 6a".
     */
    final String deviceModel = Build.MODEL;


    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CheckConfigHelper() {
    }

    /**
     * The JVM builds INSTANCE only when this holder class is first loaded, which happens on the
     * first getInstance call, so every caller shares one set of flags.
     */
    public static class SingletonHolder {
        private static final CheckConfigHelper INSTANCE = new CheckConfigHelper();

        private SingletonHolder() {
        }
    }

    public static CheckConfigHelper getInstance() {
        return CheckConfigHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Returns 0 before checkConfig has run.
     */
    public int getDeviceGrade() {
        return mDeviceGrade;
    }

    /**
     * Must follow checkConfig, since it only publishes flags that checkConfig and checkBeforeInit
     * have already computed.
     */
    public void init() {
        // When this check fails, no computed flag is published, and only the ANR branches below
        // change SDKManager and BlackSwanController.
        if (Perf1th3Helper.getInstance().isHitTest()) {
            SDKManager.isADShow = mIsADShow;
            SDKManager.isBannerShow = mIsBannerShow;
            SDKManager.isInsertShow = mIsInsertShow;

            // Ads being fully off also sets the takeover switch on ADProviderController; it is
            // never set back to false here.
            if (!mIsADShow) {
                ADProviderController.setIsTakeover(true);
            }

            // A null or empty status leaves SDKManager.running_status as it was, so an early
            // return in checkConfig never overwrites it.
            if (!TextUtils.isEmpty(mRunningStatus)) {
                SDKManager.running_status = mRunningStatus;
            }

            if (!TextUtils.isEmpty(mOptimizeUserWayNum)) {
                SDKManager.s_optimize_userwaynum = mOptimizeUserWayNum;
            }

            // Both SDK switches are copied as they are, while only a false Firebase flag also
            // reaches ADProviderController.
            BlackSwanController.isInitAppsFlyer = mIsInitAppsFlyer;
            BlackSwanController.isInitFireBase = mIsInitFireBase;
            if (!mIsInitFireBase) {
                ADProviderController.setIsTurnOffFirebase(true);
            }

        }

        //如果是Anr机型 上述不用管，一切都不跑
        if (AnrDeviceManager.getInstance().isAnrDevices()) {
            // This branch runs whether or not the hit test passed, and setAnrDevicesData
            // overwrites every value copied above with false and the "is_anr_devices" label.
            mOptimizeUserWayNum = "is_anr_devices";
            mIsBannerShow = false;
            mIsADShow = false;
            mIsInsertShow = false;
            mIsInitAppsFlyer = false;
            mIsInitFireBase = false;
            setAnrDevicesData();
        }
        //如果是Anr实验对照组机型 上述不用管，一切都不跑
        else if (AnrDeviceManager.getInstance().isAnrDevicesForExperiment()) {
            // Only devices that also pass local check A or B are forced off; other experiment
            // devices keep whatever the block above published.
            if (AnrDeviceManager.getInstance().localIsAnrDevicesForExperimentForA()
                    || AnrDeviceManager.getInstance().localIsAnrDevicesForExperimentForB()
            ) {
                mOptimizeUserWayNum = "is_anr_devices_for_experiment";
                mIsBannerShow = false;
                mIsADShow = false;
                mIsInsertShow = false;
                mIsInitAppsFlyer = false;
                mIsInitFireBase = false;
                setAnrDevicesData();
            }else {
                //从未命中实验降级代码，app还是需要接着往下跑的
                showLog();
            }
        }else {
            // Neither ANR list applies, so the values from the hit-test block, if any, stand.
            showLog();
        }
    }

    /**
     * Both callers have just set every flag to false, so this publishes an all-off state plus the
     * ANR label.
     */
    private void setAnrDevicesData() {
        SDKManager.s_optimize_userwaynum = mOptimizeUserWayNum;
        SDKManager.isBannerShow = mIsBannerShow;
        SDKManager.isADShow = mIsADShow;
        SDKManager.isInsertShow = mIsInsertShow;
        // Reward ads take the insert flag, which is false on both calling paths.
        SDKManager.isRewardShow = mIsInsertShow;
        BlackSwanController.isInitAppsFlyer = mIsInitAppsFlyer;
        BlackSwanController.isInitFireBase = mIsInitFireBase;
        showLog();
    }

    /**
     * Runs three stages in order: the device-list match, the memory, API and ANR-count tiers, and
     * checkBeforeInit. Any stage that leaves mIsADShow false ends the run at the ad check below,
     * so the later stages are skipped.
     */
    public void checkConfig(Context context) {
        // -1 marks a grade that has not been stored yet; a stored value is reused without calling
        // DeviceClassifier again.
        mDeviceGrade = VSPUtils.getInstance().getMMKV().getInt("device_grade_key", -1);
        float totalMemGCache = DeviceUtils.getTotalMemGCache(context);
        if (mDeviceGrade < 0) {
            mDeviceGrade = DeviceClassifier.getDeviceGrade(totalMemGCache, Build.VERSION.SDK_INT);
            // The third argument is 30 days in seconds (30 × 24 × 60 × 60 = 2,592,000), passed
            // together with the key and the grade.
            VSPUtils.getInstance().getMMKV().putInt("device_grade_key", mDeviceGrade, 30 * 24 * 60 * 60);
        }
        new StringBuilder().append("CheckConfigHelper device grade = ").append(mDeviceGrade);

        // The lists are checked low, then middle, then high, so only the first list that holds the
        // model sets the label.
        if (lowDevice.contains(deviceModel)) {
            mOptimizeUserWayNum = "lowDevice";
            // Low-list models change flags only when the hit test passes; otherwise just the label
            // is set and the tier checks below still run.
            if (Perf1th3Helper.getInstance().isHitTest()) {
                mIsBannerShow = false;
                mIsADShow = false;
                mIsInitFireBase = false;
                mIsInitAppsFlyer = false;
            }
        } else if (middleDevice.contains(deviceModel)) {
            mOptimizeUserWayNum = "middleDevice";
            // Type 1 turns off only banners, type 2 turns off ads and both SDK inits, and any
            // other type changes nothing but the label.
            switch (Perf1th3Helper.getInstance().getType()) {
                case 1:
                    mIsBannerShow = false;
                    break;
                case 2:
                    mIsBannerShow = false;
                    mIsADShow = false;
                    mIsInitFireBase = false;
                    mIsInitAppsFlyer = false;
                    break;
            }
        } else if (highDevice.contains(deviceModel)) {
            mOptimizeUserWayNum = "highDevice";
            switch (Perf1th3Helper.getInstance().getType()) {
                case 1:
                    mIsBannerShow = false;
                    break;
                case 2:
                    mIsBannerShow = false;
                    mIsADShow = false;
                    mIsInitFireBase = false;
                    mIsInitAppsFlyer = false;
                    break;
            }
        }

        // Reached with ads off only after a list branch switched them off; the return skips the
        // tier checks and checkBeforeInit, so the list label stays and mRunningStatus stays null.
        if (!mIsADShow) {
            return;
        }

        // The tiers are tested in order and the first match wins. For example, 1.0 gives "lowram";
        // 1.5 on API 23 passes the first test and gives "lowos6"; 2.0 on API 31 with no ANRs gives
        // "ram1_2".
        if (totalMemGCache <= 1.1) {
            mOptimizeUserWayNum = "lowram";
            mIsADShow = false;
            mIsInitFireBase = false;
            mIsInitAppsFlyer = false;
        } else if (releaseCode < 24) {
            mOptimizeUserWayNum = "lowos6";
            mIsADShow = false;
            mIsInitFireBase = false;
            mIsInitAppsFlyer = false;
        } else if (totalMemGCache <= 2.1) {
            switch (getAnrTimes()) {
                case 0:
                    mOptimizeUserWayNum = "ram1_2";
                    mIsBannerShow = false;
                    // Build.VERSION_CODES.R is 30, so API levels 30 to 33 also lose the insert
                    // flag; other levels keep it.
                    if (releaseCode == Build.VERSION_CODES.R || releaseCode == 31 ||
                            releaseCode == 32 || releaseCode == 33) {
                        mIsInsertShow = false;
                    }
                    break;
                case 1:
                    mOptimizeUserWayNum = "lowram1_2_a1";
                    mIsADShow = false;
                    mIsInitFireBase = false;
                    mIsInitAppsFlyer = false;
                    mIsBannerShow = false;
                    break;
                // Catches every count other than 0 and 1, including negative values, with the same
                // flags as case 1 but a different label.
                default:
                    mOptimizeUserWayNum = "lowram1_2_a2";
                    mIsADShow = false;
                    mIsInitFireBase = false;
                    mIsInitAppsFlyer = false;
                    mIsBannerShow = false;
                    break;
            }
        } else if (totalMemGCache <= 3.1) {
            if (releaseCode < 26) {
                mOptimizeUserWayNum = "lowos7ram2_3";
                mIsBannerShow = false;
            } else if (releaseCode < 28) {
                mOptimizeUserWayNum = "lowos8ram2_3";
                mIsBannerShow = false;
            } else if (releaseCode < 29) {
                mOptimizeUserWayNum = "lowos9ram2_3";
                mIsBannerShow = false;
            }else {
                // On API 29 or later with 0 ANRs no branch matches, so the flags and the list
                // label, or null, stay as they were.
                int anrTimes = getAnrTimes();
                if (anrTimes == 1) {
                    mOptimizeUserWayNum = "lowram2_3_a1";
                    mIsBannerShow = false;
                } else if (anrTimes >= 2) {
                    mOptimizeUserWayNum = "lowram2_3_a2";
                    mIsADShow = false;
                    mIsInitFireBase = false;
                    mIsInitAppsFlyer = false;
                }
            }
        } else if (totalMemGCache <= 4) {
            if (releaseCode < 26) {
                mOptimizeUserWayNum = "lowos7ram3_4";
            } else if (releaseCode < 28) {
                mOptimizeUserWayNum = "lowos8ram3_4";
            }
        }
        // Reached only while ads are still on; it may switch them off and sets mRunningStatus.
        checkBeforeInit(context);
    }

    /**
     * Forwards to OptHelper; checkConfig calls it directly, while checkBeforeInit wraps it in a
     * try.
     */
    private static int getAnrTimes() {
        return OptHelper.getInstance().getAnrTimes();
    }

    /**
     * Sets mRunningStatus and may turn ads and both SDK inits off. checkConfig calls it only while
     * ads are on.
     */
    public void checkBeforeInit(Context context) {
        int anrTimes = 0;
        // If OptHelper throws, the count stays 0, so the ANR rule cannot fire and the RAM checks
        // still run.
        try {
            anrTimes = getAnrTimes();
        } catch (Exception ignore) {
        }
        // With the default threshold of 1, two or more ANRs match. The status is set and the
        // method returns without changing any flag, so the RAM checks are skipped.
        if (anrTimes > VSPUtils.getInstance().getInt("interceptAdAnrTimes", 1)) {
            mRunningStatus = "runanr_more_2";
            return;
        }
        // Only an external caller can reach this with ads already off, and then no status is
        // written.
        if (!mIsADShow) {
            return;
        }
        double availRam = DeviceUtils.getRAMAvailValue(context);
        new StringBuilder().append("CheckConfigHelper-AvailValue-------").append(availRam);
        // Checked in order: below 0.3 always turns ads off, while from 0.3 up to 0.4 it turns them
        // off only when getCPU() returns less than 5. For example, 0.35 with 8 leaves everything
        // on.
        if (availRam < 0.3) {
            mRunningStatus = "runram_300";
            mIsADShow = false;
            mIsInitFireBase = false;
            mIsInitAppsFlyer = false;
        } else if (availRam < 0.4 && DeviceUtils.getCPU() < 5) {
            mRunningStatus = "runram_400_cpu4";
            mIsADShow = false;
            mIsInitFireBase = false;
            mIsInitAppsFlyer = false;
        }
    }

    /**
     * Null until checkBeforeInit sets a status.
     */
    public String getRunningStatus() {
        return mRunningStatus;
    }

    /**
     * Holds the label of the last rule that set one. Tier rules overwrite the device-list label,
     * and the ANR branches of init overwrite both.
     */
    private String mOptimizeUserWayNum;

    /**
     * Null if no list, tier or ANR rule matched.
     */
    public String getOptimizeUserWayNum() {
        return mOptimizeUserWayNum;
    }

    public final int MONTH_IN_SECONDS = 30 * 24 * 60 * 60;

    private void showLog() {
    }
}

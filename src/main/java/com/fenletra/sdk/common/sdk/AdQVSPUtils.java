/*
 * Keeps the ad SDK's process-wide settings and per-session ad state in one singleton, backed by a
 * key-value store that is either MMKV or the legacy SharedPreferences file "J_AD". The first
 * accessor that needs storage triggers init, which picks the backend once: MMKV only when the
 * legacy file is empty, otherwise SharedPreferences with one shared editor. The NoCommit writers
 * stage changes into that editor until apply() or commit() flushes them. Typed get/put methods
 * route by the backend choice, but the per-ad-unit corridor, ECPM and shown flags go to MMKV
 * directly whichever backend was picked. Many fields are plain in-memory values reset on every
 * process start. Several getters load a persisted value lazily, using a sentinel such as "n", ""
 * or 1 to mean not yet loaded.
 */
package com.fenletra.sdk.common.sdk;

import talnetix.util.OpenTimeTracker;
import talnetix.util.StringUtils2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fenletra.sdk.utils.L;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so all state lives in the one instance from getInstance(). The
 * static per-ad-unit helpers also go through that instance.
 */
@Keep
public class AdQVSPUtils {
    /**
     * Each prefix is joined to "_" plus an ad unit id to form the stored key, so every ad unit
     * keeps its own flag. For unit "u1" the interstitial key becomes
     * "key_interstitial_has_show_since_u1".
     */
    private static final String KEY_IS_HAS_SHOW_SINCE = "key_interstitial_has_show_since";
    private static final String KEY_IS_HAS_SHOW_BY_SESSION_FIRST_CHECK = "key_interstitial_has_show_by_session_first_check";


    private static final String KEY_RV_HAS_SHOW_SINCE = "key_reward_has_show_since";
    private static final String KEY_RV_HAS_SHOW_BY_SESSION_FIRST_CHECK = "key_reward_has_show_by_session_first_check";




    /**
     * The corridor keys are read and written through getBoolean/putBoolean, so they follow the
     * chosen backend. The ECPM keys below are always read from MMKV as doubles.
     */
    private static final String KEY_IS_CAN_SET_CORRIDOR = "key_is_can_set_corridor";
    private static final String KEY_IS_LAST_SHOW_ECPM_SINCE = "key_is_last_show_ecpm_since";
    private static final String KEY_BANNER_LAST_SHOW_ECPM_SINCE = "key_banner_last_show_ecpm_since";




    private static final String KEY_RV_CAN_SET_CORRIDOR = "key_rv_can_set_corridor";
    private static final String KEY_RV_LAST_SHOW_ECPM_SINCE = "key_rv_last_show_ecpm_since";
    /**
     * An empty value means not yet loaded, and getEventStopStr fills it from the stored
     * "events_stop" key.
     */
    public String eventStopStr = "";

    String networkType;  /*网络类型*/

    public int getCurrentDaySinceInstall() {
        return OpenTimeTracker.daysSinceFirstOpen();
    }

    /**
     * 安装后的第多少小时
     * 根据安装时间来区分是几小时
     */
    public int getCurrentHourSinceInstall() {
        return OpenTimeTracker.hoursSinceFirstOpen();
    }

    /**
     * Counts whole days since getInstallTime(), with the division truncating. An install 50 hours
     * ago is 180,000,000 ms, which divided by 86,400,000 gives day 2.
     */
    private int oldGetCurrentDaySinceInstall() {
        return (int) ((System.currentTimeMillis() - getInstallTime()) / (24 * 3600 * 1000));
    }

    /**
     * Same elapsed time as the day count, but divided by 3,600,000. For 180,000,000 ms this gives
     * 50 hours, which is logged before being returned.
     */
    public int oldGetCurrentHourSinceInstall() {
        long time = System.currentTimeMillis() - getInstallTime();
        long hours = time / (3600 * 1000);
        L.d(TAG, "小时 = "+hours);
        return (int) hours;
    }

    /**
     * Stays 0 until setCurrentVersionCode is called, and it is part of the game-preload key built
     * further down.
     */
    private int currentVersionCode = 0;

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int code){
        currentVersionCode = code;
    }


    /**
     * A non-empty in-memory value wins. When the field is empty, the getter falls back to the MMKV
     * key "isFirstLoadInter", which defaults to "yes" on a fresh install.
     */
    volatile String isFirstLoadInter;
    public String getIsFirstLoadInter() {
        if (StringUtils2.isEmpty(isFirstLoadInter)){
            return getMMKV().getString("isFirstLoadInter","yes");
        }
        return isFirstLoadInter;
    }

    /**
     * The argument is kept in memory, but MMKV is always given "no" whatever was passed. So this
     * process sees the given value while a later process reads "no".
     */
    public void setIsFirstLoadInter(String isFirstLoadInter) {
        this.isFirstLoadInter = isFirstLoadInter;
        getMMKV().putString("isFirstLoadInter","no");
    }

    /**
     * Works exactly like the interstitial flag above: the in-memory value wins, otherwise the
     * stored "isFirstLoadReward" is read with default "yes".
     */
    volatile String isFirstLoadReward;
    public String getIsFirstLoadReward() {
        if (StringUtils2.isEmpty(isFirstLoadReward)){
            return getMMKV().getString("isFirstLoadReward","yes");
        }
        return isFirstLoadReward;
    }

    /**
     * Persists "no" regardless of the argument, just as setIsFirstLoadInter does.
     */
    public void setIsFirstLoadReward(String isFirstLoadReward) {
        this.isFirstLoadReward = isFirstLoadReward;
        getMMKV().putString("isFirstLoadReward","no");
    }

    /**
     * These counters are in memory only and start at 0 in each process. Nothing in this class
     * persists them.
     */
    volatile int interTimes;

    public int getInterTimes() {
        return interTimes;
    }

    public void setInterTimes(int interTimes) {
        this.interTimes = interTimes;
    }


    volatile int rewardTimes;

    public int getRewardTimes() {
        return rewardTimes;
    }

    public void setRewardTimes(int rewardTimes) {
        this.rewardTimes = rewardTimes;
    }


    /**
     * Adds the segment text under "s_ad_seg". With no keywords recorded the value is "". If
     * JSONObject.put throws, the exception is swallowed and the map is left without the entry.
     */
    public void putAdSegment(JSONObject map){
        try {
            map.put("s_ad_seg", getSegmentKeyWordByVspUtils());
        }catch (Exception e){
        }
    }

    /**
     * Keywords are appended in call order and duplicates are kept. Nothing in this class removes
     * entries, so the list grows for the life of the process.
     */
    private volatile ArrayList<String> mSegmentsList = new ArrayList<>();
    public void addSegmentKeywordByVspUtils(String keyword) {
        if (mSegmentsList!=null) {
            mSegmentsList.add(keyword);
        }
        if (L.isEnable) {
            L.d("vsputils中保存的mSegmentsList:"+mSegmentsList.toString());
        }
    }

    public static volatile boolean isClosebBusiness58BiddingBanner;

    public static volatile boolean isOneCaseParallelLoadTwo;

    /**
     * Returns ArrayList.toString, so keywords "a" and "b" give "[a, b]". An empty list gives "".
     */
    public String getSegmentKeyWordByVspUtils() {
        if (mSegmentsList != null && !mSegmentsList.isEmpty()) {
            return mSegmentsList.toString();
        }
        return "";
    }

    /**
     * Every typed getter follows this pattern. It first calls ensureInitialized, then reads MMKV
     * or SharedPreferences depending on sMMKVEnabled, and returns the default when the key is
     * absent.
     */
    public  boolean getBoolean(String key, boolean defaultValue) {
        ensureInitialized();
        if (sMMKVEnabled) {
            return mmkv.decodeBool(key, defaultValue);
        } else {
            return mSharedPreferences.getBoolean(key, defaultValue);
        }
    }

    public  float getFloat(String key, float defaultValue) {
        ensureInitialized();
        if (sMMKVEnabled) {
            return mmkv.decodeFloat(key, defaultValue);
        } else {
            return mSharedPreferences.getFloat(key, defaultValue);
        }
    }

    public  int getInt(String key, int defaultValue) {
        ensureInitialized();
        if (sMMKVEnabled) {
            return mmkv.decodeInt(key, defaultValue);
        } else {
            return mSharedPreferences.getInt(key, defaultValue);
        }
    }

    /**
     * Only SingletonHolder calls this constructor, which keeps a single instance per process.
     */
    protected AdQVSPUtils() {
    }


    public  long getLong(String key, long defaultValue) {
        ensureInitialized();
        if (sMMKVEnabled) {
            return mmkv.decodeLong(key, defaultValue);
        } else {
            return mSharedPreferences.getLong(key, defaultValue);
        }
    }

    /**
     * Never returns null. It returns "" when mSharedPreferences was never set because init had no
     * context, when the key is null, or when the lookup yields null. init opens the preferences
     * file even when MMKV is chosen, so this check also covers the MMKV path.
     */
    public  String getString(String key, String defaultValue) {
        ensureInitialized();
        if (mSharedPreferences == null){
            return "";
        }
        if (key == null) {
            return "";
        }
        String strValue;
        if (sMMKVEnabled) {
            strValue = mmkv.decodeString(key, defaultValue);
        } else {
            strValue = mSharedPreferences.getString(key, defaultValue);
        }
        // A null default combined with a missing key reaches this point and becomes "".
        if(strValue==null){return "";}
        return strValue;
    }

    public  Set<String> getStringSet(String key, Set<String> defaultValues) {
        ensureInitialized();
        if (sMMKVEnabled) {
            return mmkv.getStringSet(key, defaultValues);
        } else {
            return mSharedPreferences.getStringSet(key, defaultValues);
        }
    }

    /**
     * Arrays are stored as JSON array text. A missing key reads as "[]" and gives a zero-length
     * array. If the stored text fails to parse, the exception is swallowed and the array built so
     * far is returned.
     */
    public  String[] getStringArray(String key) {
        ensureInitialized();
        String[] strings = new String[0];
        Arrays.fill(strings, "");
        try {
            JSONArray jArray;
            if (sMMKVEnabled) {
                jArray = new JSONArray(mmkv.decodeString(key, "[]"));

            } else {
                jArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            }
            // The array is sized before it is filled. If reading an element throws, the slots not
            // yet reached stay null in the returned array.
            strings = new String[jArray.length()];
            for (int ix = 0; ix < jArray.length(); ix++) {
                strings[ix] = jArray.getString(ix);
            }
            return strings;
        } catch (Exception e) {
            return strings;
        }
    }


    /**
     * Each outer element is read as text and parsed again as an array, which matches the nested
     * arrays written by putStringMatrix. Rows may differ in length: stored [["a","b"],["c"]] gives
     * rows of length 2 and 1.
     */
    public  String[][] getStringMatrix(String key) {
        ensureInitialized();
        String[][] strings = new String[][]{};
        try {
            JSONArray jArray;
            if (sMMKVEnabled) {
                jArray = new JSONArray(mmkv.decodeString(key, "[]"));
            } else {
                jArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            }
            strings = new String[jArray.length()][];
            for (int ix = 0; ix < jArray.length(); ix++) {
                JSONArray subJArray = new JSONArray(jArray.getString(ix));
                String[] subStrings = new String[subJArray.length()];
                for (int iy = 0; iy < subJArray.length(); iy++) {
                    subStrings[iy] = subJArray.getString(iy);
                }
                strings[ix] = subStrings;
            }
            return strings;
        } catch (Exception ignore) {
            return strings;
        }
    }

    /**
     * This is the single shared editor, created by init only when SharedPreferences is the
     * backend. Every put method and every NoCommit call writes through it, so one apply() or
     * commit() flushes everything staged so far.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * With SharedPreferences the value is only staged until apply() or commit() runs. With MMKV it
     * goes through putInt and is stored at once. A null key is ignored.
     */
    public void putIntNoCommit(String key, int value) {
        ensureInitialized();
        if (key == null) {
            return;
        }
        if (sMMKVEnabled) {
            putInt(key, value);
        } else {
            mEditor.putInt(key, value);
        }
    }

    /**
     * init always opens this file, even when MMKV is chosen, because whether the file is empty
     * decides which backend is used.
     */
    private SharedPreferences mSharedPreferences;
  private MMKV mmkv;

    /**
     * The same name serves as the SharedPreferences file name and the MMKV id.
     */
    private static final String FILE_NAME = "J_AD";
    private static final String TAG = "VSPUtils";

    public  boolean isMMKVEnabled() {
        return sMMKVEnabled;
    }

    /**
     * On MMKV, encode persists the value immediately. On SharedPreferences the value goes into the
     * shared editor and apply() writes asynchronously, which also flushes anything staged earlier
     * by the NoCommit methods.
     */
    public  void putBoolean(String key, boolean value) {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putBoolean(key, value);
            mEditor.apply();
        }
    }

    public  void putFloat(String key, float value) {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putFloat(key, value);
            mEditor.apply();
        }
    }

    public  void putInt(String key, int value) {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putInt(key, value);
            mEditor.apply();
        }
    }



    public  void putLong(String key, long value) {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putLong(key, value);
            mEditor.apply();
        }
    }

    /**
     * A null key is ignored and a null value is stored as "". This path therefore never stores
     * null.
     */
    public  void putString(String key, String value) {
        ensureInitialized();
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putString(key, value);
            mEditor.apply();
        }
    }

    /**
     * Behaves like putString, except the SharedPreferences path uses commit(), which blocks until
     * the write finishes. The MMKV path is the same as putString.
     */
    public  void commitString(String key, String value) {
        ensureInitialized();
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        if (sMMKVEnabled) {
            mmkv.encode(key, value);
        } else {
            mEditor.putString(key, value);
            mEditor.commit();
        }
    }

    public  void putStringSet(String key, Set<String> values) {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.encode(key, values);
        } else {
            mEditor.putStringSet(key, values);
            mEditor.apply();
        }
    }

    
    /**
     * The array is stored as one JSON text string, so either backend holds it as a plain string;
     * getStringArray reads it back. For example, {"a","b"} is stored as ["a","b"].
     */
    public  void putStringArray(String key, String[] values) {
        ensureInitialized();
        JSONArray jArray = new JSONArray();
        for (String value : values) {
            jArray.put(value);
        }
        if (sMMKVEnabled) {
            mmkv.encode(key, jArray.toString());
        } else {
            mEditor.putString(key, jArray.toString());
            mEditor.apply();
        }
    }

    /**
     * Each row becomes a nested JSON array inside the outer array and is written as a single
     * string. getStringMatrix reads it back.
     */
    public  void putStringMatrix(String key, String[][] values) {
        ensureInitialized();
        JSONArray jArray = new JSONArray();
        for (String[] value : values) {
            JSONArray subJArray = new JSONArray();
            for (String v : value) {
                subJArray.put(v);
            }
            jArray.put(subJArray);
        }
        if (sMMKVEnabled) {
            mmkv.encode(key, jArray.toString());
        } else {
            mEditor.putString(key, jArray.toString());
            mEditor.apply();
        }
    }

    /**
     * Same staging rule as putIntNoCommit: on MMKV the call falls through to putString and is
     * stored now. A null value is turned into "".
     */
    public  void putStringNoCommit(String key,String value) {
        ensureInitialized();
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        if (sMMKVEnabled) {
            putString(key, value);
        } else {
            mEditor.putString(key, value);
        }
    }

    /**
     * Has an effect only on the SharedPreferences backend. On MMKV every write has already been
     * stored.
     */
    public void apply() {
        ensureInitialized();
        if (!sMMKVEnabled) {
            if (mEditor != null) {
                mEditor.apply();
            }
        }
    }

    public void commit() {
        ensureInitialized();
        if (!sMMKVEnabled) {
            if (mEditor != null) {
                mEditor.commit();
            }
        }
    }

    /**
     * Removes every key in the active store. On SharedPreferences this is done through the shared
     * editor.
     */
    public void clearAll() {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.clearAll();
        } else {
            if (mEditor != null) {
                mEditor.clear();
                mEditor.apply();
            }
        }
    }

    /**
     * Removes only "SAVE_ACCOUNT_KEY". On SharedPreferences it uses a fresh editor, so changes
     * staged on the shared editor are neither flushed nor dropped.
     */
    public void clear() {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.remove("SAVE_ACCOUNT_KEY");
        } else {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove("SAVE_ACCOUNT_KEY");
            editor.apply();
        }
    }

    /**
     * Same as clear(), but removes "SAVE_USER_KEY".
     */
    public void clearUser() {
        ensureInitialized();
        if (sMMKVEnabled) {
            mmkv.remove("SAVE_USER_KEY");
        } else {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove("SAVE_USER_KEY");
            editor.apply();
        }
    }

    /**
     * The instance is created when this holder class is first initialized. The JVM does that once
     * and thread-safely, so no locking is needed.
     */
    public abstract static class SingletonHolder {
        private static final AdQVSPUtils INSTANCE = new com.sollalio.common.utils.VSPUtils();

        public static AdQVSPUtils get() {
            return INSTANCE;
        }
    }

    public static AdQVSPUtils getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Starts true and is overwritten once by init. Because it is static, every caller sees the
     * same backend choice.
     */
    private static boolean sMMKVEnabled = true;

    /**
     * sKVInitializing blocks re-entry while init is running. Once sKVInitialized is true, init
     * never runs again.
     */
    private static volatile boolean sKVInitializing;

    private static volatile boolean sKVInitialized;

    /**
     * Every storage accessor calls this first. Until init completes, each call tries init again
     * with the application context.
     */
    private  void ensureInitialized() {
       if (!sKVInitialized) {
           init(AdqContextUtils.getApplicationContext());
       }
    }

    /**
     * The order of steps matters. The legacy file is opened and checked for emptiness before MMKV
     * is set up, and the shared editor is created only for the SharedPreferences path. A call from
     * another thread waits until a running init has finished.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        if (sKVInitialized) {
            return;
        }
        if (sKVInitializing) {
            return;
        }
        sKVInitializing = true;
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 旧的SharedPreferences文件为空时才使用MMKV
        sMMKVEnabled = mSharedPreferences.getAll().isEmpty();

        // If opening MMKV throws IllegalArgumentException and the message mentions
        // "multi-process", the store is reopened in MULTI_PROCESS_MODE. Any other failure is
        // swallowed and mmkv stays null.
        try {
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(FILE_NAME);
        } catch (IllegalArgumentException e) {
            String errorMessage = e.getMessage();
            if (errorMessage != null && errorMessage.contains("multi-process")) {
                try {
                    mmkv = MMKV.mmkvWithID(FILE_NAME, MMKV.MULTI_PROCESS_MODE);
                } catch (Throwable t) {
                }
            }
        } catch (Throwable t) {
        }
        if (mmkv == null) {
            sMMKVEnabled = false;
        }
        // Without this editor, the SharedPreferences write paths would have nothing to stage into.
        if (!sMMKVEnabled) {
            mEditor = mSharedPreferences.edit();
        }
        // Both flags are set only after the store fields are assigned, so seeing sKVInitialized as
        // true means init has finished its work.
        sKVInitialized = true;
        sKVInitializing = false;
    }

    /**
     * Returns the full contents only on the SharedPreferences backend. On MMKV the result is null.
     */
    public  Map getJADMap() {
        ensureInitialized();
        if (sMMKVEnabled) {
            return null;
        }
        if (mSharedPreferences == null ) {
            return null;
        }
        return mSharedPreferences.getAll();
    }

    /**
     * "n" means the value has not been loaded yet, and getAbCodeNum replaces it from the
     * "ab_code_num" key.
     */
    volatile String abCodeNum = "n";
    /**
     * Updates memory and persists the value, so a later process reads it back through
     * getAbCodeNum.
     */
    public void setAbCodeNum(String abCodeNumNew) {
        abCodeNum = abCodeNumNew;
        putString("ab_code_num", abCodeNumNew);
    }
    // 标记这次安装启动是否需要reload
    public boolean isOpenReload( ){
        // Calls getAbCodeNum, which may load the stored code. Returns true when the in-memory
        // reload flag is set or when the code equals "1102" or "1103".
        return isOpenReLoad ||  "1102".equals(getAbCodeNum())
                || "1103".equals(getAbCodeNum());
    }


    /**
     * Returns true only when the code equals "1202" or "1203", loading it from storage first if
     * needed.
     */
    public boolean isFixAdUnitId() {
        return "1202".equals(getAbCodeNum()) || "1203".equals(getAbCodeNum());
    }

    /**
     * While the cached value is "n", every call reads the store again. Once a different value is
     * loaded, it is cached for the rest of the process.
     */
    public String getAbCodeNum() {
        ensureInitialized();
        if ("n".equals(abCodeNum)) {
            abCodeNum =  getString("ab_code_num", "n");
        }
        return abCodeNum;
    }

    volatile String abTest="n";

    /**
     * Changes memory only. This method does not write the stored "abtest" key.
     */
    public void setAbTest(String s) {
        abTest= s;
    }

    /**
     * Loads "abtest" lazily with the same "n" sentinel rule as getAbCodeNum.
     */
    public String getAbTest() {
        ensureInitialized();
        if("n".equals(abTest)){
            abTest=getString("abtest", "n");
        }
        return abTest;
    }

    volatile int bannerTimes;
    /**
     * Persists the value first, then updates the field.
     */
    public void setBannerTimes(int times) {
        ensureInitialized();
        putInt("bannerTimes", times);
        bannerTimes = times;
    }

    /**
     * Always reads the store again and overwrites the field, so the field mirrors storage after
     * each call.
     */
    public int getBannerTimes() {
        ensureInitialized();
         bannerTimes = getInt("bannerTimes", 0);
        return bannerTimes;
    }

    volatile int adwaynum=9999;
    volatile String adwaynumString="normal";

    public void setAdwaynum(int num) {
        adwaynum = num;
    }

    public int getAdwaynum() {
        return adwaynum;
    }


    public String getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    volatile String sFrom="default";

    public void setsFrom(String sFrom) {
        this.sFrom=sFrom;
    }

    public String getsFrom() {
        return sFrom;
    }

    /**
     * A concurrent map, so puts and removes from different threads do not corrupt it. Each entry
     * is dropped as soon as it is read.
     */
    private final ConcurrentHashMap<String,String> mShowAdWaterFallNameMaps= new ConcurrentHashMap<>();
    /**
     * Stores nothing when StringUtils2.isNotEmpty is false for either the unit id or the name.
     */
    public void putShowAdUnitIdWaterFallName(String adUnitId, String waterFallName) {
        try {
            if(!StringUtils2.isNotEmpty(adUnitId) || !StringUtils2.isNotEmpty(waterFallName)){
                return;
            }
            mShowAdWaterFallNameMaps.put(adUnitId,waterFallName);
        } catch (Exception e) {
        }
    }

    // 取出后即从缓存中移除
    public String getShowAdUnitIdWaterFallName(String adUnitId) {
        // ConcurrentHashMap.remove returns null when no name was stored for the id. "" is returned
        // only for an empty id or when an exception is caught.
        try {
            if(StringUtils2.isNotEmpty(adUnitId)){
              return   mShowAdWaterFallNameMaps.remove(adUnitId);
            }
        }catch (Exception e){
        }
        return "";
    }

    volatile String bx2Inter="";
    volatile String bx2Reward="";

    public void setBx2Inter(String inter) {
        this.bx2Inter = inter;
    }

    public String getBx2Inter() {
        return this.bx2Inter;
    }

    public void setBx2Reward(String reward) {
        this.bx2Reward = reward;
    }

    public String getBx2Reward() {
        return this.bx2Reward;
    }

    volatile String bx3Inter="";
    volatile String bx3Reward="";

    volatile String bx4Inter="";
    volatile String bx4Reward="";

    public void setBx3Inter(String inter) {
        this.bx3Inter = inter;
    }

    public String getBx3Inter() {
        return this.bx3Inter;
    }

    public void setBx3Reward(String reward) {
        this.bx3Reward = reward;
    }

    public String getBx3Reward() {
        return this.bx3Reward;
    }

    public void setBx4Inter(String inter) {
        this.bx4Inter = inter;
    }   public void setBx4Reward(String reward) {
        this.bx4Reward = reward;
    }

    public String getBx4Inter() {
        return this.bx4Inter;
    }

    public String getBx4Reward() {
        return this.bx4Reward;
    }

    volatile String adInfo="";
    public void setAdinfo(String info) {
        L.d("setAdinfo: "+info);
        adInfo = info;
    }

    public String getAdInfo() {
        return adInfo;
    }

    /**
     * "n" means not loaded; the first call reads "bannerPreEcpm" with default "0". The inter and
     * reward getters default to "" instead. Once loaded, the value stays cached because it no
     * longer equals "n".
     */
    public String getbannerEcpm() {
        ensureInitialized();
        if (StringUtils2.contentEquals("n", bannerEcpm)) {
            bannerEcpm =  getString("bannerPreEcpm", "0");
        }

        return bannerEcpm;
    }

    public void setbannerEcpm(String valueEcpm) {
        ensureInitialized();
        putString("bannerPreEcpm", valueEcpm);
        bannerEcpm=valueEcpm;
    }

    volatile String bannerEcpm="n";

    /**
     * A missing key caches "", which differs from "n", so later calls do not read the store again
     * until setInterPreEcpm is called.
     */
    public String getInterPreEcpm() {
        ensureInitialized();
        if (StringUtils2.contentEquals("n", interPreEcpm)) {
            interPreEcpm =  getString("interPreEcpm", "");
        }

        return interPreEcpm;
    }

    /**
     * Persists the value before caching it, so the store and the field agree.
     */
    public void setInterPreEcpm(String valueEcpm) {
        ensureInitialized();
        putString("interPreEcpm", valueEcpm);
        interPreEcpm=valueEcpm;
    }

    volatile String interPreEcpm="n";


    /**
     * Same lazy-load rule as the interstitial ECPM, using the "rewardPreEcpm" key.
     */
    public String getRewardPreEcpm() {
        ensureInitialized();
        if (StringUtils2.contentEquals("n", rewardPreEcpm)) {
            rewardPreEcpm =  getString("rewardPreEcpm", "");
        }

        return rewardPreEcpm;
    }

    public void setRewardPreEcpm(String valueEcpm) {
        ensureInitialized();
        putString("rewardPreEcpm", valueEcpm);
        rewardPreEcpm=valueEcpm;
    }

    volatile String rewardPreEcpm="n";


    volatile boolean isStartHsEvent=true;
    public void setStartHsEvent(boolean isHs) {
        isStartHsEvent=isHs;
    }

    public boolean getIsStartHsEvent() {
       return isStartHsEvent;
    }



    private volatile String abEachBanner="n";
    public void setAbEachBanner(String s) {
        abEachBanner=s;
    }

    public String getAbEachBanner() {
        return abEachBanner;
    }
    private volatile String abEachInsert="n";
    public void setAbEachInsert(String s) {
        abEachInsert=s;
    }

    public String getAbEachInsert() {
        return abEachInsert;
    }
    private volatile String abEachReward="n";
    public void setAbEachReward(String s) {
        abEachReward=s;
    }

    public String getAbEachReward() {
        return abEachReward;
    }

    /**
     * Triggers init, then returns the MMKV instance even when SharedPreferences is the backend.
     * Callers that use it directly bypass the backend choice.
     */
    public MMKV getMMKV() {
        ensureInitialized();
        return mmkv;
    }


    public int getFirstSessionByBx5022() {
        return firstSessionByBx5022;
    }

    public void setFirstSessionByBx5022(int firstSessionByBx5022) {
        this.firstSessionByBx5022 = firstSessionByBx5022;
    }

    private volatile int firstSessionByBx5022 = 0;


  private volatile double interAverage = 0;
  private volatile double rvAverage = 0;

    private volatile double interLastEcpm = 0;
    private volatile double rvLastEcpm = 0;



    /**
     * For unit "u1" the key read is "key_is_can_set_corridor_u1". A unit that was never set
     * returns false.
     */
    public static boolean isInterCanSetCorridor(String adUnitId) {
     boolean res =   getInstance().getBoolean(KEY_IS_CAN_SET_CORRIDOR+"_"+adUnitId, false);
     return res;
    }


    public static void setInterCanSetCorridor(String adUnitId, boolean value) {
        getInstance().putBoolean(KEY_IS_CAN_SET_CORRIDOR+"_"+adUnitId, value);
    }


    public static boolean isRewardCanSetCorridor(String adUnitId) {
        return getInstance().getBoolean(KEY_RV_CAN_SET_CORRIDOR+"_"+adUnitId, false);
    }

    public static void setRewardCanSetCorridor(String adUnitId, boolean value) {
        getInstance().putBoolean(KEY_RV_CAN_SET_CORRIDOR+"_"+adUnitId, value);
    }

    /**
     * Reads a double from MMKV directly. A missing key gives 0.0, and any exception is swallowed
     * so 0.0 is returned. The matching setter also swallows failures.
     */
    public static double getInterLastShowEcpmSince(String adUnitId) {
        double ecpm = 0.0;
        try {
            ecpm = getInstance().getMMKV().decodeDouble(KEY_IS_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, 0.0);
        }catch (Exception e){
        }
        return ecpm;
    }

    public static void setInterLastShowEcpmSince(String adUnitId, double ecpm) {
        try {
            getInstance().getMMKV().encode(KEY_IS_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, ecpm);
        }catch (Exception e){
        }
    }

    public static double getRewardLastShowEcpmSince(String adUnitId) {
        double ecpm = 0.0;
        try {
            ecpm = getInstance().getMMKV().decodeDouble(KEY_RV_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, 0.0);
        }catch (Exception e){
        }
        return ecpm;
    }

    public static void setRewardLastShowEcpmSince(String adUnitId, double ecpm) {
        try {
            getInstance().getMMKV().encode(KEY_RV_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, ecpm);
        }catch (Exception e){
        }
    }

    /**
     * Banner version of the per-unit ECPM pair: the same key pattern and the same 0.0 fallback.
     */
    public static double getBannerLastShowEcpmSince(String adUnitId) {
        double ecpm = 0.0;
        try {
            ecpm = getInstance().getMMKV().decodeDouble(KEY_BANNER_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, 0.0);
        }catch (Exception e){
        }
        return ecpm;
    }

    public static void setBannerLastShowEcpmSince(String adUnitId, double ecpm) {
        try {
            getInstance().getMMKV().encode(KEY_BANNER_LAST_SHOW_ECPM_SINCE + "_" + adUnitId, ecpm);
        }catch (Exception e){
        }
    }

      //是否展示过了policy--插屏

    public static boolean isInterShowedSince(String adUnitId) {
        // Uses MMKV's SharedPreferences-style getBoolean. It returns false for a missing key or
        // when any exception is caught.
        try {
            return getInstance().getMMKV().getBoolean(KEY_IS_HAS_SHOW_SINCE + "_" + adUnitId,false);
        }catch (Exception e){
        }
        return false;
    }
    public static void setInterShowedSince(String adUnitId, boolean value) {
        try {
            // MMKV's putBoolean stores the value immediately, so no apply() call is needed.
            getInstance().getMMKV().putBoolean(KEY_IS_HAS_SHOW_SINCE + "_" + adUnitId, value);
        }catch (Exception e){
        }
    }

    //是否展示过了policy--激励视频
    public static boolean isRewardShowedSince(String adUnitId) {
        try {
            return getInstance().getMMKV().getBoolean(KEY_RV_HAS_SHOW_SINCE + "_" + adUnitId,false);
        }catch (Exception e){
        }
        return false;
    }
    public static void setRewardShowedSince(String adUnitId, boolean value) {
        try {
            getInstance().getMMKV().putBoolean(KEY_RV_HAS_SHOW_SINCE + "_" + adUnitId, value);
        }catch (Exception e){
        }
    }

     //是否展示过了policy--插屏
    public static boolean isInterShowedBySessionFirstCheck(String adUnitId) {
        try {
            // Same pattern as the shown-since flag, but under the session-first-check key for the
            // unit.
            return getInstance().getMMKV().getBoolean(KEY_IS_HAS_SHOW_BY_SESSION_FIRST_CHECK + "_" + adUnitId, false);
        }catch (Exception e){
        }
        return false;
    }

    public static void setInterShowedBySessionFirstCheck(String adUnitId, boolean value) {
        try {
            getInstance().getMMKV().putBoolean(KEY_IS_HAS_SHOW_BY_SESSION_FIRST_CHECK + "_" + adUnitId, value);
        }catch (Exception e){
        }
    }

    //是否展示过了policy--激励视频
    public static boolean isRewardShowedBySessionFirstCheck(String adUnitId) {
        try {
            // Reward-video version, keyed as "key_reward_has_show_by_session_first_check_" plus
            // the unit id.
            return getInstance().getMMKV().getBoolean(KEY_RV_HAS_SHOW_BY_SESSION_FIRST_CHECK + "_" + adUnitId, false);
        }catch (Exception e){
        }
        return false;
    }

    public static void setRewardShowedBySessionFirstCheck(String adUnitId, boolean value) {
       try {
           getInstance().getMMKV().putBoolean(KEY_RV_HAS_SHOW_BY_SESSION_FIRST_CHECK + "_" + adUnitId, value);
        }catch (Exception e){
    }
    }



    /**
     * In memory only and true at the start of each process, until setSessionInterFirst changes it.
     */
    private  boolean sessionInterFirst = true;


    private  boolean sessionRewardFirst = true;

    public  boolean isSessionInterFirst() {
        return sessionInterFirst;
    }

    public  void setSessionInterFirst(boolean sessionInterFirst) {
        this.sessionInterFirst = sessionInterFirst;
    }

    public  boolean isSessionRewardFirst() {
        return sessionRewardFirst ;
    }

    public  void setSessionRewardFirst(boolean first) {
        this.sessionRewardFirst = first;
    }

    /**
     * A static flag, so the value is shared process-wide and not persisted.
     */
    private static volatile boolean isValidBannerAverageEcpm;
    public static boolean isValidBannerAverageEcpm() {
        return isValidBannerAverageEcpm;
    }

    public static void setIsValidBannerAverageEcpm(boolean isValidBannerAverageEcpmIn) {
        isValidBannerAverageEcpm = isValidBannerAverageEcpmIn;
    }

    /**
     * Returns interAverage, which is held in memory only and starts at 0 in each process.
     */
    public  double getLastSessionIsAverage() {
        return interAverage;
    }

    public  void setLastSessionIsAverage(double average) {
        interAverage = average;
    }

    public  double getLastSessionRvAverage() {
        return rvAverage;
    }

    public  void setLastSessionRvAverage(double average) {
        rvAverage = average;
    }

    /**
     * An in-memory counter. addSessionInterLoadCount increments it and clearSessionInterLoadCount
     * resets it to 0.
     */
    private  long sessionInterLoadCount = 0;
    public  void addSessionInterLoadCount() {
        sessionInterLoadCount ++;
    }

    public  long getSessionInterLoadCount() {
        return sessionInterLoadCount;
    }
    public  void clearSessionInterLoadCount() {
        sessionInterLoadCount = 0;
    }


    /**
     * Reward counterpart of the interstitial load counter, following the same add and clear rules.
     */
    private  long sessionRewardLoadCount = 0;
    public  void addSessionRewardLoadCount() {
        sessionRewardLoadCount ++;
    }

    public  long getSessionRewardLoadCount() {
        return sessionRewardLoadCount;
    }

    public  void clearSessionRewardLoadCount() {
        sessionRewardLoadCount = 0;
    }

        public int getGameBannerRefreshTime() {
        return gameBannerRefreshTime;
    }

    public void setGameBannerRefreshTime(int gameBannerRefreshTime) {
        this.gameBannerRefreshTime = gameBannerRefreshTime;
    }

    private volatile int gameBannerRefreshTime;
    private volatile boolean isGamePreloadAd;
    /**
     * The key includes the version code. Version 120 reads "isGamePreloadAd120", so a new version
     * code starts at false. Before setCurrentVersionCode runs, the key is "isGamePreloadAd0".
     */
    public boolean isGamePreloadAd(){
        return getMMKV().getBoolean("isGamePreloadAd"+getCurrentVersionCode(),false);
    }

    public  void setGamePreloadAd( boolean isGamePreloadAd){
        getMMKV().putBoolean("isGamePreloadAd"+getCurrentVersionCode(),isGamePreloadAd);
    }

    public volatile boolean isGameExemptionNum = true;
    private volatile String extraPlatform = "";

    public  String getExtraPlatform() {
        return extraPlatform;
    }

    public  void setExtraPlatform(String extraPlatform) {
        this.extraPlatform = extraPlatform;
    }

    private volatile String adxPlatform = "";
    public  String getAdxExtraPlatform() {
        return adxPlatform;
    }

    public  void setAdxExtraPlatform(String extraPlatform) {
        adxPlatform = extraPlatform;
    }

    public volatile double totalMemGByBusiness = 0.0;



    private  volatile boolean isInterSetSessionCorridor = false;
    public  void setInterSessionCorridor(boolean isSet) {
        this.isInterSetSessionCorridor = isSet;
    }

    public  boolean isInterSetSessionCorridor() {
        return isInterSetSessionCorridor;
    }

    private  volatile boolean isRewardSetSessionCorridor = false;
    public  void setRewardSessionCorridor(boolean isSet) {
        this.isRewardSetSessionCorridor = isSet;
    }

    public  boolean isRewardSetSessionCorridor() {
        return isRewardSetSessionCorridor;
    }

    public  double getInterLastEcpm() {
        return interLastEcpm;
    }
    public  void setInterLastEcpm(double ecpm) {
         interLastEcpm = ecpm;
    }

    public  double getRvLastEcpm() {
        return rvLastEcpm;
    }
    public  void setRvLastEcpm(double ecpm) {
         rvLastEcpm = ecpm;
    }

    volatile boolean isInterFirstShow = true;
    public  void setInterFirstShow(boolean interFirstShowInput) {
        isInterFirstShow = interFirstShowInput;
    }
    public  boolean isInterFirstShow() {
        return isInterFirstShow;
    }


    volatile boolean isRewardFirstShow = true;
    public  void setRewardFirstShow(boolean rewardFirstShowInput) {
        isRewardFirstShow = rewardFirstShowInput;
    }
    public  boolean isRewardFirstShow() {
        return isRewardFirstShow;
    }

    volatile List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }


    /**
     * Maps from ad unit id to the value given. Puts accept any id, while lookups skip empty ids.
     */
    HashMap<String,String> mPreValueRewardMap = new HashMap<>();
    HashMap<String,String> mPreValueIsMap = new HashMap<>();


    public void setPreValue(String adUnitId, String preValue) {
        L.d("setPreValue_adUnitId:"+adUnitId+",preValue:"+preValue);
        mPreValueIsMap.put(adUnitId, preValue);
    }

    /**
     * Returns the mapped value when the id is present, which can be null if null was stored.
     * Otherwise it falls back to the shared preValue field, initially "n".
     */
    public String getPreValue(String adUnitId ) {
        if(!TextUtils.isEmpty(adUnitId)) {
            if (mPreValueIsMap.containsKey(adUnitId)) {
                L.d("getPreValue_adUnitId:" + adUnitId + ",value:" + mPreValueIsMap.get(adUnitId));
                return mPreValueIsMap.get(adUnitId);
            }
        }
        L.d("getPreValue_adUnitId:"+adUnitId+",valuenull:"+preValue);
        return preValue;
    }
    public void setPreValueReward(String adUnitId, String preValueReward) {
        L.d("setPreValueReward_adUnitId:"+adUnitId+",preValueReward:"+preValueReward);
        mPreValueRewardMap.put(adUnitId, preValueReward);
    }

    /**
     * Same lookup rule as getPreValue, falling back to preValueReward.
     */
    public String getPreValueReward(String adUnitId) {

        if (!TextUtils.isEmpty(adUnitId)) {
            if(mPreValueRewardMap.containsKey(adUnitId))
            {
                L.d("getPreValueReward_adUnitId:"+adUnitId+",value:"+mPreValueRewardMap.get(adUnitId));
                return mPreValueRewardMap.get(adUnitId);
            }
        }
        L.d("getPreValueReward_adUnitId:"+adUnitId+",valuenull:"+preValueReward);
        return preValueReward;
    }

    /**
     * Request codes per ad unit. getReqCode and getReqCodeReward fall back to reqCode and
     * reqCodeReward when the id is empty or absent.
     */
    HashMap<String, String> mReqCodeRewardMap = new HashMap<>();
    HashMap<String, String> mReqCodeMap = new HashMap<>();

    public void setReqCode(String adUnitId, String reqCodeNum) {
        L.d("setReqCode_adUnitId:"+adUnitId+",reqCode:"+reqCodeNum);
        mReqCodeMap.put(adUnitId, reqCodeNum);
    }



    public void setReqCodeReward(String adUnitId, String reqCodeNum) {
        L.d("setReqCodeReward_adUnitId:"+adUnitId+",reqCodeReward:"+reqCodeNum);
        mReqCodeRewardMap.put(adUnitId, reqCodeNum);
    }


    public String getReqCode(String adUnitId ) {
        if(!TextUtils.isEmpty(adUnitId)) {
            if (mReqCodeMap.containsKey(adUnitId)) {
                L.d("getReqCode_adUnitId:" + adUnitId + ",value:" + mReqCodeMap.get(adUnitId));
                return mReqCodeMap.get(adUnitId);
            }
        }
        L.d("getReqCode_adUnitId:"+adUnitId+",valuenull:"+reqCode);
        return reqCode;
    }

    public String getReqCodeReward(String adUnitId) {

        if (!TextUtils.isEmpty(adUnitId)) {
            if(mReqCodeRewardMap.containsKey(adUnitId))
            {
                L.d("getReqCodeReward_adUnitId:"+adUnitId+",value:"+mReqCodeRewardMap.get(adUnitId));
                return mReqCodeRewardMap.get(adUnitId);
            }
        }
        L.d("getReqCodeReward_adUnitId:"+adUnitId+",valuenull:"+reqCodeReward);
        return reqCodeReward;
    }

    public String getReqCodeRewardLoad() {
        return reqCodeRewardLoad;
    }   public void setReqCodeRewardLoad(String reqCodeRewardLoad) {
        this.reqCodeRewardLoad = reqCodeRewardLoad;
    }




    /**
     * Each request field starts at "n" and changes only through its setter.
     */
    volatile String reqIdRewardLoad="n";
    volatile String reqCodeRewardLoad="n";
    volatile String reqIdLoad="n";
    volatile String reqCodeLoad="n";
    volatile String reqId="n";
    protected volatile String reqCode="n";
    protected volatile String preValue="n";
    volatile String reqCodeBanner="n";
    volatile String reqIdReward="n";
    volatile String reqCodeReward="n";
    volatile String preValueReward="n";


    public void setReqId(String reqIdNum) {
        reqId = reqIdNum;
    }
    public String getReqId() {
        return reqId;
    }

    public void setReqCodeLoad(String reqCodeNum) {
        reqCodeLoad = reqCodeNum;
    }


    public String getReqCodeLoad() {
        return reqCodeLoad;
    }

    public void setReqIdLoad(String reqIdNum) {
        reqIdLoad = reqIdNum;
    }
    public String getReqIdLoad() {
        return reqIdLoad;
    }

    public void setReqIdRewardLoad(String reqIdNum) {
        reqIdRewardLoad = reqIdNum;
    }
    public String getReqIdRewardLoad() {
        return reqIdRewardLoad;
    }





    public void setReqCodeBanner(String reqCodeNum) {
        reqCodeBanner = reqCodeNum;
    }
    public String getReqCodeBanner() {
        return reqCodeBanner;
    }

    public void setReqIdReward(String reqIdNum) {
        reqIdReward = reqIdNum;
    }
    public String getReqIdReward() {
        return reqIdReward;
    }




    private String wayNum;
    public void setWayNum(String num) {
        wayNum=num;
    }

    public void setAdwaynumString(String num) {
       adwaynumString=num;
    }

    public String getAdwaynumString(){ return adwaynumString;}

    volatile String game_id = "";
    volatile String game_type = "";
    volatile String sAdId = "";
    volatile String sAdSeriesId = "";
    volatile int round_id = 0;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getsAdId() {
        return sAdId;
    }

    public void setsAdId(String sAdId) {
        this.sAdId = sAdId;
    }

    public String getsAdSeriesId() {
        return sAdSeriesId;
    }

    public void setsAdSeriesId(String sAdSeriesId) {
        this.sAdSeriesId = sAdSeriesId;
    }

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    /**
     * While the value is "", every call reads "events_stop" again. A non-empty stored value is
     * cached.
     */
    public  String getEventStopStr() {
        ensureInitialized();
        if ("".equals(eventStopStr)) {
            eventStopStr = getString("events_stop", "");
        }
        return eventStopStr;
    }

    /**
     * 1 means not loaded. If "s_is_first_open_time" is absent, the value stays 1 and the store is
     * read again on the next call. getInstance() returns this same object.
     */
    public long getInstallTime() {
        ensureInitialized();
        if (installTime == 1) {
            installTime = getInstance().getLong("s_is_first_open_time", 1);
        }
        return installTime;
    }

    public String language = "";
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String lastVersionCode = "";
    public String getLastVersionCode() {
        return lastVersionCode;
    }

    public void setLastVersionCode(String lastVersionCode) {
        this.lastVersionCode = lastVersionCode;
    }




    /**
     * Public, so assigning it directly skips the lazy load in getInstallTime.
     */
    public long installTime = 1;

    public boolean isForeground = false;
    public boolean isForeground() {
        return isForeground;
    }

    public void setIsForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

    /**
     * isOpenReload combines this in-memory flag with the stored code checks.
     */
    public boolean isOpenReLoad  = false;
    public void setIsOpenReLoad(boolean isOpenReLoad) {
        this.isOpenReLoad = isOpenReLoad;
    }
    /**
     * Returns false regardless of stored data. isAllowTestNetworkTimeOutSsp is the method that
     * reads the stored flag.
     */
    public boolean isAllowTestNetworkTimeOut() {
        return false;
    }
    public boolean isAllowFunnelReport() {
        return false;
    }
    public void setAllowTestNetworkTimeOutSsp(boolean isAllowTestNetworkTimeOut) {
        getMMKV().putBoolean(KEY_IS_ALLOW_TEST_NETWORK_TIMEOUT,isAllowTestNetworkTimeOut);
    }
    /**
     * A key that was never set reads as true.
     */
    public boolean isAllowTestNetworkTimeOutSsp( ) {
        return getMMKV().getBoolean(KEY_IS_ALLOW_TEST_NETWORK_TIMEOUT,true);
    }
    public void setAllowFunnelReport(boolean isAllow) {
        getMMKV().putBoolean(KEY_IS_ALLOW_FUNNEL_REPORT,isAllow);
    }
    public void setCloseAmazonBanner(boolean isClose) {
        getMMKV().putBoolean(KEY_IS_ALLOW_AMAZON_BANNER,isClose);
    }
    /**
     * A key that was never set reads as true.
     */
    public boolean isAllowAmazonBanner() {
        return getMMKV().getBoolean(KEY_IS_ALLOW_AMAZON_BANNER,true);
    }
    public final static String  KEY_LOCAL_SAVE_AD_INFO_MULTI = "key_local_save_ad_info_multi";
    public final static String  KEY_S_AD_ID  = "s_ad_id";
    public final static String  KEY_GAME_ID = "game_id";
    public final static String  KEY_GAME_TYPE = "game_type";
    public final static String  KEY_ROUND_ID = "round_id";
    public final static int TEST_REPORT_ACTION_APP_VERSION = 5341;
    public final static int TEST_REPORT_ACTION_APP_VERSION_ONLY_AD_SERVER = 5780;
    private final static String  KEY_IS_ALLOW_AMAZON_BANNER = "key_is_allow_amazon_banner";
    private final static String  KEY_IS_ALLOW_FUNNEL_REPORT = "key_is_allow_funnel_report";
    private final static String  KEY_IS_ALLOW_TEST_NETWORK_TIMEOUT = "key_is_allow_test_network_timeout";

}

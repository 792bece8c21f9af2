/*
 * Turns one ad's JSON into typed settings for a playable ad's prompt, game and end card. The
 * constructor hands the "prompt", "game" and "endcard" sub-objects to their own parse methods. It
 * then reads the skip, countdown, volume, end-card-delay and UI-version keys from the top level,
 * and keeps "ext" unparsed. Nested button, overlay, tooltip and call-to-action objects become
 * ControlBtnData, OverlayData, TooltipData and CtaData. Values are read once in the constructor;
 * the setters afterwards overwrite single fields without reparsing any stored JSON.
 */
package com.hs.adx.hella.internal;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayableData {

    private static final String TAG = "PlayableData";

    private String mSourceUrl;
    private String mECIcon;
    private String mECImage;
    private String mECTitle;
    private String mECDesc;
    private int mType;
    private int mECType;
    private int mCtaType;
    private int mPlayableTmpl;
    private int gameType;
    private String mCtaIconUrl;
    private String mCtaDesc;
    private String playableUrl;
    private JSONObject mPromptJson;
    private JSONObject mPlayableJson;
    private JSONObject mEndCardJson;
    private JSONArray mCtaJsonArray;
    private JSONObject mExtJson;
    private String mECBtnImage;
    private String mECBtn;
    private int mEndCardCloseDelay;
    private int mUiVer;

    /**
     * @param jsonObject ad data json
     */
    public PlayableData(JSONObject jsonObject) {
        // A null argument skips all parsing, so every reference field stays null, every int 0 and
        // every boolean false.
        if (jsonObject != null) {
            // One try covers every step, so an exception in one step skips all later steps while
            // earlier results stay. For example, a failure in parsePrompt leaves game, end card,
            // top-level config and ext unparsed. The error is only logged, so construction never
            // throws.
            try {
                mPromptJson = jsonObject.optJSONObject("prompt");
                parsePrompt(mPromptJson);

                // The field must be assigned before parseGame runs, because parseGame tests the
                // field mPlayableJson rather than its argument.
                mPlayableJson = jsonObject.optJSONObject("game");
                parseGame(mPlayableJson);

                mEndCardJson = jsonObject.optJSONObject("endcard");
                parseEndCard(mEndCardJson);

                // Receives the whole ad object, not the "game" sub-object, so keys such as
                // game_skip_enable are looked up at the top level despite the parameter name.
                parsePlayableConfig(jsonObject);

                mExtJson = jsonObject.optJSONObject("ext");
            } catch (Exception e) {
                Logger.w(TAG, e);
            }
        }
    }

    /**
     * Filled from the end card's "image_btn" key by parseEndCard.
     */
    public String getECBtnImage() {
        return mECBtnImage;
    }

    public void setECBtnImage(String mECBtnImage) {
        this.mECBtnImage = mECBtnImage;
    }

    public String getECBtn() {
        return mECBtn;
    }

    public void setECBtn(String mECBtn) {
        this.mECBtn = mECBtn;
    }

    /**
     * The mute icon comes from top-level "game_vol_icon_mute"; the unmute icon below comes from
     * "game_vol_icon_active".
     */
    public String getGameVolMuteIcon() {
        return mGameVolMuteIcon;
    }

    public void setGameVolMuteIcon(String mGameVolMuteIcon) {
        this.mGameVolMuteIcon = mGameVolMuteIcon;
    }

    public String getGameVolUnMuteIcon() {
        return mGameVolUnMuteIcon;
    }

    public void setGameVolUnMuteIcon(String mGameVolUnMuteIcon) {
        this.mGameVolUnMuteIcon = mGameVolUnMuteIcon;
    }

    /**
     * Read from top-level "endcard_close_delay", not from inside "endcard"; it is 0 when the key
     * is absent.
     */
    public int getEndCardCloseDelay() {
        return mEndCardCloseDelay;
    }

    public void setEndCardCloseDelay(int mEndCardCloseDelay) {
        this.mEndCardCloseDelay = mEndCardCloseDelay;
    }

    /** playable data */
    private String mGameSkipIcon;
    /**
     * This group is filled by parsePlayableConfig from top-level keys.
     */
    private String mGameCountDownIcon;
    private String mGameVolMuteIcon;
    private String mGameVolUnMuteIcon;
    private boolean mShowGameSkip;
    private boolean mShowGameCountDown;
    private int mGameSkipDelay;
    private int mGameCountDownTime;
    private boolean mGameVolEnable;
    private int mGameVolIsMute;

    /** prompt data and end card data */
    private TooltipData mPromptTooltipData;
    /**
     * Filled by parsePrompt; the object fields stay null when their key is absent or is not a JSON
     * object.
     */
    private ControlBtnData mPromptControlBtnData;
    private OverlayData mPromptOverlayData;
    private int mPromptIsMuted;
    private int mPromptUnmuteDelayMs;
    private int mPromptClickableAreaPct;

    /**
     * Filled by parseEndCard from the "endcard" object.
     */
    private int mEndCardIconClickable;
    private int mEndCardTextClickable;
    private ControlBtnData mEndCardControlBtn;
    private CtaData mEndCardCta;
    private int mEndCardClickableAreaPct;

    /** game data */
    private ControlBtnData gameControlBtnData;
    /**
     * Filled by parseGame from the "game" object; an absent key gives 0.
     */
    private int gameClickableAreaPct;
    private int gameIsMuted;
    private int gameUnmuteDelayMs;
    private int gameCountdownTimeMs;
    private int gameLoadDelayMs;
    private int gameMarkReadyImmediately;

    /**
     *  parse game config
     */
    private void parseGame(JSONObject gameJson) {
        // The constructor passes this same object as gameJson, so the check also guards the
        // gameJson reads below. A missing "game" leaves gameType 0, playableUrl null and the
        // control button null.
        if (mPlayableJson != null) {
            gameType = mPlayableJson.optInt("type");
            playableUrl = CommonUtils.optString(mPlayableJson, "url");

            JSONObject controlBtnJson = gameJson.optJSONObject("control_btn");
            gameClickableAreaPct = gameJson.optInt("clickable_area_pct");
            gameIsMuted = gameJson.optInt("is_muted");
            gameUnmuteDelayMs = gameJson.optInt("unmute_delay_ms");
            gameCountdownTimeMs = gameJson.optInt("countdown_time_ms");
            gameLoadDelayMs = gameJson.optInt("load_delay_ms");
            gameMarkReadyImmediately = gameJson.optInt("mark_ready_immediately");

            // Built only when "control_btn" is present, so getGameControlBtnData returns null
            // otherwise and callers must check.
            if (controlBtnJson != null) {
                gameControlBtnData = new ControlBtnData(controlBtnJson);
            }
        }
    }

    /**
     *  parse playable config
     */
    private void parsePlayableConfig(JSONObject gameJson) {
        // Each optInt yields 0 when its key is missing or not numeric.
        mPlayableTmpl = gameJson.optInt("playable_tmpl");
        mGameSkipIcon = CommonUtils.optString(gameJson, "game_skip_icon");
        // Only an exact 1 turns the flag on; 0, 2 or a missing key all give false. The countdown
        // and volume flags below follow the same rule.
        mShowGameSkip = gameJson.optInt("game_skip_enable") == 1;
        mGameSkipDelay = gameJson.optInt("game_skip_delay");

        mGameCountDownIcon = CommonUtils.optString(gameJson, "game_countdown_icon");
        mShowGameCountDown = gameJson.optInt("game_countdown_enable") == 1;
        mGameCountDownTime = gameJson.optInt("game_countdown_limit");

        mGameVolMuteIcon = CommonUtils.optString(gameJson, "game_vol_icon_mute");
        mGameVolUnMuteIcon = CommonUtils.optString(gameJson, "game_vol_icon_active");
        mGameVolEnable = gameJson.optInt("game_vol_enable") == 1;
        // Kept as the raw int rather than converted to a boolean like the enable flags, so callers
        // compare the number themselves.
        mGameVolIsMute = gameJson.optInt("game_vol_default");

        mEndCardCloseDelay = gameJson.optInt("endcard_close_delay");
        mUiVer = gameJson.optInt("ui_ver");
    }


    /**
     * parse prompt config
     */
    private void parsePrompt(JSONObject promptJson) {
        // A missing prompt object leaves all prompt fields at their defaults.
        if (promptJson == null) return;

        mType = promptJson.optInt("type");
        mSourceUrl = CommonUtils.optString(promptJson, "url");
        // The whole array is kept for getCtaJsonArray, but only its first element is unpacked
        // below.
        mCtaJsonArray = promptJson.optJSONArray("cta");

        JSONObject controlBtnJson = promptJson.optJSONObject("control_btn");
        JSONObject overlayJson = promptJson.optJSONObject("overlay");

        mPromptClickableAreaPct = promptJson.optInt("clickable_area_pct");
        mPromptIsMuted = promptJson.optInt("is_muted");
        mPromptUnmuteDelayMs = promptJson.optInt("unmute_delay_ms");
        JSONObject tooltipJson = promptJson.optJSONObject("tooltip");

        // Only element 0 is used. For two CTAs, the type, icon and btn_txt all come from the
        // first, and the second is reachable only through the raw array. An empty array leaves
        // mCtaType 0 and the icon and text null.
        if (mCtaJsonArray != null && mCtaJsonArray.length() > 0) {
            try {
                // An element that is not a JSON object throws ClassCastException, which this catch
                // does not handle. It reaches the constructor's catch, so game, end card, config
                // and ext are then not parsed.
                JSONObject catJson = (JSONObject) mCtaJsonArray.get(0);
                if (catJson != null) {
                    mCtaType = catJson.optInt("type");
                    mCtaIconUrl = CommonUtils.optString(catJson, "icon");
                    mCtaDesc = CommonUtils.optString(catJson, "btn_txt");
                }
            } catch (JSONException e) {
                Logger.w(TAG, "parsePrompt catJson exception = " + e.getMessage());
            }
        }

        // Each nested object is created only when its key holds a JSON object, so the matching
        // getter may return null.
        if (controlBtnJson != null) mPromptControlBtnData = new ControlBtnData(controlBtnJson);
        if (overlayJson != null) mPromptOverlayData = new OverlayData(overlayJson);
        if (tooltipJson != null) mPromptTooltipData = new TooltipData(tooltipJson);
    }

    /**
     * parse end card config
     * @param ecJson ecJson
     */
    private void parseEndCard(JSONObject ecJson) {
        // A missing end card object leaves every end card field at its default.
        if (ecJson == null) return;

        mECType = ecJson.optInt("type");
        mECIcon = CommonUtils.optString(ecJson, "icon");
        mECImage = CommonUtils.optString(ecJson, "image");
        mECBtnImage = CommonUtils.optString(ecJson, "image_btn");
        mECTitle = CommonUtils.optString(ecJson, "title");
        mECDesc = CommonUtils.optString(ecJson, "desc");
        // This end card button text is separate from mCtaDesc, which takes "btn_txt" from the
        // prompt's first CTA.
        mECBtn = CommonUtils.optString(ecJson, "btn_txt");

        JSONObject controlBtnJson = ecJson.optJSONObject("control_btn");
        JSONObject ctaJson = ecJson.optJSONObject("cta");

        mEndCardClickableAreaPct = ecJson.optInt("clickable_area_pct");
        mEndCardIconClickable = ecJson.optInt("icon_clickable");
        mEndCardTextClickable = ecJson.optInt("text_clickable");

        // These stay null when the end card lacks "control_btn" or "cta".
        if (controlBtnJson != null) mEndCardControlBtn = new ControlBtnData(controlBtnJson);
        if (ctaJson != null) mEndCardCta = new CtaData(ctaJson);
    }

    /** start getter or setter*/

    public JSONObject getPromptJson() {
        return mPromptJson;
    }

    /**
     * Replaces only the stored object; values already derived from it, such as mType and
     * mSourceUrl, keep what the constructor parsed.
     */
    public void setPromptJson(JSONObject mPromptJson) {
        this.mPromptJson = mPromptJson;
    }

    /**
     * Holds the prompt's "type". The game's "type" is returned by getGameType and the end card's
     * by getECType, and the three are independent.
     */
    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Holds the prompt's "url"; the game's "url" is returned by getPlayableUrl instead.
     */
    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String mSourceUrl) {
        this.mSourceUrl = mSourceUrl;
    }

    public JSONArray getCtaJsonArray() {
        return mCtaJsonArray;
    }

    public void setCtaJsonArray(JSONArray mCtaJsonArray) {
        this.mCtaJsonArray = mCtaJsonArray;
    }

    /**
     * Taken from the first element of the prompt's "cta" array; it is 0 when the array is absent
     * or empty.
     */
    public int getCtaType() {
        return mCtaType;
    }

    public void setCtaType(int mCtaType) {
        this.mCtaType = mCtaType;
    }

    public String getCtaIconUrl() {
        return mCtaIconUrl;
    }

    public void setCtaIconUrl(String mCtaIconUrl) {
        this.mCtaIconUrl = mCtaIconUrl;
    }

    public String getCtaDesc() {
        return mCtaDesc;
    }

    public void setCtaDesc(String mCtaDesc) {
        this.mCtaDesc = mCtaDesc;
    }

    public JSONObject getPlayableJson() {
        return mPlayableJson;
    }

    public void setPlayableJson(JSONObject mPlayableJson) {
        this.mPlayableJson = mPlayableJson;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getPlayableUrl() {
        return playableUrl;
    }

    public void setPlayableUrl(String playableUrl) {
        this.playableUrl = playableUrl;
    }

    public JSONObject getEndCardJson() {
        return mEndCardJson;
    }

    public void setEndCardJson(JSONObject mEndCardJson) {
        this.mEndCardJson = mEndCardJson;
    }

    public int getECType() {
        return mECType;
    }

    public void setECType(int ECType) {
        mECType = ECType;
    }

    public String getECIcon() {
        return mECIcon;
    }

    public void setECIcon(String mECIcon) {
        this.mECIcon = mECIcon;
    }

    public String getECImage() {
        return mECImage;
    }

    public void setECImage(String mECImage) {
        this.mECImage = mECImage;
    }

    public String getECTitle() {
        return mECTitle;
    }

    public void setECTitle(String mECTitle) {
        this.mECTitle = mECTitle;
    }

    public String getECDesc() {
        return mECDesc;
    }

    public void setECDesc(String mECDesc) {
        this.mECDesc = mECDesc;
    }

    public int getPlayableTmpl() {
        return mPlayableTmpl;
    }

    public void setPlayableTmpl(int mPlayableTmpl) {
        this.mPlayableTmpl = mPlayableTmpl;
    }

    public String getGameSkipIcon() {
        return mGameSkipIcon;
    }

    public void setGameSkipIcon(String mGameSkipIcon) {
        this.mGameSkipIcon = mGameSkipIcon;
    }

    /**
     * True only when top-level "game_skip_enable" was exactly 1.
     */
    public boolean isShowGameSkip() {
        return mShowGameSkip;
    }

    public void setShowGameSkip(boolean mShowGameSkip) {
        this.mShowGameSkip = mShowGameSkip;
    }

    public int getGameSkipDelay() {
        return mGameSkipDelay;
    }

    public void setGameSkipDelay(int mGameSkipDelay) {
        this.mGameSkipDelay = mGameSkipDelay;
    }

    public String getGameCountDownIcon() {
        return mGameCountDownIcon;
    }

    public void setGameCountDownIcon(String mGameCountDownIcon) {
        this.mGameCountDownIcon = mGameCountDownIcon;
    }

    public boolean isShowGameCountDown() {
        return mShowGameCountDown;
    }

    public void setShowGameCountDown(boolean mShowGameCountDown) {
        this.mShowGameCountDown = mShowGameCountDown;
    }

    public int getGameCountDownTime() {
        return mGameCountDownTime;
    }

    public void setGameCountDownTime(int mGameCountDownTime) {
        this.mGameCountDownTime = mGameCountDownTime;
    }

    public boolean isGameVolEnable() {
        return mGameVolEnable;
    }

    public void setGameVolEnable(boolean mGameVolEnable) {
        this.mGameVolEnable = mGameVolEnable;
    }

    /**
     * Returns the raw "game_vol_default" value, 0 when absent.
     */
    public int getGameVolIsMute() {
        return mGameVolIsMute;
    }

    public void setGameVolIsMute(int gameVolIsMute) {
        this.mGameVolIsMute = gameVolIsMute;
    }

    public JSONObject getExtJson() {
        return mExtJson;
    }

    public void setExtJson(JSONObject mExtJson) {
        this.mExtJson = mExtJson;
    }

    public ControlBtnData getPromptControlBtnData() {
        return mPromptControlBtnData;
    }

    public OverlayData getPromptOverlayData() {
        return mPromptOverlayData;
    }

    /**
     * Returns the prompt's own "is_muted"; the game's value comes from getGameIsMuted.
     */
    public int getPromptIsMuted() {
        return mPromptIsMuted;
    }

    public int getPromptClickableAreaPct() {
        return mPromptClickableAreaPct;
    }

    public ControlBtnData getGameControlBtnData() {
        return gameControlBtnData;
    }

    public int getGameIsMuted() {
        return gameIsMuted;
    }

    public ControlBtnData getEndCardControlBtn() {
        return mEndCardControlBtn;
    }

    /**
     * Null when the end card has no "cta" object.
     */
    public CtaData getEndCardCta() {
        return mEndCardCta;
    }

    public int getEndCardClickableAreaPct() {
        return mEndCardClickableAreaPct;
    }

    public int getEndCardIconClickable() {
        return mEndCardIconClickable;
    }

    public int getEndCardTextClickable() {
        return mEndCardTextClickable;
    }

    public TooltipData getPromptTooltipData() {
        return mPromptTooltipData;
    }

    /**
     * Returns the raw "load_delay_ms" from the game object, 0 when absent.
     */
    public int getGameLoadDelayMs() {
        return gameLoadDelayMs;
    }

    /**
     * Read from top-level "ui_ver", 0 when absent.
     */
    public int getUiVer() {
        return mUiVer;
    }
}

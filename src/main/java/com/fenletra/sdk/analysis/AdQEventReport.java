/*
 * Builds the SDK's ad-quality events and passes them to UploadEvent. Each method starts from
 * AdqJsonBuilder's common fields, adds its own keys and reports under a fixed event name. The
 * common event is the exception: it is named by its scene. The close-voice and audio-state events
 * also carry MusicMonitorManager's readings.
 */
package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.manager.MusicMonitorManager;

/**
 * Builds and sends the SDK's own events. TalneTixManager calls it on its executor.
 */
@Keep
public class AdQEventReport {

    /**
     * The scene names the event (e.g. s_ad_banner_auto_jump_blocked); the key says which kind.
     */
    public void uploadAdqCommonEvent(AdqKeyCommonType key, String scene, String adCloseMessage, String msg, String from) {
        // A null key is sent as an empty string; the other arguments go in as given.
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder()
                .put("s_adq_key", key == null ? "" : key.name())
                .put("s_ad_sceneid", scene)
                .put("s_ad_close_message", adCloseMessage)
                .put("s_ad_msg", msg)
                .put("s_ad_from", from);
        // The scene is the event name, so one key can be reported under many event names.
        UploadEvent.report(scene, builder.builder());
    }

    public void uploadAdCloseVoice(AdCloseVoiceType adCloseVoiceType, boolean isCloseVoice, String msg) {
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder()
                .put("s_adq_close_voice_type", adCloseVoiceType == null ? "" : adCloseVoiceType.name())
                .put("s_adq_is_close_voice", isCloseVoice)
                .put("s_ad_msg", msg);
        // The audio readings are taken when the event is built, not when the sound was closed.
        putAudioState(builder);
        UploadEvent.report("s_adq_ad_close_voice", builder.builder());
    }

    public void uploadAudioStateData() {
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder();
        putAudioState(builder);
        UploadEvent.report("s_adq_audio_state", builder.builder());
    }

    public void uploadGameReviveState(boolean isReviver, String scene, String adPosId, String methodName, long revivalNum) {
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder()
                .put("s_adq_is_revive", isReviver)
                .put("s_ad_sceneid", scene)
                .put("s_ad_pos_id", adPosId)
                .put("s_adq_method_name", methodName)
                .put("s_adq_revival_num", revivalNum);
        UploadEvent.report("s_adq_game_revive", builder.builder());
    }

    public void uploadShowAdCloseVoiceAfter(AdCloseVoiceType adCloseVoiceType, String otherReason, String msg, String platformPlaceId) {
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder()
                .put("s_adq_close_voice_type", adCloseVoiceType == null ? "" : adCloseVoiceType.name())
                .put("s_adq_other_reason", otherReason)
                .put("s_ad_msg", msg)
                .put("s_ad_placement", platformPlaceId);
        putAudioState(builder);
        UploadEvent.report("s_adq_show_ad_close_voice_after", builder.builder());
    }

    private void putAudioState(JsonBuilder builder) {
        MusicMonitorManager music = MusicMonitorManager.getInstance();
        // Two separate music readings from isMusicActiveForInit and isMusicActive go side by side,
        // together with the Bluetooth A2DP state.
        builder.put("s_adq_music_active_for_init", music.isMusicActiveForInit())
                .put("s_adq_music_active", music.isMusicActive())
                .put("s_adq_bluetooth_a2dp_on", music.isBluetoothA2dpOn());
    }
}

/*
 * Turns the JSON payload of one ad creative into typed models: the base class reads the shared
 * "type" code, and each nested subclass (image with text, end card, video, playable, game, big
 * image) reads its own keys from the same object on top of it. Every constructor accepts a null
 * payload and then leaves all fields at Java defaults, so getType() returns 0. Nested objects such
 * as the call-to-action or control button are built only when their key holds a JSON object, so
 * their getters return null otherwise and callers must check. Fields are filled once in the
 * constructor, and no class here has setters.
 */
package com.hs.adx.hella.internal;

import com.hs.adx.utils.CommonUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeModel {

    /**
     * Holds the payload's "type". optInt falls back to 0 when the key is missing or not numeric,
     * so a missing key and an explicit 0 look the same to callers.
     */
    private int mMultiCreativeType;

    /**
     * Every subclass constructor calls this first, so the type is set before any subclass key is
     * read.
     */
    public CreativeModel(JSONObject payloadObj) {
        if (payloadObj != null) {
            mMultiCreativeType = payloadObj.optInt("type");
        }
    }

    public int getType() {
        return mMultiCreativeType;
    }

    /**
     * Image-with-text creative. The strings are read through CommonUtils.optString rather than
     * JSONObject.optString, so their value for a missing key follows that helper, while the int
     * falls back to 0.
     */
    public static class ImageTextModel extends CreativeModel {

        private String url;
        private String btnText;
        private int mImgTextClickableAreaPct;

        public String getUrl() {
            return url;
        }

        public String getBtnText() {
            return btnText;
        }

        public ImageTextModel(JSONObject payloadObj) {
            super(payloadObj);
            if (payloadObj != null) {
                url = CommonUtils.optString(payloadObj, "url");
                btnText = CommonUtils.optString(payloadObj, "btn_txt");
                mImgTextClickableAreaPct = payloadObj.optInt("clickable_area_pct");
            }
        }
    }

    /**
     * End-card creative: flat text and image fields plus two optional nested objects, "cta" and
     * "control_btn".
     */
    public static class EndCardModel extends CreativeModel {

        private String icon;
        private String image;
        private String imageBtn; // 按钮诱导引导图
        private String title;
        private String desc;
        private String btnText;//按钮文案

        private String mEndCardVariant; // 尾帧样式
        private int mEndCardClickableAreaPct; // 可点击跳转象限
        private int mEndCardIconClickable; // icon元素可否点击
        private int mEndCardTextClickable; // 文字元素可否点击
        private CtaData mEndCardCtaData; // 下载
        private ControlBtnData mEndCardControlBtnData; // 关闭按钮

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getImageBtn() {
            return imageBtn;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getEndCardVariant() {
            return mEndCardVariant;
        }

        public ControlBtnData getEndCardControlBtnData() {
            return mEndCardControlBtnData;
        }

        public CtaData getEndCardCtaData() {
            return mEndCardCtaData;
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

        public EndCardModel(JSONObject payloadObj) {
            super(payloadObj);
            if (payloadObj != null) {
                icon = CommonUtils.optString(payloadObj, "icon");
                image = CommonUtils.optString(payloadObj, "image");
                imageBtn = CommonUtils.optString(payloadObj, "image_btn");
                title = CommonUtils.optString(payloadObj, "title");
                desc = CommonUtils.optString(payloadObj, "desc");
                btnText = CommonUtils.optString(payloadObj, "btn_txt");

                // optJSONObject returns null for a missing key or a non-object value, and the null
                // checks below turn that into a null CtaData or ControlBtnData, not an empty one.
                JSONObject mEndCardCtaObject = payloadObj.optJSONObject("cta");
                JSONObject mEndCardControlBtnObject = payloadObj.optJSONObject("control_btn");
                // Unlike the text fields above, variant uses JSONObject.optString directly, so a
                // missing key gives an empty string.
                mEndCardVariant = payloadObj.optString("variant");
                // These three ints default to 0 when absent; icon_clickable and text_clickable
                // stay ints rather than booleans, and callers compare them themselves.
                mEndCardClickableAreaPct = payloadObj.optInt("clickable_area_pct");
                mEndCardIconClickable = payloadObj.optInt("icon_clickable");
                mEndCardTextClickable = payloadObj.optInt("text_clickable");

                if (mEndCardCtaObject != null) {
                    mEndCardCtaData = new CtaData(mEndCardCtaObject);
                }
                if (mEndCardControlBtnObject != null) {
                    mEndCardControlBtnData = new ControlBtnData(mEndCardControlBtnObject);
                }
            }
        }
    }

    /**
     * Video creative: besides url and playback settings it can carry a list of call-to-action
     * entries and optional control-button, overlay, tooltip and progress-bar objects, each null
     * when its key is absent or not an object.
     */
    public static class VideoModel extends CreativeModel {

        private String url;
        private int mVideoClickableAreaPct; // 可点击跳转象限
        private int mVideoIsMuted; // 是否静音播放
        private int mVideoUnmuteDelayMs; // 非静音播放时，静音的时长，默认0
        /**
         * Null when "cta" is missing or not an array, and an empty list when the array is empty.
         */
        private LinkedList<CTAModel> mVideoCtaLinkedList; // 支持下载与跳转落地页
        private ControlBtnData mVideoControlBtnData; // 关闭按钮与声音 mute/unmute
        private OverlayData mVideoOverlayData; // 视频遮罩
        private TooltipData mVideoTooltipData; // 视频Tips
        private ProgressBarData mProgressBarData;

        public String getUrl() {
            return url;
        }

        /**
         * Returns the field itself, not a copy, so a caller that changes the list changes this
         * model.
         */
        public LinkedList<VideoModel.CTAModel> getCtaLinkedList() {
            return mVideoCtaLinkedList;
        }

        public int getVideoIsMuted() {
            return mVideoIsMuted;
        }

        public ControlBtnData getVideoControlBtnData() {
            return mVideoControlBtnData;
        }

        public OverlayData getVideoOverlayData() {
            return mVideoOverlayData;
        }

        public int getVideoClickableAreaPct() {
            return mVideoClickableAreaPct;
        }

        public TooltipData getVideoTooltipData() {
            return mVideoTooltipData;
        }

        public ProgressBarData getProgressBarData() {
            return mProgressBarData;
        }

        public VideoModel(JSONObject videoObject) {
            super(videoObject);
            if (videoObject != null) {
                url = CommonUtils.optString(videoObject, "url");
                JSONArray mCtaArray = videoObject.optJSONArray("cta");
                JSONObject mVideoOverlayObject = videoObject.optJSONObject("overlay");
                mVideoClickableAreaPct = videoObject.optInt("clickable_area_pct");
                mVideoIsMuted = videoObject.optInt("is_muted");
                mVideoUnmuteDelayMs = videoObject.optInt("unmute_delay_ms");
                JSONObject mVideoTooltipObject = videoObject.optJSONObject("tooltip");
                JSONObject mProgressBarObject = videoObject.optJSONObject("progress_bar");
                JSONObject mVideoControlBtnObject = videoObject.optJSONObject("control_btn");
                if (mVideoControlBtnObject != null) {
                    mVideoControlBtnData = new ControlBtnData(mVideoControlBtnObject);
                }
                if (mVideoOverlayObject != null) {
                    mVideoOverlayData = new OverlayData(mVideoOverlayObject);
                }
                if (mVideoTooltipObject != null) {
                    mVideoTooltipData = new TooltipData(mVideoTooltipObject);
                }
                if (mProgressBarObject != null) {
                    mProgressBarData = new ProgressBarData(mProgressBarObject);
                }
                // Each array element becomes one CTAModel, in order. optJSONObject(i) gives null
                // for an element that is not an object, and CTAModel accepts null, so such an
                // element still adds an entry with type 0: ["x", {"type":2}] yields two entries,
                // the first of type 0 and the second of type 2.
                if (mCtaArray != null) {
                    mVideoCtaLinkedList = new LinkedList<VideoModel.CTAModel>();
                    for (int i = 0; i < mCtaArray.length(); i++) {
                        VideoModel.CTAModel ctaModel = new VideoModel.CTAModel(mCtaArray.optJSONObject(i));
                        mVideoCtaLinkedList.add(ctaModel);
                    }
                }
            }
        }

        /**
         * One call-to-action entry of a video. It does not extend CreativeModel, so it reads its
         * own "type" here.
         */
        public static class CTAModel {

            private int type;
            private String icon;
            private String btnText;

            public int getType() {
                return type;
            }

            public String getIcon() {
                return icon;
            }

            public String getBtnText() {
                return btnText;
            }

            public CTAModel(JSONObject ctaObj) {
                if (ctaObj != null) {
                    type = ctaObj.optInt("type");
                    icon = CommonUtils.optString(ctaObj, "icon");
                    btnText = CommonUtils.optString(ctaObj, "btn_txt");
                }
            }
        }
    }

    /**
     * Playable creative: url, timing values in milliseconds and an optional control button.
     */
    public static class PlayableModel extends CreativeModel {

        private String url;
        /**
         * Read from the same "type" key as the base class, so it always holds the same value as
         * getType().
         */
        private int type; //样式类型
        private JSONObject mControlBtn;

        private int mPlayableClickableAreaPct; //可点击象限
        private int mPlayableIsMuted; // 视频是否静音播放
        private int mPlayableUnmuteDelayMs; // 静音转非静音延迟时长(毫秒)
        private int mPlayableCountdownTimeMs; // 视频消失联动关闭按钮展示时长(毫秒)
        private int mPlayableLoadDelayMs; // 加载时长(毫秒)
        private int mPlayableMarkReadyImmediately; // 是否立刻返回MarkReady
        private ControlBtnData mPlayableControlBtnData;// 关闭按钮

        public String getUrl() {
            return url;
        }

        public int getPlayableIsMuted() {
            return mPlayableIsMuted;
        }

        public ControlBtnData getPlayableControlBtnData() {
            return mPlayableControlBtnData;
        }

        public PlayableModel(JSONObject payloadObj) {
            super(payloadObj);
            if (payloadObj != null) {
                url = CommonUtils.optString(payloadObj, "url");
                type = payloadObj.optInt("type");
                // The raw control_btn object is kept here and is also wrapped into ControlBtnData
                // below when present.
                mControlBtn = payloadObj.optJSONObject("control_btn");

                mPlayableClickableAreaPct = payloadObj.optInt("clickable_area_pct");
                mPlayableIsMuted = payloadObj.optInt("is_muted");
                mPlayableUnmuteDelayMs = payloadObj.optInt("unmute_delay_ms");
                mPlayableCountdownTimeMs = payloadObj.optInt("countdown_time_ms");
                mPlayableLoadDelayMs = payloadObj.optInt("load_delay_ms");
                mPlayableMarkReadyImmediately = payloadObj.optInt("mark_ready_immediately");
                mPlayableMarkReadyImmediately = payloadObj.optInt("mark_ready_immediately");
                if (mControlBtn != null) {
                    mPlayableControlBtnData = new ControlBtnData(mControlBtn);
                }
            }
        }
    }

    /**
     * Reads exactly the same keys as PlayableModel into its own fields. It is not a subclass of
     * PlayableModel, so a change to one parser has to be repeated in the other.
     */
    public static class GameModel extends CreativeModel {

        private String url;
        private int type; //样式类型
        private JSONObject mControlBtn;

        private int mPlayableClickableAreaPct; //可点击象限
        private int mPlayableIsMuted; // 视频是否静音播放
        private int mPlayableUnmuteDelayMs; // 静音转非静音延迟时长(毫秒)
        private int mPlayableCountdownTimeMs; // 视频消失联动关闭按钮展示时长(毫秒)
        private int mPlayableLoadDelayMs; // 加载时长(毫秒)
        private int mPlayableMarkReadyImmediately; // 是否立刻返回MarkReady
        private ControlBtnData mPlayableControlBtnData;// 关闭按钮

        public GameModel(JSONObject payloadObj) {
            super(payloadObj);
            if (payloadObj != null) {
                url = CommonUtils.optString(payloadObj, "url");
                type = payloadObj.optInt("type");
                mControlBtn = payloadObj.optJSONObject("control_btn");

                mPlayableClickableAreaPct = payloadObj.optInt("clickable_area_pct");
                mPlayableIsMuted = payloadObj.optInt("is_muted");
                mPlayableUnmuteDelayMs = payloadObj.optInt("unmute_delay_ms");
                mPlayableCountdownTimeMs = payloadObj.optInt("countdown_time_ms");
                mPlayableLoadDelayMs = payloadObj.optInt("load_delay_ms");
                mPlayableMarkReadyImmediately = payloadObj.optInt("mark_ready_immediately");
                mPlayableMarkReadyImmediately = payloadObj.optInt("mark_ready_immediately");
                if (mControlBtn != null) {
                    mPlayableControlBtnData = new ControlBtnData(mControlBtn);
                }
            }
        }

        public String getUrl() {
            return url;
        }
    }


    /**
     * Large-image creative: url, clickable_area_pct and an optional control button.
     */
    public static class BigImageModel extends CreativeModel {

        private String url;
        /**
         * Public, so it can be read or overwritten directly as well as through its getter.
         */
        public int mImgTextClickableAreaPct; // 可点击象限
        public ControlBtnData mBigImageControlBtnData;

        public String getUrl() {
            return url;
        }

        public int getImgTextClickableAreaPct() {
            return mImgTextClickableAreaPct;
        }

        public ControlBtnData getBigImageControlBtnData() {
            return mBigImageControlBtnData;
        }

        public BigImageModel(JSONObject payloadObj) {
            super(payloadObj);
            if (payloadObj != null) {
                url = CommonUtils.optString(payloadObj, "url");
                mImgTextClickableAreaPct = payloadObj.optInt("clickable_area_pct");
                JSONObject controlBtnObject = payloadObj.optJSONObject("control_btn");
                if (controlBtnObject != null) {
                    mBigImageControlBtnData = new ControlBtnData(controlBtnObject);
                }
            }
        }
    }

}

/*
 * Maps the template JSON onto plain objects that Gson fills through the SerializedName keys. The
 * result is a list of sections, each with its materials and its own button and timing values, plus
 * one MatTmplCfg with settings per kind of material. Once parsed, the data changes only through
 * VideoMaterial's url and the three section slots. Gson neither reads nor writes transient fields,
 * so those slots are null right after parsing until a caller sets them.
 */
package com.hs.adx.hella.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ADX template of a multi-section creative (creative field adx_tmpl, material type 8), read
 * by Gson: its sections with their materials, and the settings of each kind of material.
 */
public class AdxTemplateData {
    /**
     * Reads as 0 when the key is missing, as with every primitive field in these classes, so a
     * missing key and an explicit 0 look the same.
     */
    @SerializedName("is_playable")
    private int isPlayable;
    /**
     * Null when the key is missing or null, so check before iterating; the same holds for every
     * list and object field here. The getter returns the parsed list itself, not a copy.
     */
    @SerializedName("sections")
    private List<Section> sections;
    /**
     * One settings object for the whole template, not one per section or per material.
     */
    @SerializedName("mat_tmpl_cfg")
    private MatTmplCfg matTmplCfg;

    public int getIsPlayable() {
        return isPlayable;
    }

    public List<Section> getSections() {
        return sections;
    }

    public MatTmplCfg getMatTmplCfg() {
        return matTmplCfg;
    }

    /**
     * Nothing here fills these from sections; they stay null until the matching setter is called,
     * and later calls replace the earlier value.
     */
    private transient Section mSectionOne;
    private transient Section mSectionMiddle;
    private transient Section mSectionEnd;

    public Section getSectionOne() {
        return mSectionOne;
    }

    public void setSectionOne(Section section) {
        mSectionOne = section;
    }

    public Section getSectionMiddle() {
        return mSectionMiddle;
    }

    public void setSectionMiddle(Section section) {
        mSectionMiddle = section;
    }

    public Section getSectionEnd() {
        return mSectionEnd;
    }

    public void setSectionEnd(Section section) {
        mSectionEnd = section;
    }

    /**
     * One section of the template (type 1 first, 2 middle, 3 end) and its materials.
     */
    public static class Section {
        @SerializedName("type")
        private int type;
        @SerializedName("materials")
        private List<Material> materials;
        /**
         * Null when the section has no control_btn object in the JSON.
         */
        @SerializedName("control_btn")
        private ControlBtn controlBtn;
        /**
         * An Integer rather than an int, so a missing key stays null and can be told apart from an
         * explicit 0. The same goes for close_delay and reward_min_play.
         */
        @SerializedName("skip_delay")
        private Integer skipDelay;
        @SerializedName("close_delay")
        private Integer closeDelay;
        @SerializedName("reward_min_play")
        private Integer rewardMinPlay;

        public int getType() {
            return type;
        }

        public List<Material> getMaterials() {
            return materials;
        }

        public ControlBtn getControlBtn() {
            return controlBtn;
        }

        public Integer getSkipDelay() {
            return skipDelay;
        }

        public Integer getCloseDelay() {
            return closeDelay;
        }

        public Integer getRewardMinPlay() {
            return rewardMinPlay;
        }
    }

    /**
     * One material of a section; its type tells which of its parts it shows.
     */
    public static class Material {
        @SerializedName("type")
        private int type;
        /**
         * Gson fills only the parts present in the JSON and leaves the rest null. Nothing here
         * checks that the part matching type is actually there, so each getter may return null.
         */
        @SerializedName("video")
        private VideoMaterial video;
        @SerializedName("image")
        private ImageMaterial image;
        @SerializedName("img_txt")
        private ImgTxtMaterial imgTxt;
        @SerializedName("playable")
        private PlayableMaterial playable;
        @SerializedName("endcard")
        private EndcardMaterial endcard;
        /**
         * Uses the same ImageMaterial shape as image, under its own key.
         */
        @SerializedName("vast_img")
        private ImageMaterial vastImg;

        public int getType() {
            return type;
        }

        public VideoMaterial getVideo() {
            return video;
        }

        public ImageMaterial getImage() {
            return image;
        }

        public ImgTxtMaterial getImgTxt() {
            return imgTxt;
        }

        public PlayableMaterial getPlayable() {
            return playable;
        }

        public EndcardMaterial getEndcard() {
            return endcard;
        }

        public ImageMaterial getVastImg() {
            return vastImg;
        }
    }

    /**
     * A video: type 1 plays the url, type 2 the VAST document (whose media url is set here once parsed).
     */
    public static class VideoMaterial {
        @SerializedName("type")
        private int type;
        @SerializedName("url")
        private String url;
        /**
         * Kept as the raw string from the JSON; nothing here parses it.
         */
        @SerializedName("vast")
        private String vast;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVast() {
            return vast;
        }

        /**
         * Overwrites any url from the JSON, so getUrl afterwards returns whatever was set last.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * An image.
     */
    public static class ImageMaterial {
        /**
         * Null when the key is missing. The same class serves both image and vast_img.
         */
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * An image with a button text.
     */
    public static class ImgTxtMaterial {
        @SerializedName("url")
        private String url;
        /**
         * Null when the key is missing.
         */
        @SerializedName("btn_txt")
        private String btnTxt;

        public String getUrl() {
            return url;
        }

        public String getBtnTxt() {
            return btnTxt;
        }
    }

    /**
     * A playable page.
     */
    public static class PlayableMaterial {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * An end card.
     */
    public static class EndcardMaterial {
        /**
         * Reads as 0 when absent; its values are not interpreted here.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("title")
        private String title;
        @SerializedName("desc")
        private String desc;
        /**
         * icon, image and image_btn are plain strings rather than ImageMaterial objects, so the
         * JSON gives them as bare values, not as nested objects with a url.
         */
        @SerializedName("icon")
        private String icon;
        @SerializedName("image")
        private String image;
        @SerializedName("image_btn")
        private String imageBtn;
        @SerializedName("btn_txt")
        private String btnTxt;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getImageBtn() {
            return imageBtn;
        }

        public String getBtnTxt() {
            return btnTxt;
        }
    }

    /**
     * The close/next button of a section.
     */
    public static class ControlBtn {
        @SerializedName("style")
        private String style;
        /**
         * An int, so a missing size reads as 0; no unit is applied here.
         */
        @SerializedName("size")
        private int size;
        @SerializedName("position")
        private String position;
        /**
         * Reads as 0 when missing.
         */
        @SerializedName("show_delay_ms")
        private int showDelayMs;
        /**
         * Section also has a skip_delay. The two are separate values, and nothing here chooses one
         * over the other.
         */
        @SerializedName("skip_delay")
        private Integer skipDelay;

        public String getStyle() {
            return style;
        }

        public int getSize() {
            return size;
        }

        public String getPosition() {
            return position;
        }

        public int getShowDelayMs() {
            return showDelayMs;
        }

        public Integer getSkipDelay() {
            return skipDelay;
        }
    }

    /**
     * A call-to-action button.
     */
    public static class Cta {
        @SerializedName("text")
        private String text;
        /**
         * Colours stay as the JSON strings, and their format is not checked here; the same holds
         * for text_color.
         */
        @SerializedName("background_color")
        private String backgroundColor;
        @SerializedName("text_color")
        private String textColor;
        @SerializedName("background_icon")
        private String backgroundIcon;

        public String getText() {
            return text;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBackgroundIcon() {
            return backgroundIcon;
        }
    }

    /**
     * The overlay over a video, with its button.
     */
    public static class Overlay {
        /**
         * A free string whose values are not checked here.
         */
        @SerializedName("variant")
        private String variant;
        @SerializedName("show_delay_ms")
        private int showDelayMs;
        @SerializedName("position")
        private String position;
        @SerializedName("icon")
        private String icon;
        /**
         * A nested Cta object in the JSON, null when missing. Ec uses the same type.
         */
        @SerializedName("cta")
        private Cta cta;

        public String getVariant() {
            return variant;
        }

        public int getShowDelayMs() {
            return showDelayMs;
        }

        public String getPosition() {
            return position;
        }

        public String getIcon() {
            return icon;
        }

        public Cta getCta() {
            return cta;
        }
    }

    /**
     * The tooltip over a video.
     */
    public static class Tooltip {
        /**
         * Reads as 0 when missing, like every int flag here.
         */
        @SerializedName("is_show")
        private int isShow;
        @SerializedName("text")
        private String text;
        @SerializedName("text_color")
        private String textColor;
        @SerializedName("background")
        private String background;
        /**
         * Reads as 0 when missing.
         */
        @SerializedName("max_times_shown")
        private int maxTimesShown;

        public int getIsShow() {
            return isShow;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBackground() {
            return background;
        }

        public int getMaxTimesShown() {
            return maxTimesShown;
        }
    }

    /**
     * The video progress bar.
     */
    public static class ProgressBar {
        @SerializedName("is_show")
        private int isShow;
        /**
         * Colours stay as the strings given in the JSON.
         */
        @SerializedName("bar_color")
        private String barColor;
        @SerializedName("bar_back_color")
        private String barBackColor;

        public int getIsShow() {
            return isShow;
        }

        public String getBarColor() {
            return barColor;
        }

        public String getBarBackColor() {
            return barBackColor;
        }
    }

    /**
     * How the end card looks and which of its parts click.
     */
    public static class Ec {
        /**
         * A free string, as with Overlay's variant.
         */
        @SerializedName("variant")
        private String variant;
        @SerializedName("cta")
        private Cta cta;
        /**
         * The three clickable values are independent ints, and each reads as 0 when missing.
         */
        @SerializedName("icon_clickable")
        private int iconClickable;
        @SerializedName("text_clickable")
        private int textClickable;
        @SerializedName("sub_text_clickable")
        private int subTextClickable;
        /**
         * This value belongs to the end card, separate from the clickable_area_pct on each
         * MaterialCfg.
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        public String getVariant() {
            return variant;
        }

        public Cta getCta() {
            return cta;
        }

        public int getIconClickable() {
            return iconClickable;
        }

        public int getTextClickable() {
            return textClickable;
        }

        public int getSubTextClickable() {
            return subTextClickable;
        }

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }
    }

    /**
     * Settings of one kind of material.
     */
    public static class MaterialCfg {
        /**
         * MatTmplCfg uses this one shape for five kinds of material, so each kind may carry its
         * own overlay, tooltip and progress bar. Each of those objects is null when absent.
         */
        @SerializedName("is_mute")
        private int isMute;
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;
        @SerializedName("overlay")
        private Overlay overlay;
        @SerializedName("tooltip")
        private Tooltip tooltip;
        @SerializedName("progress_bar")
        private ProgressBar progressBar;

        public int getIsMute() {
            return isMute;
        }

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public Overlay getOverlay() {
            return overlay;
        }

        public Tooltip getTooltip() {
            return tooltip;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    /**
     * Settings of the template per kind of material.
     */
    public static class MatTmplCfg {
        /**
         * Each kind is optional and null when its key is absent, so check before reading its
         * fields.
         */
        @SerializedName("video")
        private MaterialCfg video;
        @SerializedName("playable")
        private MaterialCfg playable;
        @SerializedName("image")
        private MaterialCfg image;
        @SerializedName("img_txt")
        private MaterialCfg imgTxt;
        @SerializedName("vast_image")
        private MaterialCfg vastImage;
        /**
         * Not a MaterialCfg: the end card has its own Ec shape, with a Cta and clickable flags.
         */
        @SerializedName("ec")
        private Ec ec;

        public MaterialCfg getVideo() {
            return video;
        }

        public MaterialCfg getPlayable() {
            return playable;
        }

        public MaterialCfg getImage() {
            return image;
        }

        public MaterialCfg getImgTxt() {
            return imgTxt;
        }

        public MaterialCfg getVastImage() {
            return vastImage;
        }

        public Ec getEc() {
            return ec;
        }
    }
}

/*
 * Parses an ad template JSON object into up to three section models plus two integer flags, then
 * gathers media URLs from those sections for download. The outer constructor walks the "sections"
 * array and builds one inner SectionModel per entry. Each SectionModel stores itself into the
 * outer field that matches its type, so those outer fields are filled only as a side effect of
 * that construction. Each section parses its "materials" into MaterialModel objects, and each
 * material keeps only the one creative sub-model its type selects. The download-list methods then
 * read video, playable, big image, CTA icon and end card URLs from the registered sections.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionTemplateData {
  private static final String TAG = "UnionTemplateData";

  private int mIsPlayable;//判断是否支持playable  0 表示不支持 1 表示支持
  private int mIsMute;//判断是否支持静音 0 表示不支持 1 表示支持

  /**
   * Set by SectionModel's constructor for types 1, 2 and 3, and null if the JSON has no section of
   * that type. With two sections of the same type, the later one in the array replaces the
   * earlier.
   */
  private SectionModel mSectionOneJson;
  private SectionModel mSectionMiddleJson;
  private SectionModel mSectionEndJson;


  public UnionTemplateData(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        if (Logger.isDebugging()) {
          Logger.d(TAG, "json=" + jsonObject.toString());
        }

        // optInt yields 0 when the key is absent or not numeric, so a missing flag reads as not
        // supported.
        mIsPlayable = jsonObject.optInt("is_playable");
        mIsMute = jsonObject.optInt("is_mute");

        if (jsonObject.has("sections")) {
          JSONArray sections = jsonObject.optJSONArray("sections");
          if (sections != null) {
            // getJSONObject throws when an entry is not an object, and the catch below then ends
            // the loop. Sections built before that entry stay registered and the rest are skipped.
            for (int i = 0; i < sections.length(); i++) {
              //SectionModel 构造时按 type 自行登记到对应字段
              new SectionModel(sections.getJSONObject(i));
            }
          }
        }
      } catch (Exception e) {
        Logger.w(TAG, e.getMessage());
      }
    }
  }


  /**
   * Collects the video URL and playable URL of every section-one material, then the video URL of
   * every middle-section material, in that order; the end section adds nothing. Empty URLs are
   * skipped and duplicates are kept. With no sections the result is an empty list, never null.
   */
  public List<String> getAllDownloadList() {
    List<String> allDownloadList = new ArrayList<>();

    if (mSectionOneJson != null && mSectionOneJson.getMaterialsModelLinkedList() != null) {
      for (MaterialModel materialModel : mSectionOneJson.getMaterialsModelLinkedList()) {
        if (materialModel != null) {
          //video
          if (materialModel.getVideoModel() != null && !TextUtils.isEmpty(materialModel.getVideoModel().getUrl())) {
            allDownloadList.add(materialModel.getVideoModel().getUrl());
          }
          //playable
          if (materialModel.getPlayableModel() != null && !TextUtils.isEmpty(materialModel.getPlayableModel().getUrl())) {
            allDownloadList.add(materialModel.getPlayableModel().getUrl());
          }
        }
      }

    }

    if (mSectionMiddleJson != null && mSectionMiddleJson.getMaterialsModelLinkedList() != null) {
      for (MaterialModel materialModel : mSectionMiddleJson.getMaterialsModelLinkedList()) {
        if (materialModel != null) {
          if (materialModel.getVideoModel() != null && !TextUtils.isEmpty(materialModel.getVideoModel().getUrl())) {
            allDownloadList.add(materialModel.getVideoModel().getUrl());
          }
        }
      }
    }

    if (Logger.isDebugging()) {
      Logger.d(TAG, "getAllDownloadList =" + allDownloadList);
    }
    return allDownloadList;
  }

  public List<String> getImageDownloadList() {
    return getImageDownloadList(false);
  }

  /**
   * 判断是否要下载图标
   *
   * @param isIconDownload  true同时收集图标,false不收集图标
   */
  public List<String> getImageDownloadList(boolean isIconDownload) {
    // The result lists section one, then middle, then end. With isIconDownload false, section one
    // adds nothing, the middle section adds each big image URL and the end section adds each end
    // card image. With true, the first CTA icon of each video and the end card icon and button
    // image are added as well. Example: one middle material holding a big image, and a video whose
    // first CTA has an icon, gives one URL for false and two for true.
    List<String> allImageDownloadList = new ArrayList<>();

    //inter_section_one
    if (isIconDownload && mSectionOneJson != null && mSectionOneJson.getMaterialsModelLinkedList() != null) {
      for (MaterialModel materialModel : mSectionOneJson.getMaterialsModelLinkedList()) {
        if (materialModel != null) {
          CreativeModel.VideoModel videoModel = materialModel.getVideoModel();
          if (videoModel!=null&&videoModel.getCtaLinkedList() != null && videoModel.getCtaLinkedList().size() > 0) {
            // Only the first CTA in the list is used, so icons of later CTAs are never collected.
            CreativeModel.VideoModel.CTAModel ctaModel = videoModel.getCtaLinkedList().get(0);
            if (ctaModel != null && !TextUtils.isEmpty(ctaModel.getIcon())) {
              allImageDownloadList.add(ctaModel.getIcon());
            }
          }
        }
      }
    }
    //inter_section_middle
    if (mSectionMiddleJson != null && mSectionMiddleJson.getMaterialsModelLinkedList() != null) {
      for (MaterialModel materialModel : mSectionMiddleJson.getMaterialsModelLinkedList()) {
        if (materialModel != null) {
          if (materialModel.getBigImageModel()!= null && !TextUtils.isEmpty(materialModel.getBigImageModel().getUrl())) {
            allImageDownloadList.add(materialModel.getBigImageModel().getUrl());
          }
          if (isIconDownload) {
            CreativeModel.VideoModel videoModel = materialModel.getVideoModel();
            if (videoModel!=null&&videoModel.getCtaLinkedList() != null && videoModel.getCtaLinkedList().size() > 0) {
              CreativeModel.VideoModel.CTAModel ctaModel = videoModel.getCtaLinkedList().get(0);
              String icon = ctaModel.getIcon();
              if (!TextUtils.isEmpty(icon)) {
                allImageDownloadList.add(icon);
              }
            }
          }
        }
      }
    }

    // inter_section_end
    if (mSectionEndJson != null && mSectionEndJson.getMaterialsModelLinkedList() != null) {
      for (MaterialModel materialModel : mSectionEndJson.getMaterialsModelLinkedList()) {
        // Materials without an end card model are skipped, which covers every material whose type
        // is not 4.
        if (materialModel != null&&materialModel.getEndCardModel()!=null) {
          if (!TextUtils.isEmpty(materialModel.getEndCardModel().getImage())) {
            allImageDownloadList.add(materialModel.getEndCardModel().getImage());
          }
          if (isIconDownload) {
            if (!TextUtils.isEmpty(materialModel.getEndCardModel().getIcon())) {
              allImageDownloadList.add(materialModel.getEndCardModel().getIcon());
            }
            if (!TextUtils.isEmpty(materialModel.getEndCardModel().getImageBtn())) {
              allImageDownloadList.add(materialModel.getEndCardModel().getImageBtn());
            }
          }
        }
      }
    }

    if (Logger.isDebugging()) {
      Logger.d(TAG, "getAllImageDownloadList =" + allImageDownloadList);
    }
    return allImageDownloadList;
  }

  public int getIsPlayable() {
    return mIsPlayable;
  }
  public int getIsMute() {
    return mIsMute;
  }


  public SectionModel getSectionOneJson() {
    return mSectionOneJson;
  }

  public SectionModel getSectionMiddleJson() {
    return mSectionMiddleJson;
  }

  public SectionModel getSectionEndJson() {
    return mSectionEndJson;
  }

  /**
   * Returns the end card of the first material in the end section. A missing end section, a null
   * or empty material list, or a null first material all throw and end in null through the catch.
   * A first material that is not an end card returns its null field.
   */
  public CreativeModel.EndCardModel getEndCardModel(){
    try {
      return  getSectionEndJson().getMaterialsModelLinkedList().get(0).getEndCardModel();
      }catch (Exception e){
          return  null;
      }

  }

  /**
   * 区段模型
   */
  public class SectionModel {
    /**
     * SectionModel is an inner, non-static class, so it can write the outer instance's section
     * fields. It can only be created through an UnionTemplateData instance.
     */
    private int mType;  //1_inter_section_one,2_inter_section_middle,3_inter_section_end,
    private int mSkipDelay;
    private int mRewardMinPlay;
    private int mCloseDelay;
    private JSONArray mMaterials;
    private ControlBtnData mControlBtn;

    private LinkedList<MaterialModel> materialsModelLinkedList;

    public SectionModel(JSONObject jsonObject) {
      if (jsonObject != null) {

        // A missing "type" reads as 0, which matches none of the three cases below, so such a
        // section is parsed but never registered.
        mType = jsonObject.optInt("type");
        mSkipDelay = jsonObject.optInt("skip_delay");
        mRewardMinPlay = jsonObject.optInt("reward_min_play");
        mCloseDelay = jsonObject.optInt("close_delay");
        mMaterials = jsonObject.optJSONArray("materials");


        JSONObject controlBtn = jsonObject.optJSONObject("control_btn");
        if (controlBtn != null) {
          mControlBtn = new ControlBtnData(controlBtn);
        }
        try {
          if (mMaterials != null) {
            // The list is created only when "materials" is an array, so
            // getMaterialsModelLinkedList returns null otherwise, which the outer methods check
            // for. If an entry is not an object, the JSONException ends the loop and the materials
            // parsed before it are kept.
            materialsModelLinkedList = new LinkedList<>();
            for (int i = 0; i < mMaterials.length(); i++) {
              materialsModelLinkedList.add(new MaterialModel(mMaterials.getJSONObject(i)));
            }
          }
        } catch (JSONException e) {

        }
        // Registration runs after the materials are parsed, so a registered section already holds
        // its material list.
        if (mType == 1) {
          mSectionOneJson = this;
        } else if (mType == 2) {
          mSectionMiddleJson = this;
        } else if (mType == 3) {
          mSectionEndJson = this;
        }
      }
    }


    public int getType() {
      return mType;
    }

    public int getSkipDelay() {
      return mSkipDelay;
    }

    public int getRewardMinPlay() {
      return mRewardMinPlay;
    }

    public int getCloseDelay() {
      return mCloseDelay;
    }

    public JSONArray getMaterials() {
      return mMaterials;
    }

    public LinkedList<MaterialModel> getMaterialsModelLinkedList() {
      return materialsModelLinkedList;
    }
  }


  /**
   * 素材模型
   */
  public static class MaterialModel {
    private int mType;//1 表示视频模版 2 表示开发模版 3表示图文模版  4 表示端卡 5 表示大图

    private CreativeModel.VideoModel mVideoModel;//视频素材
    private CreativeModel.PlayableModel mPlayableModel;//play模版素材
    @SuppressWarnings("unused")
    private CreativeModel.GameModel mGameJsonModel;
    private CreativeModel.ImageTextModel mImgTextModel;//图文模版
    private CreativeModel.EndCardModel mEndCardModel;//端卡模版
    private CreativeModel.BigImageModel mBigImageModel;//大图模版

    public MaterialModel(JSONObject jsonObject) {
      if (jsonObject != null) {
        // Only one branch of this chain runs, so a material holds at most one sub-model. A type
        // with a mismatched key, or a key whose value is not an object, leaves every model null.
        // For type 2, "playable" is checked before "game", so an entry with both keys gets only a
        // playable model.
        mType = jsonObject.optInt("type");
        if (mType == 1 && jsonObject.has("video")) { //视频素材模版
          JSONObject videoModelJSON = jsonObject.optJSONObject("video");
          if (videoModelJSON != null) {
            mVideoModel = new CreativeModel.VideoModel(videoModelJSON);
          }
        } else if (mType == 2 && jsonObject.has("playable")) { //开发素材模版
          JSONObject playableModelJSON = jsonObject.optJSONObject("playable");
          if (playableModelJSON != null) {
              mPlayableModel = new CreativeModel.PlayableModel(playableModelJSON);
          }
        } else if (mType == 2 && jsonObject.has("game")) { //互动游戏素材模版
          JSONObject gameJSON = jsonObject.optJSONObject("game");
          if (gameJSON != null) {
             mGameJsonModel = new CreativeModel.GameModel(gameJSON);
          }
        } else if (mType == 3 && jsonObject.has("img_txt")) { //图文模版
          JSONObject imgTxtJSON = jsonObject.optJSONObject("img_txt");
          if (imgTxtJSON != null) {
              mImgTextModel = new CreativeModel.ImageTextModel(imgTxtJSON);
          }
        } else if (mType == 4 && jsonObject.has("endcard")) { //端卡模版
          JSONObject endcardJSON = jsonObject.optJSONObject("endcard");
          if (endcardJSON != null) {
              mEndCardModel = new CreativeModel.EndCardModel(endcardJSON);
          }
        } else if(mType == 5&&jsonObject.has("image")){//image 模版
          JSONObject imageJSON = jsonObject.optJSONObject("image");
          if(imageJSON!=null){
            mBigImageModel = new CreativeModel.BigImageModel(imageJSON);
          }

        }
      }
    }

    public int getType() {
      return mType;
    }

    /**
     * 视频model
     */
    public CreativeModel.VideoModel getVideoModel() {
      return mVideoModel;
    }

    /**
     * playable model
     */
    public CreativeModel.PlayableModel getPlayableModel() {
      return mPlayableModel;
    }
    /**
     * 图文model
     */
    public CreativeModel.ImageTextModel getImgTextModel() {
      return mImgTextModel;
    }

    /**
     * 端卡model
     */
    public CreativeModel.EndCardModel getEndCardModel() {
      return mEndCardModel;
    }

    /**
     * 大图model
     */
    public CreativeModel.BigImageModel getBigImageModel() {
      return mBigImageModel;
    }
  }


}

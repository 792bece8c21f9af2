/*
 * Walks an ad template's sections, placing them into first, middle and end slots and gathering
 * every media URL to download. The URLs are split into a video/playable list and an image list,
 * and both go to OnDownloadListListener.onGetSuccess. If a VAST video material was seen, its XML
 * is parsed first through AdxSectionVastHelper, and the resolved video and image URLs are appended
 * in that callback. A parse error ends in onGetFail instead. URLs keep their encounter order, and
 * duplicates are not removed.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.AdxSectionVastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * adx ad data ready, need parse something, like check vast type, need load vast xml to get playable resource,parse all download resource.
 */
public class AdxTemplateDataHelper {
    private static final String TAG = "AdxTemplateDataHelper";

    public static void getAllDownloadList(AdData adData, @NonNull AdxTemplateData adxTemplateData, @NonNull OnDownloadListListener listener) {
        // A null template is still checked for and reported as a failure, despite the annotation.
        if (adxTemplateData == null) {
            listener.onGetFail(" adx template data is null");
            return;
        }
        List<AdxTemplateData.Section> sections = adxTemplateData.getSections();
        List<String> videPlayableDownloadList = new ArrayList<>();
        List<String> imageDownloadList = new ArrayList<>();
        // With a null section list, neither listener method is called.
        if (sections != null) {
            // Only one VAST material is kept: a later one in any section replaces an earlier one,
            // so only the last VAST XML is parsed.
            AdxTemplateData.VideoMaterial vastVideoMaterial = null;
            for (int i = 0; i < sections.size(); i++) {
                AdxTemplateData.Section section = sections.get(i);
                if (section != null) {
                    int type = section.getType();
                    // Types 1, 2 and 3 fill the first, middle and end slots, and a repeated type
                    // overwrites the earlier section. Sections of other types get no slot, but
                    // their materials are still collected.
                    if (type == 1) {
                        adxTemplateData.setSectionOne(section);
                    } else if (type == 2) {
                        adxTemplateData.setSectionMiddle(section);
                    } else if (type == 3) {
                        adxTemplateData.setSectionEnd(section);
                    }
                    //deal with section material
                    List<AdxTemplateData.Material> list = section.getMaterials();
                    if (list != null) {
                        for (AdxTemplateData.Material baseMaterial : list) {
                            if (baseMaterial != null) {
                                //video/vast
                                AdxTemplateData.VideoMaterial videoMaterial = baseMaterial.getVideo();
                                if (videoMaterial != null) {
                                    // Type 2 with VAST XML defers its URL to the VAST parse, and
                                    // type 1 with a direct URL is queued at once; any other case
                                    // adds nothing.
                                    if (videoMaterial.getType() == 2 && !TextUtils.isEmpty(videoMaterial.getVast())) {
                                        vastVideoMaterial = videoMaterial;
                                    } else {
                                        if (videoMaterial.getType() == 1 && !TextUtils.isEmpty(videoMaterial.getUrl())) {
                                            videPlayableDownloadList.add(videoMaterial.getUrl());
                                        }
                                    }
                                }

                                //playable
                                if (baseMaterial.getPlayable() != null && !TextUtils.isEmpty(baseMaterial.getPlayable().getUrl())) {
                                    // Playable URLs go into the video list, not the image list.
                                    videPlayableDownloadList.add(baseMaterial.getPlayable().getUrl());
                                }

                                //imageTxt
                                if (baseMaterial.getImgTxt() != null && !TextUtils.isEmpty(baseMaterial.getImgTxt().getUrl())) {
                                    imageDownloadList.add(baseMaterial.getImgTxt().getUrl());
                                }

                                //image
                                if (baseMaterial.getImage() != null && !TextUtils.isEmpty(baseMaterial.getImage().getUrl())) {
                                    imageDownloadList.add(baseMaterial.getImage().getUrl());
                                }

                                //vast img
                                if (baseMaterial.getVastImg() != null && !TextUtils.isEmpty(baseMaterial.getVastImg().getUrl())) {
                                    imageDownloadList.add(baseMaterial.getVastImg().getUrl());
                                }

                                // The endcard's icon, image and button image are each added when
                                // non-empty.
                                AdxTemplateData.EndcardMaterial endcardMaterial = baseMaterial.getEndcard();
                                if (endcardMaterial != null) {
                                    if (!TextUtils.isEmpty(endcardMaterial.getIcon())) {
                                        imageDownloadList.add(endcardMaterial.getIcon());
                                    }
                                    if (!TextUtils.isEmpty(endcardMaterial.getImage())) {
                                        imageDownloadList.add(endcardMaterial.getImage());
                                    }
                                    if (!TextUtils.isEmpty(endcardMaterial.getImageBtn())) {
                                        imageDownloadList.add(endcardMaterial.getImageBtn());
                                    }
                                }

                            }
                        }
                    }
                }
            }
            if (vastVideoMaterial != null) {
                // This effectively final copy lets the anonymous callback write the resolved URL
                // back onto the material.
                AdxTemplateData.VideoMaterial finalVastVideoMaterial = vastVideoMaterial;
                AdxSectionVastHelper.tryParseVastXml(ContextUtils.getContext(), adData, vastVideoMaterial.getVast(), new AdxSectionVastHelper.VastParseResult() {

                    @Override
                    public void onVastParseError(String msg) {
                        listener.onGetFail(msg);
                    }

                    @Override
                    public void onVastParseSuccess(String vastVideoUrl) {
                        Logger.d(TAG, "onVastParseSuccess videoUrl() = " + vastVideoUrl);
                        if (!TextUtils.isEmpty(vastVideoUrl)) {
                            // The resolved URL is stored on the material and queued for download;
                            // an empty result leaves both untouched.
                            finalVastVideoMaterial.setUrl(vastVideoUrl);
                            videPlayableDownloadList.add(vastVideoUrl);
                        }
                        // The image URL is read from adData only after the VAST parse reports
                        // success, and is added when non-empty.
                        String vastImageUrl = adData.getImageUrl();
                        if (!TextUtils.isEmpty(vastImageUrl)) {
                            imageDownloadList.add(vastImageUrl);
                        }
                        if (Logger.isDebugging()) {
                            Logger.d(TAG, "has vast getAllDownloadList =" + videPlayableDownloadList);
                        }
                        listener.onGetSuccess(videPlayableDownloadList, imageDownloadList);
                    }
                });

            } else {
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "no vast getAllDownloadList =" + videPlayableDownloadList);
                }
                listener.onGetSuccess(videPlayableDownloadList, imageDownloadList);
            }

        }
    }

    public interface OnDownloadListListener {

        void onGetSuccess(List<String> videoPlayableDownloadList, List<String> imageDownloadList);

        void onGetFail(String failMsg);
    }
}

/*
 * Turns an ad response into a load result: it downloads or parses each ad's creative assets, then
 * reports success or failure to subclasses on the main thread. handleAdRequestSuccess picks a
 * path. Offline responses go through parseOfflineAds, a single ad through handleSingleAd and its
 * per-creative handlers, and a full-screen pair through handleMultiAd. Each path ends in
 * onAdDataLoaded or onAdDataLoadError. These post message 1 or 2 to a main-looper Handler, which
 * calls the abstract onAdLoaded or onAdLoadError. Along the way, AdFunnelStats records asset
 * outcomes and timings, measured from startTime.
 */
package com.hs.adx.hella.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.LoadType;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdRequest;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.AdxTemplateDataHelper;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.hella.internal.VideoData;
import com.hs.adx.hella.sourceutil.SourceDownloadUtils;
import com.hs.adx.hella.sourceutil.VideoDownLoadListener;
import com.hs.adx.helper.OfflineSaveHelper;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.AdxSectionVastHelper;
import com.hs.adx.vast.VastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: handle load success and fails
 */
public abstract class BaseHandleLoader extends BaseLoader {
    private static final String TAG = "Hella.BaseHandleLoader";
    /**
     * Bound to the main looper and created in the constructor, so every result callback, from any
     * download thread, ends up on the main thread.
     */
    private Handler mHandler;
    /**
     * Wall-clock millis when asset handling began. handleSingleAd and handleMultiAd reset it, and
     * getDuration and the fail events measure from it. parseOfflineAds does not set it.
     */
    private long startTime;
    /**
     * Guards the offline path so that only the first ad whose assets finish triggers a success
     * message. It is set under the loader's monitor and read again without the lock after all
     * downloads end.
     */
    volatile boolean hasNotifyLoaded = false;

    public BaseHandleLoader(Context context, AdInfo adInfo) {
        super(context, adInfo);
        // The Handler must exist before any load callback can fire, because onAdDataLoaded and
        // onAdDataLoadError post to it without a null check.
        initHandler();
    }

    @Override
    public AdRequest buildRequest() {
        // Uses the same configured timeout for both connect and read, and carries the unit id, the
        // ad format type and the sid from mAdInfo.
        return new AdRequest.Builder(getContext(), getUnitId(), mAdInfo.getAdFormat().getType())
                .connectAndReadTimeout(
                        AdConfigHelper.getAdRequestTimeout(),
                        AdConfigHelper.getAdRequestTimeout()
                )
                .sid(mAdInfo.getSid())
                .build();
    }

    /**
     * Posts the success message first, then records asset-load success stats for the given ad. The
     * stats call does not delay the notification.
     */
    private void onAdDataLoaded(AdData adData) {
        onAdDataLoaded();
        AdFunnelStats.collectAdAssetLoadSuccess(adData);
    }

    /**
     * Records one source-load result with the elapsed time since startTime. Callers pass counts
     * such as 1/0 for success, 0/1 for a download failure, and 0/2 for template or VAST parse
     * failures, plus sizes when known.
     */
    private void eventAdSourceLoad(AdData adData, int successCount, int errorCount, double videoSize, double imageSize) {
        AdFunnelStats.collectAdSourceLoadResult(adData, successCount, errorCount, getDuration(startTime), videoSize, imageSize);
    }

    /**
     * Only queues what=1 and returns true unconditionally; the actual onAdLoaded call happens
     * later, when the main looper handles the message.
     */
    @Override
    public boolean onAdDataLoaded() {
        // 1: load success
        mHandler.sendMessage(
                mHandler.obtainMessage(
                        1
                )
        );
        return true;
    }

    /**
     * Queues what=2 with the error as msg.obj. The handler falls back to UNKNOWN_ERROR if obj is
     * not an AdError, for example when null is passed.
     */
    @Override
    public void onAdDataLoadError(AdError error) {
        // 2: load failed
        mHandler.sendMessage(
                mHandler.obtainMessage(
                        2,
                        error
                )
        );
    }

    private void initHandler() {
        mHandler = new Handler(
                Looper.getMainLooper()
        ) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Duration is measured from mStartLoadTime, held by the parent loader, not from
                // startTime, so it covers the whole load, request included.
                long duration = System.currentTimeMillis() - mStartLoadTime;
                try {
                    // Message codes other than 1 and 2 fall through the switch and are ignored.
                    switch (msg.what) {
                        case 1:
                            Logger.i(TAG, "[Handler] Load Success " + " placement_id = " + getUnitId() + ", duration:" + duration);
                            onAdLoaded();
                            break;
                        case 2:
                            AdError error = AdError.UNKNOWN_ERROR;
                            if (msg.obj instanceof AdError) {
                                error = (AdError) msg.obj;
                            }
                            Logger.i(TAG, "[Handler] Load Failed: " + error + ", placement_id = " + getUnitId() + ", duration:" + duration);
                            onAdLoadError(error);
                            break;
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "[Handler] load failed placement_id " + getUnitId() + " ex  :" + " " + e.getMessage() + ", duration:" + duration);
                    onAdLoadError(new AdError(2001, e.getMessage()));
                }
            }
        };
    }

    @Override
    public void handleAdRequestSuccess() {
        // Entry point after the ad request returns. A null or empty list ends at once with
        // NO_FILL, and nothing is downloaded.
        List<AdData> adDataList = getAdDataList();
        if (adsEmpty(adDataList)) {
            onAdDataLoadError(
                    AdError.NO_FILL
            );
            return;
        }

        // The offline path needs three things: the load type is OFFLINE, the first entry is
        // non-null, and that entry reports isOfflineAd. Only the first entry is checked, though
        // parseOfflineAds then handles every entry.
        if (LoadType.OFFLINE.getType() == mAdInfo.getLoadType() && adDataList.get(0) != null && adDataList.get(0).isOfflineAd()) {
            parseOfflineAds(mUnitId, adDataList);
        } else {
            // A single ad is read back through getAdData(), not from the list. Lists of two or
            // more go to handleMultiAd, which looks only at the first two entries.
            if (adDataList.size() == 1) {
                handleSingleAd(getAdData());
            } else {
                handleMultiAd(adDataList);
            }
        }
    }

    /**
     * Handles only full-screen multi-source responses. Two banners must both carry banner data.
     * Two VAST ads need mixType 2, and there only the main ad's parse result notifies the caller.
     */
    private void handleMultiAd(List<AdData> adDataList) {

        startTime = System.currentTimeMillis();
        AdData mainData = adDataList.get(0);
        AdData subData = adDataList.get(1);

        if (isMultiSourceFullScreen) {
            // Banners need no download, so both are marked ready as soon as their banner data
            // exists. If either is missing, the load fails with error 3000.
            if (CreativeType.isBanner(mainData) && CreativeType.isBanner(subData)) {
                if (mainData.getBannerData() == null || subData.getBannerData() == null) {
                    Logger.d(TAG, "#onFullScreenMultiBanner load fail errorMessage= bannerData is null");
                    onAdDataLoadError(
                            new AdError(3000, " banner data is null")
                    );
                } else {
                    mainData.setSourceReady(true);
                    subData.setSourceReady(true);
                    onAdDataLoaded();
                    Logger.d(TAG, "#on banner ad loaded");
                }
            } else if (mixType == 2 && CreativeType.isVAST(mainData) && CreativeType.isVAST(subData)) {
                // The sub ad is parsed with notification off, so its success or failure only
                // updates its own ready flag and stats. The main ad alone decides the load result.
                handleNativeVast(mainData, true);
                handleNativeVast(subData, false);
            }
        }
    }


    /**
     * Downloads assets for every offline ad in parallel and blocks the calling thread on a latch
     * until each ad has reported. It then saves the ads that succeeded under placeId. The first ad
     * to finish successfully triggers the success message. An error is posted only if every ad
     * failed and no success was sent.
     */
    private void parseOfflineAds(String placeId, @NonNull List<AdData> adDataList) {
        AtomicInteger successAdCount = new AtomicInteger(0);
        AtomicInteger failedAdCount = new AtomicInteger(0);
        int targetSize = adDataList.size();
        // One count per ad. Each completion listener counts down exactly once, whether its ad
        // succeeded or failed, so await returns once all ads have reported.
        CountDownLatch countDownLatch = new CountDownLatch(targetSize);
        // Synchronized because completion listeners may add to it from different threads before
        // the latch releases.
        List<AdData> mLoadedList = Collections.synchronizedList(new ArrayList<>());
        for (AdData adData : adDataList) {
            List<String> downloadList = new ArrayList<>();
            // Origin video: only the video URL is awaited. Images are started separately, and
            // their outcome does not affect whether the ad counts as ready.
            if (CreativeType.isOriginVideo(adData)) {
                downloadList.add(adData.getVideoUrl());
                SourceDownloadUtils.tryDownloadImages(adData);
            } else if (CreativeType.isMRAID(adData)) {
                if (adData.getPlayableData() != null) {
                    String sourceUrl = adData.getPlayableData().getSourceUrl();
                    String playableUrl = adData.getPlayableData().getPlayableUrl();
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        downloadList.add(sourceUrl);
                    }
                    if (!TextUtils.isEmpty(playableUrl)) {
                        downloadList.add(playableUrl);
                    }
                }
                PlayableData playableData = adData.getPlayableData();
                if (playableData != null) {
                    String ecImage = playableData.getECImage();
                    String ecBtn = playableData.getECBtnImage();
                    if (!TextUtils.isEmpty(ecImage)) {
                        SourceDownloadUtils.downloadImageWithGlide(ecImage, false);
                    }
                    if (!TextUtils.isEmpty(ecBtn)) {
                        SourceDownloadUtils.downloadImageWithGlide(ecBtn, false);
                    }
                    String ecIcon = playableData.getECIcon();
                    if (!TextUtils.isEmpty(ecIcon)) {
                        SourceDownloadUtils.downloadImageWithGlide(ecIcon, false);
                    }
                    if (adData.isOfflineAd()) {
                        String ctaIconUrl = playableData.getCtaIconUrl();
                        if (!TextUtils.isEmpty(ctaIconUrl)) {
                            SourceDownloadUtils.downloadImageWithGlide(ctaIconUrl, false);
                        }
                    }
                }
            } else if (CreativeType.isMultiSection(adData)) {
                UnionTemplateData unionTemplateData = adData.getUnionTemplateData();
                if (unionTemplateData != null) {
                    // Multi-section: the template's full download list replaces the empty list.
                    // The extra image list, fetched with getImageDownloadList(true), is prefetched
                    // but not awaited.
                    downloadList = unionTemplateData.getAllDownloadList();

                    List<String> imageDownloadList = unionTemplateData.getImageDownloadList(true);
                    if (imageDownloadList != null) {
                        for (String url : imageDownloadList) {
                            SourceDownloadUtils.downloadImageWithGlide(url, false);
                        }
                    }
                }
            }

            // Captured before the download starts, so that the listener can compare against the
            // number of URLs this ad needed.
            final int size = downloadList.size();
            SourceDownloadUtils.loadMultiAdResource(downloadList,
                    new SourceDownloadUtils.DownloadCompletionListener() {
                        @Override
                        public void onAllDownloadsComplete(int successCount, int errorCount) {
                            // An ad counts as ready only when every URL succeeded and there was at
                            // least one. For example, 2 of 2 succeeded means ready, 1 of 2 means
                            // failed, and an empty list can never count as success.
                            if (successCount > 0 && successCount == size) {
                                successAdCount.incrementAndGet();
                                adData.setSourceReady(true);
                                mLoadedList.add(adData);
                                // Locking on the loader makes the check and set of hasNotifyLoaded
                                // atomic. When several ads finish together, only one posts the
                                // success message.
                                synchronized (BaseHandleLoader.this) {
                                    if (!hasNotifyLoaded) {
                                        hasNotifyLoaded = true;
                                        onAdDataLoaded();
                                    }
                                }
                                AdFunnelStats.collectAdAssetLoadSuccess(adData);
                            } else {
                                adData.setSourceReady(false);
                                failedAdCount.incrementAndGet();
                            }
                            countDownLatch.countDown();
                        }
                    }
                    , true
            );
        }

        try {
            // Example with three ads: two finish fully and one fails. successAdCount is 2 and
            // failedAdCount is 1, so the two loaded ads are saved and no error is posted.
            countDownLatch.await();
            if (successAdCount.get() > 0) {
                OfflineSaveHelper.saveOfflineAdData(placeId, mLoadedList);
            }
            // An error is sent only if all targetSize ads failed and no earlier success message
            // went out, so a caller never gets an error after a success from this path.
            if (successAdCount.get() == 0 && failedAdCount.get() == targetSize) {
                if (!hasNotifyLoaded) {
                    onAdDataLoadError(AdError.DL_VIDEO_ERROR);
                }
            }
        } catch (InterruptedException e) {
        }
    }


    /**
     * Handles one ad. An ad that is not loaded ends with NO_FILL. Otherwise the first matching
     * creative type wins, and its handler is responsible for exactly one eventual success or error
     * callback. A type that matches no branch yields UNKNOWN_ERROR.
     */
    private void handleSingleAd(AdData adData) {
        if (!adData.isLoaded()) {
            Logger.d(TAG, "handleSingleAd no loaded and call back no fill error");
            onAdDataLoadError(
                    AdError.NO_FILL
            );
            return;
        }

        startTime = System.currentTimeMillis();
        if (CreativeType.isPictureText(adData)) {
            // Picture-text ads download their single image synchronously, with isNativeCustom
            // true, so the source-load stat is recorded.
            handOnePosterAd(adData, true);
        } else if (CreativeType.isOriginVideo(adData)) {
            handleOriginVideoAd(adData);
            // Image prefetch starts right after the video download is scheduled. Readiness depends
            // only on the video.
            SourceDownloadUtils.tryDownloadImages(adData);
        } else if (CreativeType.isVAST(adData)) {
            handleNativeVast(adData);
        } else if (CreativeType.isMRAID(adData)) {
            // Readiness comes only from handlePlayableAndVideoAd. The end-card images below are
            // prefetched alongside it, and their failures are not reported.
            handlePlayableAndVideoAd(adData);
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                String ecImage = playableData.getECImage();
                String ecBtn = playableData.getECBtnImage();
                if (!TextUtils.isEmpty(ecImage)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecImage, false);
                }
                if (!TextUtils.isEmpty(ecBtn)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecBtn, false);
                }
                String ecIcon = playableData.getECIcon();
                if (!TextUtils.isEmpty(ecIcon)) {
                    SourceDownloadUtils.downloadImageWithGlide(ecIcon, false);
                }
            }
        } else if (CreativeType.isBanner(adData)) {
            // Banner creatives have no assets to download. The ad is ready exactly when banner
            // data is present, and otherwise fails with error 3000.
            if (adData.getBannerData() == null) {
                adData.setSourceReady(false);
                Logger.d(TAG, "#onBanner load fail errorMessage= bannerData is null");
                onAdDataLoadError(
                        new AdError(3000, " banner data is null")
                );
            } else {
                adData.setSourceReady(true);
                onAdDataLoaded();
                Logger.d(TAG, "#on banner ad loaded");
            }


        } else if (CreativeType.isMultiSection(adData)) {
            UnionTemplateData unionTemplateData = adData.getUnionTemplateData();
            if (unionTemplateData != null) {
                // With a union template, readiness needs every URL in its download list. Without
                // one, the ad fails with DL_VIDEO_ERROR.
                handlerMultiSection(adData, unionTemplateData);
            } else {
                adData.setSourceReady(false);
                onAdDataLoadError(AdError.DL_VIDEO_ERROR);
            }
        } else if (CreativeType.isAdxMultiSection(adData)) {
            AdxTemplateData adxTemplateData = adData.getAdxTemplateData();
            if (adxTemplateData != null) {
                handlerAdxMultiSection(adData, adxTemplateData);
            } else {
                adData.setSourceReady(false);
                onAdDataLoadError(AdError.DL_VIDEO_ERROR);
                // Only this branch records a 0/1 source-load stat for the missing template. The
                // union-template branch above records none.
                eventAdSourceLoad(adData, 0, 1, 0, 0);
            }
        } else if (CreativeType.isNativeBanner(adData)) {
            // Native banners use the same image download, but with isNativeCustom false, so no
            // source-load stat is recorded on either outcome.
            handOnePosterAd(adData, false);
        } else if (CreativeType.isVideoBanner(adData)) {
            VideoData videoData = adData.getVideoData();
            if (videoData != null) {
                // Video banners carry their video as VAST XML. It must be parsed to a playable URL
                // before the ad can be marked ready.
                handleBannerVastVideo(adData, videoData);
            } else {
                adData.setSourceReady(false);
                onAdDataLoadError(
                        AdError.PARAMETER_ERROR
                );
            }
        } else {
            Logger.d(TAG, "#handleSingleAd error no match creativeType");
            onAdDataLoadError(AdError.UNKNOWN_ERROR);
        }
    }

    /**
     * Parses the banner's VAST XML. On success, the parsed URL is stored as the video's play URL
     * before the ad is marked ready and success is posted. A parse error, or a success with an
     * empty URL, posts VAST_PARSE_ERROR. Only the parse-error path also clears the ready flag.
     */
    private void handleBannerVastVideo(AdData adData, @NonNull VideoData videoData) {
        String vastData = videoData.getVastData();
        AdxSectionVastHelper.tryParseVastXml(ContextUtils.getContext(), adData, vastData, new AdxSectionVastHelper.VastParseResult() {
            @Override
            public void onVastParseError(String errorMessage) {
                Logger.d(TAG, "onVastParseError errorMessage= " + errorMessage);
                adData.setSourceReady(false);
                onAdDataLoadError(
                        AdError.VAST_PARSE_ERROR
                );
            }

            @Override
            public void onVastParseSuccess(String videoUrl) {
                Logger.d(TAG, "onVastParseSuccess videoUrl() = " + videoUrl);
                if (!TextUtils.isEmpty(videoUrl)) {
                    adData.setSourceReady(true);
                    videoData.setVideoPlayUrl(videoUrl);
                    onAdDataLoaded();
                } else {
                    onAdDataLoadError(
                            AdError.VAST_PARSE_ERROR
                    );
                }
            }
        }, true);

    }

    /**
     * Gets the ADX template's download lists through AdxTemplateDataHelper. Templates that end in
     * an image-text section need only their first image. All others wait for every URL in
     * allDownloadList, with all-or-nothing readiness, and fetch the images afterwards.
     */
    private void handlerAdxMultiSection(@NonNull AdData adData, @NonNull AdxTemplateData adxTemplateData) {
        AdxTemplateDataHelper.getAllDownloadList(adData, adxTemplateData, new AdxTemplateDataHelper.OnDownloadListListener() {

            @Override
            public void onGetSuccess(@NonNull List<String> allDownloadList, List<String> imgUrlList) {
                try {
                    // Image-only shortcut: there are no awaited URLs, images exist, and the end
                    // section's first material is image-text. Only imgUrlList.get(0) is downloaded
                    // and checked, synchronously. Any exception here, such as a null image list, a
                    // missing end section or no materials, is swallowed, and the code falls
                    // through to the download path below.
                    if (allDownloadList.isEmpty() && !imgUrlList.isEmpty()) {
                        AdxTemplateData.Material material = adxTemplateData.getSectionEnd().getMaterials().get(0);
                        // type 3: image material
                        if (material.getType() == SectionMaterialType.TYPE_IMG_TEXT) {
                            int index = 0;
                            Pair<Boolean, Double> downloadSuccess = SourceDownloadUtils.downloadImageAndCheckReadyByUrl(imgUrlList.get(index));
                            Logger.d(TAG, "#handOnePosterAd() imgUrl:" + imgUrlList.get(index) + ",downloadSuccess =" + downloadSuccess);
                            if (downloadSuccess.first) {
                                adData.setSourceReady(true);
                                onAdDataLoaded(adData);
                                // The image-only outcome records a video size of 0, and the image
                                // size returned with the download result.
                                eventAdSourceLoad(adData, 1, 0, 0, downloadSuccess.second);
                            } else {
                                adData.setSourceReady(false);
                                onAdDataLoadError(AdError.DL_IMAGE_ERROR);
                                eventAdSourceLoad(adData, 0, 1, 0, downloadSuccess.second);

                                AdError error = AdError.DL_IMAGE_ERROR;
                                uploadDownloadFailEvent(adData, imgUrlList.get(index), error, System.currentTimeMillis() - startTime);
                            }
                            // Returning here keeps the image-only case from also starting the
                            // multi-resource download below, which would produce a second result.
                            return;
                        }
                    }
                } catch (Exception e) {
                }

                // video data
                SourceDownloadUtils.loadMultiAdResource(allDownloadList,
                        new SourceDownloadUtils.DownloadCompletionListener() {
                            @Override
                            public void onAllDownloadsComplete(int success, int error) {
                                // Same all-or-nothing rule as elsewhere: every URL must succeed,
                                // and an empty list fails. The reported video size is taken from
                                // the first URL in the list.
                                if (success > 0 && success == allDownloadList.size()) {
                                    adData.setSourceReady(true);
                                    onAdDataLoaded(adData);
                                    eventAdSourceLoad(adData, 1, 0, SourceDownloadUtils.getVideoSizeByUrl(allDownloadList.get(0)),
                                            0);

                                    // The playable WebView is warmed only after assets are ready,
                                    // and only for three-section ads whose first section is
                                    // playable.
                                    if (MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(adData)) {
                                        MraidWebViewPreloadHelper.preloadWebView(mContext, adData);
                                    }

                                    // Images are fetched only after success, so their download
                                    // does not compete with the awaited assets.
                                    if (imgUrlList != null) {
                                        for (String url : imgUrlList) {
                                            SourceDownloadUtils.downloadImageWithGlide(url, false);
                                        }
                                    }
                                } else {
                                    adData.setSourceReady(false);
                                    onAdDataLoadError(AdError.DL_VIDEO_ERROR);
                                    eventAdSourceLoad(adData, 0, 1, 0, 0);

                                    AdError loadError = AdError.DL_VIDEO_ERROR;
                                    // The failure is attributed to the first URL, or to an empty
                                    // string when there were no URLs.
                                    uploadDownloadFailEvent(adData, allDownloadList.isEmpty() ? "" : allDownloadList.get(0), loadError, System.currentTimeMillis() - startTime);
                                }
                            }
                        });
            }

            @Override
            public void onGetFail(String errorMsg) {
                // Template parsing failed, so nothing was downloaded. The stat records two errors,
                // and the fail event has no URL.
                adData.setSourceReady(false);
                // adxTemplateData parse error
                AdError error = new AdError(3000, errorMsg);
                onAdDataLoadError(error);
                eventAdSourceLoad(adData, 0, 2, 0, 0);

                uploadDownloadFailEvent(adData, "", error, System.currentTimeMillis() - startTime);
            }
        });
    }

    /**
     * Forwards the error's code and message to the asset-fail funnel event, with the measured
     * duration.
     */
    private void uploadDownloadFailEvent(AdData adData, String failUrl, AdError error, long duration) {
        AdFunnelStats.collectAdAssetLoadFail(adData, failUrl, error.getErrorCode(), error.getErrorMessage(), duration);
    }

    /**
     * Waits for every URL in the union template's download list. Only after all succeed is the ad
     * marked ready, the first playable section's WebView possibly preloaded, and the template
     * images prefetched without waiting. Any shortfall, or an empty list, gives DL_VIDEO_ERROR.
     */
    private void handlerMultiSection(@NonNull AdData adData, @NonNull UnionTemplateData unionTemplateData) {
        List<String> allDownloadList = unionTemplateData.getAllDownloadList();
        SourceDownloadUtils.loadMultiAdResource(allDownloadList,
                new SourceDownloadUtils.DownloadCompletionListener() {
                    @Override
                    public void onAllDownloadsComplete(int success, int error) {
                        if (success > 0 && success == allDownloadList.size()) {
                            adData.setSourceReady(true);
                            onAdDataLoaded(adData);
                            if (MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(adData)) {
                                MraidWebViewPreloadHelper.preloadWebView(mContext, adData);
                            }
                            List<String> imageDownloadList = unionTemplateData.getImageDownloadList();
                            if (imageDownloadList != null) {
                                for (String url : imageDownloadList) {
                                    SourceDownloadUtils.downloadImageWithGlide(url, false);
                                }
                            }
                        } else {
                            adData.setSourceReady(false);
                            onAdDataLoadError(AdError.DL_VIDEO_ERROR);
                        }
                    }
                });
    }

    /**
     * Single-ad form: the parse result always notifies the caller.
     */
    private void handleNativeVast(AdData adData) {
        handleNativeVast(adData, true);
    }

    /**
     * Parses the ad's VAST. The ready flag and the stats are updated whatever needNotifyResult is,
     * while success or error messages are posted only when it is true. The closing log runs once
     * tryParseVastXml returns, not when parsing finishes.
     */
    private void handleNativeVast(AdData adData, boolean needNotifyResult) {
        VastHelper.tryParseVastXml(mContext, adData, adData.getVast(), new VastHelper.VastParseResult() {
            @Override
            public void onVastParseError(String errorMessage) {
                adData.setSourceReady(false);
                Logger.d(TAG, "#onVastParseError errorMessage=" + errorMessage);
                if (needNotifyResult) {
                    onAdDataLoadError(
                            new AdError(3000, errorMessage)
                    );
                }

                // A message that starts with "downloadError:" records one error. Any other
                // message, including null or empty, records two.
                int errorCount = 2;
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.startsWith("downloadError:")) {
                    errorCount = 1;
                }
                eventAdSourceLoad(adData, 0, errorCount, 0, 0);
            }

            @Override
            public void onVastParseSuccess() {
                // Tracks whether success was already posted. If stats or image prefetch throw
                // afterwards, the catch does not post a second, contradictory error.
                boolean notified = false;
                try {
                    adData.setSourceReady(true);
                    if (needNotifyResult) {
                        notified = true;
                        onAdDataLoaded(adData);
                    }

                    eventAdSourceLoad(adData, 1, 0, SourceDownloadUtils.getVideoSizeByUrl(adData.getVideoUrl()), 0);
                    SourceDownloadUtils.tryDownloadImages(adData);
                    Logger.d(TAG, "#onVastParseSuccess and download success.");
                } catch (Exception e) {
                    if (needNotifyResult && !notified) {
                        onAdDataLoadError(
                                new AdError(3000, e.getMessage())
                        );
                    }
                }
            }
        });
        Logger.d(TAG, "#handleNativeVast()");
    }

    private int getDuration(long startTime) {
        // Milliseconds cast to int. That holds only for spans under about 24.8 days, about 2^31
        // ms.
        return (int) (System.currentTimeMillis() - startTime);
    }

    /**
     * download one native image
     *
     * @param isNativeCustom true:NativeCustom; false: Normal Banner
     */
    private void handOnePosterAd(AdData adData, boolean isNativeCustom) {
        // An empty image URL is treated as a failed download with size 0.0, so no request is made.
        String imgUrl = adData.getImageUrl();
        Pair<Boolean, Double> downloadSuccess;
        if (!TextUtils.isEmpty(imgUrl)) {
            downloadSuccess = SourceDownloadUtils.downloadImageAndCheckReadyByUrl(imgUrl);
            Logger.d(TAG, "#handOnePosterAd() downloadSuccess =" + downloadSuccess);
        } else {
            downloadSuccess = Pair.create(false, 0.0);
        }

        int success = 0;
        int error = 0;

        if (downloadSuccess.first) {
            adData.setSourceReady(true);
            onAdDataLoaded(adData);
            success++;
        } else {
            adData.setSourceReady(false);
            onAdDataLoadError(AdError.DL_IMAGE_ERROR);
            error++;
            // The asset-fail event is skipped for cross ads. When it is sent, it carries code 0,
            // an empty message and a duration of 0, not a measured time.
            if (!adData.isCrossAd()) {
                AdFunnelStats.collectAdAssetLoadFail(adData, imgUrl, 0, "", 0);
            }
        }

        // Only native-custom callers record the source-load stat. Normal banners report success or
        // failure through the callback alone.
        if (isNativeCustom) {
            eventAdSourceLoad(adData, success, error, 0, downloadSuccess.second);
        }
    }

    private void handleOriginVideoAd(AdData adData) {
        // The check is repeated here. Non-video data skips downloading: it is marked ready at
        // once, and a 1/0 stat with zero sizes is recorded.
        boolean isVideoAd = CreativeType.isOriginVideo(adData);
        if (isVideoAd) {
            final String videoUrl = adData.getVideoUrl();
            // The video download uses the timeout from HellaConfig. Both outcomes record the video
            // size looked up by URL.
            SourceDownloadUtils.tryLoadVideoResource(videoUrl, new VideoDownLoadListener() {
                @Override
                public void onLoadSuccess() {
                    adData.setSourceReady(true);
                    onAdDataLoaded(adData);

                    eventAdSourceLoad(adData, 1, 0, SourceDownloadUtils.getVideoSizeByUrl(videoUrl), 0);
                }

                @Override
                public void onLoadError() {
                    adData.setSourceReady(false);
                    onAdDataLoadError(AdError.DL_VIDEO_ERROR);

                    eventAdSourceLoad(adData, 0, 1, SourceDownloadUtils.getVideoSizeByUrl(videoUrl), 0);
                }
            }, HellaConfig.getDLVideoTimeout());
        } else {
            adData.setSourceReady(true);
            onAdDataLoaded(adData);
            eventAdSourceLoad(adData, 1, 0, 0, 0);
        }
        Logger.d(TAG, "#handleNativeCustomAd() isVideoAd:" + isVideoAd + ", needVideoDownloadFinished:");
    }


    /**
     * download videoAd
     */
    private void handlePlayableAndVideoAd(AdData adData) {
        // Counts the needed downloads: the source video and the playable page, each only if its
        // URL is non-empty, so totalCount is 0, 1 or 2. Each completion bumps a counter, and the
        // last one decides the result through dealDownloadResult.
        String videoUrl = null;
        String mraidPlayableUrl = null;
        if (adData.getPlayableData() != null) {
            videoUrl = adData.getPlayableData().getSourceUrl();
            mraidPlayableUrl = adData.getPlayableData().getPlayableUrl();
        }

        boolean isVideoAd = !TextUtils.isEmpty(videoUrl);

        int totalCount = isVideoAd ? 1 : 0;
        boolean isWebViewAd = !TextUtils.isEmpty(mraidPlayableUrl);
        if (isWebViewAd) {
            totalCount++;
        }
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger failCount = new AtomicInteger(0);
        Logger.d(TAG, "#handlePlayableAndVideoAd() totalCount:" + totalCount);
        Logger.d(TAG, "#handlePlayableAndVideoAd() videoUrl:" + videoUrl + ", mraidPlayableUrl:" + mraidPlayableUrl);
        // With nothing to download, the ad fails immediately. No listener is registered, because
        // both flags below are false.
        if (totalCount == 0) {
            adData.setSourceReady(false);
            onAdDataLoadError(AdError.DL_VIDEO_ERROR);
        }
        if (isWebViewAd) {
            final int finalCount = totalCount;
            SourceDownloadUtils.loadWebViewDataWithOkHttp(mraidPlayableUrl, new VideoDownLoadListener() {
                @Override
                public void onLoadSuccess() {
                    Logger.d(TAG, "#loadWebViewData onLoadSuccess");
                    // Both listeners lock on successCount, so the increment and the completeness
                    // check happen as one step. Exactly one completion sees the final sum and
                    // reports the result.
                    synchronized (successCount) {
                        successCount.incrementAndGet();
                        dealDownloadResult(adData, finalCount, successCount, failCount);
                    }

                }

                @Override
                public void onLoadError() {
                    Logger.d(TAG, "#loadWebViewData onLoadError");
                    synchronized (successCount) {
                        failCount.incrementAndGet();
                        dealDownloadResult(adData, finalCount, successCount, failCount);
                    }

                }
            });
        }
        if (isVideoAd) {
            final int finalCount = totalCount;
            SourceDownloadUtils.tryLoadVideoResource(videoUrl, new VideoDownLoadListener() {
                @Override
                public void onLoadSuccess() {
                    synchronized (successCount) {
                        successCount.incrementAndGet();
                        dealDownloadResult(adData, finalCount, successCount, failCount);
                    }

                }

                @Override
                public void onLoadError() {
                    synchronized (successCount) {
                        failCount.incrementAndGet();
                        dealDownloadResult(adData, finalCount, successCount, failCount);
                    }

                }
            }, HellaConfig.getDLVideoTimeout());
        }
    }

    /**
     * Does nothing until successes plus failures reach totalCount. Example with totalCount 2: the
     * page succeeds first, and 1+0 is less than 2, so it returns. The video then fails, giving
     * 1+1=2, but 1 is not 2, so the ad fails with DL_VIDEO_ERROR.
     */
    private void dealDownloadResult(AdData adData, int totalCount, AtomicInteger successCount, AtomicInteger failCount) {
        Logger.d(TAG, "#dealDownloadResult() totalCount:" + totalCount + ", successCount:" + successCount.get() + ",failCount=" + failCount.get());
        if ((successCount.get() + failCount.get()) < totalCount) {
            return;
        }
        if (totalCount == successCount.get()) {
            adData.setSourceReady(true);
            onAdDataLoaded(adData);
            // The WebView is preloaded only after the success message is queued, and only when
            // every asset downloaded.
            MraidWebViewPreloadHelper.preloadWebView(mContext, adData);
        } else {
            adData.setSourceReady(false);
            onAdDataLoadError(AdError.DL_VIDEO_ERROR);
        }
    }

    /**
     * Invoked on the main thread by the handler for message 2, and also when a callback throws
     * while handling a message.
     */
    public abstract void onAdLoadError(AdError error);

    /**
     * Invoked on the main thread by the handler for message 1. An exception thrown here is turned
     * into an onAdLoadError call.
     */
    public abstract void onAdLoaded();

}

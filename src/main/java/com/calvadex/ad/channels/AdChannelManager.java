/*
 * Routes each ad operation for a chosen ad network through one process-wide singleton. Each call
 * asks AdChannelTypeFactory for that network's implementation and delegates to it, wrapping the
 * caller's listener so that a null listener is tolerated. When the implementation is null or the
 * call throws, load and show calls send an error to the listener with a minimal config from
 * createWadConfig. Query calls return a fallback of -1.0, null, false or an empty list instead.
 * Each of these cases is also sent to ReportHelper.reportException under the method's name. The
 * class also stores report hooks: one ADX reporter and two concurrent maps, keyed by network id
 * and by placement id, which other code reads through the getters.
 */
package com.calvadex.ad.channels;

import android.app.Activity;
import android.content.Context;

import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.ChannelErrorType;
import com.calvadex.ad.channels.base.IAdChannelType;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.calvadex.ad.channels.base.IAdInteractionListener;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IChannelReport;
import com.calvadex.ad.channels.base.IDirectAdReport;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.calvadex.ad.channels.common.ReportHelper;
import com.calvadex.ad.channels.pangle.adapter.PangleErrorType;
import com.calvadex.ad.channels.pangle.impl.PangleAdTypeImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdChannelManager {
    public static final String TAG = "AdChannelManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile AdChannelManager instance;

    /**
     * Network report hooks keyed by AdChannelType.adn. The getter hands out this same map, so
     * readers see later registrations and can also change it.
     */
    private final ConcurrentHashMap<String, IChannelReport> sChannelReportMaps = new ConcurrentHashMap<>();
    /**
     * Direct-ad report hooks keyed by placement id, filled by setDirectAdReportImpl and shared
     * through getDirectAdReportMaps.
     */
    private final ConcurrentHashMap<String, IDirectAdReport> sDirectAdReportMaps = new ConcurrentHashMap<>();
    /**
     * Single ADX reporter. It is a plain field, replaced wholesale by setAdxReportImpl.
     */
    private IChannelReport sChannelReport;

    private AdChannelManager() {

    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating a manager.
     */
    public static AdChannelManager getInstance() {
        if (instance == null) {
            synchronized (AdChannelManager.class) {
                if (instance == null) {
                    instance = new AdChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 平台SDK初始化
     *
     * @param channelType 广告联盟类型
     * @param context     上下文
     * @param config      配置参数
     * @param listener    初始化回调
     */
    public void initAdSDK(AdChannelType channelType, Context context, ChannelAdConfig config, IAdInitListener listener) {
        try {
            // Any type other than BIGO, null included, resolves to the Pangle implementation
            // inside the factory.
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                // The implementation always receives this non-null wrapper, which forwards each
                // result only when the caller supplied a listener.
                adChannelType.init(context, config, new IAdInitListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) listener.onError(code, message);
                    }

                    @Override
                    public void onSuccess() {
                        if (listener != null) listener.onSuccess();
                    }
                });
            } else {
                // No implementation: the caller gets the AD_CHANNEL_IMPL_NUll code with a message
                // built for this network type, and the failure is also reported.
                if (listener != null)
                    listener.onError(ChannelErrorType.AD_CHANNEL_IMPL_NUll.getCode(), ChannelErrorType.getErrorMsg(channelType, ChannelErrorType.AD_CHANNEL_IMPL_NUll));
                ReportHelper.reportException(channelType, "initAdSDK", new Exception("initAdSDK " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }

        } catch (Exception e) {
            // Any exception becomes the generic default error code, with the exception's own
            // message as text, which may be null.
            if (listener != null)
                listener.onError(ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            ReportHelper.reportException(channelType, "initAdSDK", e);
        }
    }


    /**
     * Loads an interstitial for one placement. Results arrive only through the listener, and every
     * failure path here passes false for isCanTry.
     */
    public void loadIntersAd(AdChannelType channelType, String posId, ChannelAdConfig config, IAdLoadListener listener) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                // Forwards onError and onAdLoaded unchanged, including the implementation's own
                // isCanTry value.
                adChannelType.loadInters(posId, config, new IAdLoadListener() {
                    @Override
                    public void onError(ChannelAdConfig adConfig, String posId, boolean isCanTry, int code, String message) {
                        if (listener != null)
                            listener.onError(adConfig, posId, isCanTry, code, message);
                    }

                    @Override
                    public void onAdLoaded(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdLoaded(adConfig);
                    }
                });
            } else {
                // No config came back from a network, so a stub carrying only format, network and
                // placement id is built. This lets the listener still tell which request failed.
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.interstitialAd, posId);
                    listener.onError(wadConfig, posId, false, ChannelErrorType.AD_CHANNEL_IMPL_NUll.getCode(), ChannelErrorType.getErrorMsg(channelType, ChannelErrorType.AD_CHANNEL_IMPL_NUll));
                }
                // Unlike the sibling methods, this concatenates the enum constant itself, so the
                // text comes from its toString() rather than getMessage().
                ReportHelper.reportException(channelType, "loadIntersAd", new Exception("loadIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll));
            }
        } catch (Exception e) {
            // Same stub-config error path as above, but with the generic exception code.
            if (listener != null) {
                ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.interstitialAd, posId);
                listener.onError(wadConfig, posId, false, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(channelType, "loadIntersAd", e);
        }
    }

    /**
     * Shows a loaded interstitial. Every outcome, including setup failures, is delivered through
     * onAdShowFailed or the forwarded events; nothing is returned.
     */
    public void showIntersAd(AdChannelType channelType, Activity activity, String posId, ChannelAdConfig config, IIntersAdInteractionListener listener) {
        try {
            // Pangle only: an activity rejected by ChannelAdUtils.isActivityValid fails fast with
            // a Pangle-specific code before any implementation is resolved. Other networks receive
            // the activity unchecked.
            if (AdChannelType.PANGLE == channelType && !ChannelAdUtils.isActivityValid(activity)) {
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.interstitialAd, posId);
                    PangleErrorType pangleErrorType = PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll;
                    listener.onAdShowFailed(wadConfig, pangleErrorType.getCode(), pangleErrorType.getMessage());
                }
                // This early exit sends nothing to ReportHelper, unlike the other failure paths.
                return;
            }
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                // Passes all five interaction events (shown, clicked, dismissed, show failed,
                // revenue) straight through when a listener exists.
                adChannelType.showInters(activity, posId, config, new IIntersAdInteractionListener() {
                    @Override
                    public void onAdShowed(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdShowed(adConfig);
                    }

                    @Override
                    public void onAdClicked(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdClicked(adConfig);
                    }

                    @Override
                    public void onAdDismissed(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdDismissed(adConfig);
                    }

                    @Override
                    public void onAdShowFailed(ChannelAdConfig adConfig, int code, String message) {
                        if (listener != null) listener.onAdShowFailed(adConfig, code, message);
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdRevenue(adConfig);
                    }
                });
            } else {
                // Show failures reuse onAdShowFailed with a stub config, since the implementation
                // never produced one.
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.interstitialAd, posId);
                    listener.onAdShowFailed(wadConfig, ChannelErrorType.AD_CHANNEL_IMPL_NUll.getCode(), ChannelErrorType.getErrorMsg(channelType, ChannelErrorType.AD_CHANNEL_IMPL_NUll));
                }
                ReportHelper.reportException(channelType, "showIntersAd", new Exception("showIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            // An exception thrown anywhere above, including inside the activity check, lands here
            // and is reported as a show failure.
            if (listener != null) {
                ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.interstitialAd, posId);
                listener.onAdShowFailed(wadConfig, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(channelType, "showIntersAd", e);
        }
    }


    /**
     * Same flow as loadIntersAd, except that stub configs on the failure paths are tagged with the
     * rewardAd format.
     */
    public void loadRewardAd(AdChannelType channelType, String posId, ChannelAdConfig config, IAdLoadListener listener) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                adChannelType.loadReward(posId, config, new IAdLoadListener() {
                    @Override
                    public void onError(ChannelAdConfig adConfig, String posId, boolean isCanTry, int code, String message) {
                        if (listener != null)
                            listener.onError(adConfig, posId, isCanTry, code, message);
                    }

                    @Override
                    public void onAdLoaded(ChannelAdConfig adConfig) {
                        if (listener != null) listener.onAdLoaded(adConfig);
                    }
                });
            } else {
                // Stub config tagged rewardAd so the listener can match the failure to the reward
                // request for this placement.
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.rewardAd, posId);
                    listener.onError(wadConfig, posId, false, ChannelErrorType.AD_CHANNEL_IMPL_NUll.getCode(), ChannelErrorType.getErrorMsg(channelType, ChannelErrorType.AD_CHANNEL_IMPL_NUll));
                }
                ReportHelper.reportException(channelType, "loadRewardAd", new Exception("loadRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (listener != null) {
                ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.rewardAd, posId);
                listener.onError(wadConfig, posId, false, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(channelType, "loadRewardAd", e);
        }
    }

    /**
     * Same flow as showIntersAd, but with reward-specific error constants and the reward listener,
     * whose dismiss callback also carries isCurrentShowEnd.
     */
    public void showRewardAd(AdChannelType channelType, Activity activity, String posId, ChannelAdConfig config, IRewardedAdInteractionListener listener) {
        try {
            // Pangle activity pre-check, reporting AD_SHOW_REWARD_ACTIVITY_NUll instead of the
            // interstitial constant. It also skips ReportHelper.
            if (AdChannelType.PANGLE == channelType && !ChannelAdUtils.isActivityValid(activity)) {
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.rewardAd, posId);
                    PangleErrorType pangleErrorType = PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll;
                    listener.onAdShowFailed(wadConfig, pangleErrorType.getCode(), pangleErrorType.getMessage());
                }
                return;
            }
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                // Forwards reward, show, click, dismiss, failure and revenue events to the caller.
                // onUserEarnedRewardFail also resets local state before forwarding.
                adChannelType.showReward(activity, posId, config, new IRewardedAdInteractionListener() {

                    boolean isEarned = false;

                    @Override
                    public void onUserEarnedReward(ChannelAdConfig wadConfig) {
                        if (listener != null) listener.onUserEarnedReward(wadConfig);
                    }

                    @Override
                    public void onUserEarnedRewardFail(int code, String message) {
                        isEarned = false;
                        if (listener != null) listener.onUserEarnedRewardFail(code, message);
                    }

                    @Override
                    public void onAdShowed(ChannelAdConfig wadConfig) {
                        if (listener != null) listener.onAdShowed(wadConfig);
                    }

                    @Override
                    public void onAdClicked(ChannelAdConfig wadConfig) {
                        if (listener != null) listener.onAdClicked(wadConfig);
                    }

                    @Override
                    public void onAdDismissed(ChannelAdConfig wadConfig, boolean isCurrentShowEnd) {
                        if (listener != null) listener.onAdDismissed(wadConfig, isCurrentShowEnd);
                    }

                    @Override
                    public void onAdShowFailed(ChannelAdConfig wadConfig, int code, String msg) {
                        if (listener != null) listener.onAdShowFailed(wadConfig, code, msg);
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig wadConfig) {
                        if (listener != null) listener.onAdRevenue(wadConfig);
                    }
                });
            } else {
                // Reward show failures go through onAdShowFailed. onUserEarnedRewardFail is not
                // used for these setup errors.
                if (listener != null) {
                    ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.rewardAd, posId);
                    listener.onAdShowFailed(wadConfig, ChannelErrorType.AD_CHANNEL_IMPL_NUll.getCode(), ChannelErrorType.getErrorMsg(channelType, ChannelErrorType.AD_CHANNEL_IMPL_NUll));
                }
                ReportHelper.reportException(channelType, "showRewardAd", new Exception("showRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (listener != null) {
                ChannelAdConfig wadConfig = createWadConfig(channelType, AdFormatType.rewardAd, posId);
                listener.onAdShowFailed(wadConfig, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(channelType, "showRewardAd", e);
        }
    }


    /**
     * 获取平台最高ECPM
     *
     * @return ecpm，如果返回-1则说明没有eCPM
     */
    public double getMaxEcpm(AdChannelType channelType, AdFormatType adFormatType) {
        // The network type is passed both to the factory and to the implementation, which receives
        // it again as an argument.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.getMaxEcpm(channelType, adFormatType);
            }
            ReportHelper.reportException(channelType, "getMaxEcpm", new Exception("getMaxEcpm " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "getMaxEcpm", e);
        }
        // Reached when the implementation is null or threw. Callers must test for -1.0 before
        // comparing prices, or the sentinel would rank below every real eCPM.
        return -1.0;
    }

    /**
     * 获取平台最高ecpm的广告位信息
     *
     * @return 最高价的广告位信息
     */
    public ChannelAdConfig getMaxEcpmInfo(AdChannelType channelType, AdFormatType adFormatType) {
        // Returns the config of the highest-priced placement, or null when it cannot be resolved
        // or an exception occurs.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.getMaxEcpmInfo(channelType, adFormatType);
            }
            ReportHelper.reportException(channelType, "getMaxEcpmInfo", new Exception("getMaxEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "getMaxEcpmInfo", e);
        }
        // Null fallback, so callers must null-check before reading fields.
        return null;
    }

    /**
     * 获取指定广告位的ecpm信息
     *
     * @return 广告位信息
     */
    public ChannelAdConfig getEcpmInfo(AdChannelType channelType, AdFormatType adFormatType, String posId) {
        // Per-placement lookup. A posId the implementation does not know is handled there, not
        // here.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.getEcpmInfo(channelType, adFormatType, posId);
            }
            ReportHelper.reportException(channelType, "getEcpmInfo", new Exception("getEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "getEcpmInfo", e);
        }
        return null;
    }

    /**
     * 获取广告是否已加载就绪
     */
    public boolean isReady(AdChannelType channelType, AdFormatType adFormatType) {
        // Format-wide readiness check. Any failure reads as "not ready" rather than surfacing an
        // error.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.isReady(channelType, adFormatType);
            }
            ReportHelper.reportException(channelType, "isReady", new Exception("isReady " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "isReady", e);
        }
        return false;
    }

    /**
     * Placement-specific overload. It reports under "isReadyAndAdUnit" so its failures can be told
     * apart from the format-wide overload.
     */
    public boolean isReady(AdChannelType channelType, AdFormatType adFormatType, String posId) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.isReady(channelType, adFormatType, posId);
            }
            ReportHelper.reportException(channelType, "isReadyAndAdUnit", new Exception("isReadyAndAdUnit " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "isReadyAndAdUnit", e);
        }
        return false;
    }

    /**
     * 获取广告是否正在加载中
     */
    public boolean isLoading(AdChannelType channelType, AdFormatType adFormatType) {
        // Format-wide loading check. Errors yield false, which callers cannot tell apart from "not
        // loading".
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.isLoading(channelType, adFormatType);
            }
            ReportHelper.reportException(channelType, "isLoading", new Exception("isLoading " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "isLoading", e);
        }
        return false;
    }

    /**
     * Placement-specific overload, reported under "isLoadingAndAdUnit".
     */
    public boolean isLoading(AdChannelType channelType, AdFormatType adFormatType, String posId) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.isLoading(channelType, adFormatType, posId);
            }
            ReportHelper.reportException(channelType, "isLoadingAndAdUnit", new Exception("isLoadingAndAdUnit " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "isLoadingAndAdUnit", e);
        }
        return false;
    }

    /**
     * 获取广告缓存是否有效
     */
    public boolean isValid(AdChannelType channelType, AdFormatType adFormatType, String posId, boolean isReady) {
        // The caller's isReady flag is forwarded unchanged to the implementation's validity check.
        // False is returned on any failure.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.isValid(channelType, adFormatType, posId, isReady);
            }
            ReportHelper.reportException(channelType, "isValid", new Exception("isValid " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "isValid", e);
        }
        return false;
    }

    /**
     * pangle win
     */
    public void pangleWin(AdFormatType adFormatType, Double secondEcpm) {
        // Ignores the factory's type switch and takes the concrete PangleAdTypeImpl directly, so
        // win can be called on that type. Failures are always reported as PANGLE.
        try {
            PangleAdTypeImpl adType = AdChannelTypeFactory.createPangleAdChannelType();
            if (adType != null) {
                adType.win(adFormatType, secondEcpm);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", new Exception("pangleWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", e);
        }
    }

    /**
     * Overload that also hands the winning config to Pangle's win.
     */
    public void pangleWin(ChannelAdConfig config, AdFormatType adFormatType, Double secondEcpm) {
        try {
            PangleAdTypeImpl adType = AdChannelTypeFactory.createPangleAdChannelType();
            if (adType != null) {
                adType.win(config, adFormatType, secondEcpm);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", new Exception("pangleWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", e);
        }
    }

    /**
     * pangle loss
     */
    public void pangleLoss(AdFormatType adFormatType, Double ecpm, String slotId, String reason) {
        // Passes the losing eCPM, slot id and reason through to Pangle's loss. Nothing is
        // returned, so failures show only in ReportHelper.
        try {
            PangleAdTypeImpl adType = AdChannelTypeFactory.createPangleAdChannelType();
            if (adType != null) {
                adType.loss(adFormatType, ecpm, slotId, reason);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", new Exception("pangleLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", e);
        }
    }

    /**
     * Overload that also hands the losing config to Pangle's loss.
     */
    public void pangleLoss(ChannelAdConfig config, AdFormatType adFormatType, Double ecpm, String slotId, String reason) {
        try {
            PangleAdTypeImpl adType = AdChannelTypeFactory.createPangleAdChannelType();
            if (adType != null) {
                adType.loss(config, adFormatType, ecpm, slotId, reason);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", new Exception("pangleLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", e);
        }
    }

    /**
     * 设置video是否播放开始时mute状态
     */
    public void setVideoMute(AdChannelType channelType, boolean ismute) {
        // Forwards the start-muted flag to the network implementation. Failures are only reported,
        // never surfaced to the caller.
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                adChannelType.setVideoMute(ismute);
            } else {
                ReportHelper.reportException(channelType, "setVideoMute", new Exception("setVideoMute " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "setVideoMute", e);
        }
    }

    /**
     * Returns the implementation's list of eCPM configs for the given format.
     */
    public List<ChannelAdConfig> getAllEcpmInfo(AdChannelType channelType, AdFormatType adFormatType) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                return adChannelType.getAllEcpmInfo(channelType, adFormatType);
            }
            ReportHelper.reportException(channelType, "getAllEcpmInfo", new Exception("getAllEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "getAllEcpmInfo", e);
        }
        // A fresh empty list rather than null, so callers can iterate without a null check on this
        // path.
        return new ArrayList<>();
    }


    /**
     * Builds a minimal config holding only format, network and placement id; every other field
     * keeps ChannelAdConfig's defaults. For example, createWadConfig(PANGLE, rewardAd, "p1")
     * yields a config whose adUnitId is "p1" and whose adFormatType is rewardAd.
     */
    public ChannelAdConfig createWadConfig(AdChannelType channelType, AdFormatType adFormatType, String posId) {
        ChannelAdConfig channelAdConfig = new ChannelAdConfig();
        channelAdConfig.adFormatType = adFormatType;
        channelAdConfig.adChannelType = channelType;
        channelAdConfig.adUnitId = posId;
        return channelAdConfig;
    }

    public void setAdxReportImpl(IChannelReport report) {
        // Replaces any previous reporter. Passing null clears it, after which getAdxChannelReport
        // returns null.
        sChannelReport = report;
    }

    public IChannelReport getAdxChannelReport() {
        return sChannelReport;
    }

    /**
     * Registers one reporter per network adn; a second call for the same adn replaces the first.
     */
    public void setChannelReportImpl(AdChannelType channelType, IChannelReport report) {
        try {
            // ConcurrentHashMap rejects null keys and values with NullPointerException. That
            // exception, and one from a null channelType, is swallowed here, so such a
            // registration is silently dropped.
            sChannelReportMaps.put(channelType.adn, report);
        } catch (Exception ignored) {
        }
    }

    public ConcurrentHashMap<String, IChannelReport> getChannelReportMaps() {
        return sChannelReportMaps;
    }

    /**
     * Registers one direct-ad reporter per placement id, replacing any earlier one. As above, a
     * null posId or report is silently ignored because the put throws and the catch swallows it.
     */
    public void setDirectAdReportImpl(String posId, IDirectAdReport report) {
        try {
            sDirectAdReportMaps.put(posId, report);
        } catch (Exception ignored) {
        }
    }

    public ConcurrentHashMap<String, IDirectAdReport> getDirectAdReportMaps() {
        return sDirectAdReportMaps;
    }

    /**
     * Forwards a win notification with the winning config plus the impression configs passed in as
     * maxImpConfig and waterfallImpConfig.
     */
    public void directAdNotifyWin(AdChannelType channelType, AdFormatType adFormatType, ChannelAdConfig winConfig, ChannelAdConfig maxImpConfig, ChannelAdConfig waterfallImpConfig) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                adChannelType.notifyWin(channelType, adFormatType, winConfig, maxImpConfig, waterfallImpConfig);
            } else {
                ReportHelper.reportException(channelType, "directAdNotifyWin", new Exception("directAdNotifyWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "directAdNotifyWin", e);
        }
    }

    /**
     * Forwards a loss notification, with isAllLoss passed through unchanged alongside the same
     * impression configs as the win path.
     */
    public void directAdNotifyLoss(AdChannelType channelType, AdFormatType adFormatType, ChannelAdConfig lossConfig, boolean isAllLoss, ChannelAdConfig maxImpConfig, ChannelAdConfig waterfallImpConfig) {
        try {
            IAdChannelType adChannelType = AdChannelTypeFactory.createAdChannelType(channelType);
            if (adChannelType != null) {
                adChannelType.notifyLoss(channelType, adFormatType, lossConfig, isAllLoss, maxImpConfig, waterfallImpConfig);
            } else {
                ReportHelper.reportException(channelType, "directAdNotifyLoss", new Exception("directAdNotifyLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            ReportHelper.reportException(channelType, "directAdNotifyLoss", e);
        }
    }
}

/*
 * Holds one campaign's parsed configuration and the templates built from it, and routes SDK events
 * and userEcpm results to those templates. The constructor parses the campaign JSON into
 * campaignConfig, then creates the userEcpm request manager with the parsed failure limit.
 * initTemplates asks the subclass factory methods for loader, banner and corridor_set templates
 * and caches them under prefixed keys. Every lifecycle call, including userEcpm results, goes to
 * every cached template through CampaignTemplateLifecycleManager, so only templates created before
 * an event receive it. Setting a corridor needs a stored userEcpm result and an ad unit that
 * initTemplates has put in template mode.
 */
package com.sollalio.ad.almax.abeach.template.base;

import android.content.Context;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 模板层基类：管理模板缓存、用户eCPM请求，并对上层提供可扩展的能力入口。
 *
 * @see UserEcpmRequestManager
 * @see CampaignTemplate
 * @see CampaignConfigData
 */
public abstract class CampaignHandlerBase implements IAESdkBaseManager {
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Filled only by parseCampaign in the constructor. When aeCampaignInfo is null it keeps its
     * defaults: maxFailureCount 3, no specs and an empty adUnits.
     */
    protected final CampaignParsedConfig campaignConfig = new CampaignParsedConfig();
    protected final AECampaignInfo aeCampaignInfo;
    protected final WAdConfig.AdType adType;

    // 当前选中的 Template
    private volatile CampaignTemplate selectedLoaderTemplate;
    /**
     * Set by initTemplates; the fields are volatile so other threads see the selection. While a
     * field is null, the getters fall back to the cache lookup.
     */
    private volatile CampaignTemplate selectedBannerTemplate;

    // 公共入参配置
    public CampaignConfigData campaignConfigData;

    private UserEcpmRequestManager userEcpmRequestManager;
    /**
     * Receives this handler so it can read templateCache through getAllCachedTemplatesSnapshot on
     * each event.
     */
    private final CampaignTemplateLifecycleManager templateLifecycleManager = new CampaignTemplateLifecycleManager(this);

    // ==================== 模板缓存 ====================

    /**
     * 模板缓存池。
     * <p>
     * 使用 ConcurrentHashMap 保证线程安全，第一个创建成功的实例会被保留，
     * 后续创建同样 key 的实例直接复用，避免重复创建和状态不一致。
     */
    private final ConcurrentHashMap<String, CampaignTemplate> templateCache = new ConcurrentHashMap<>();

    // ==================== 生命周期 ====================

    public CampaignHandlerBase(AECampaignInfo aeCampaignInfo, WAdConfig.AdType adType) {
        this.aeCampaignInfo = aeCampaignInfo;
        campaignConfigData = new CampaignConfigData();
        // Parsing runs before the request manager is built, so the manager receives the parsed
        // max_failure_count rather than the default 3.
        if (aeCampaignInfo != null) {
            parseCampaign(aeCampaignInfo);
        }
        this.adType = adType;
        // interAd → 1，rewardAd → 2，其他 → 0
        int placementType = 0;
        if (adType == WAdConfig.AdType.interAd) {
            placementType = 1;
        } else if (adType == WAdConfig.AdType.rewardAd) {
            placementType = 2;
        }
        userEcpmRequestManager = new UserEcpmRequestManager(placementType, campaignConfig.maxFailureCount);
    }

    /**
     * Returns "null" for null and "<?>" if toString throws, so callers never see an exception from
     * it.
     */
    private static String safeToString(Object o) {
        if (o == null) return "null";
        try {
            return String.valueOf(o);
        } catch (Throwable t) {
            return "<?>";
        }
    }

    /**
     * Cached templates get onBeforeGameLoad before the non-forced userEcpm request is issued. Call
     * initTemplates first, or no template is cached to receive either event.
     */
    public void beforeGameLoad(Context context) {
        templateLifecycleManager.onBeforeGameLoad(context);
        request(context, false);
    }

    public void request(Context context, boolean forceRequest) {
        if (userEcpmRequestManager == null) {
            return;
        }
        // Both outcomes are broadcast to every cached template. A failure carries a null result
        // and fromCache false; a success carries an empty error message.
        userEcpmRequestManager.request(context, forceRequest, new UserEcpmRequestManager.Callback() {
            @Override
            public void onSuccess(UserEcpmAdResult result, boolean fromCache) {
                templateLifecycleManager.onUserEcpmResult(true, result, fromCache, "");
            }

            @Override
            public void onFailure(String reason) {
                templateLifecycleManager.onUserEcpmResult(false, null, false, reason);
            }
        });
    }

    /**
     * 由整调层调用的公共方法，预创建所有模板。
     */
    public final void initTemplates() {
        // A repeat call reuses the cached loader and banner templates but asks
        // createCorridorSetTemplate again for each ad unit.
        preCreateAllTemplatesAfterParse();
    }

    /**
     * 获取当前 userEcpm 结果快照。
     * <p>
     * 对外提供快照能力，避免子类直接持有数据结构细节。
     */
    public final UserEcpmAdResult getUserEcpmResultSnapshot() {
        return userEcpmRequestManager != null ? userEcpmRequestManager.getResultSnapshot() : null;
    }

    /**
     * 获取广告类型。
     */
    public final WAdConfig.AdType getAdType() {
        return adType;
    }

    /**
     * 设置 corridor。
     * <p>
     * 前置条件：必须已经请求过 userEcpm 接口并获得 eCPM 不小于 0 的结果。
     *
     * @param placementId  广告位ID
     * @param adPriceOrder 广告顺序
     * @return true 表示成功设置，false 表示失败（未请求或未找到corridor）
     */
    public final boolean setCorridorWithCampaign(String placementId, int adPriceOrder) {
        // 检查是否已请求userEcpm
        UserEcpmAdResult userEcpmResult = userEcpmRequestManager.getResultSnapshot();
        // A result with eCPM below zero, such as -1, counts as not ready: it returns false without
        // touching campaignConfigData. An eCPM of 0 is accepted.
        if (userEcpmResult != null && userEcpmResult.getEcpm() >= 0) {
            return applyCorridorSetToCampaignData(placementId, adPriceOrder);
        }
        return false;
    }

    /**
     * 设置 corridor（可由业务子类重写），默认返回 false。
     *
     * @param placementId  广告位ID
     * @param adPriceOrder 广告顺序
     * @param ecpmAdResult userEcpm 结果
     * @return true 表示成功，false 表示失败
     */
    public boolean setCorridor(
    String placementId, int adPriceOrder, UserEcpmAdResult ecpmAdResult) {
        return false;
    }

    /**
     * 更新 corridor。
     * <p>
     * 前置条件：必须已经请求过 userEcpm 接口并获得结果。
     *
     * @param placementId  广告位ID
     * @param adPriceOrder 广告顺序
     * @return true 表示成功，false 表示失败
     */
    public final boolean updateCorridorWithCampaign(String placementId, int adPriceOrder) {
        UserEcpmAdResult userEcpmResult = userEcpmRequestManager.getResultSnapshot();
        if (userEcpmResult != null) {
            // Unlike setCorridorWithCampaign, any non-null result passes here, including a
            // negative eCPM; it then goes to updateCorridor.
            return updateCorridor(placementId, adPriceOrder, userEcpmResult);
        }
        return false;
    }

    // ==================== 抽象方法定义区 ====================

    /**
     * 更新 corridor 的实现，当前始终返回 false。
     */
    private boolean updateCorridor(String placementId, int adPriceOrder, UserEcpmAdResult ecpmAdResult) {

        return false;
    }

    private boolean applyCorridorSetToCampaignData(String placementId, int adPriceOrder) {
        // adPriceOrder is matched against the ad_real_order keys built by parseAdUnit. For
        // example, a unit whose JSON sets ad_real_order 5 is found with 5, not with its slot
        // number.
        CampaignAdUnitConfig configX = campaignConfig.getAdUnitByOrder(adPriceOrder);
        if (configX == null) {
            return false;
        }
        // corridor_set 未提供则不应用
        if (null == configX.corridorSetJson) {
            return false;
        }
        // In this class, TEMPLATE mode and corridorSetTemplate are set only by
        // preCreateAllTemplatesAfterParse, and only when createCorridorSetTemplate returns a
        // template.
        if (configX.corridorSetMode != CampaignAdUnitConfig.CorridorSetMode.TEMPLATE) {
            return false;
        }
        CampaignTemplate tmpl = configX.corridorSetTemplate;
        if (tmpl == null) {
            return false;
        }
        // A template exception is reported as false; campaignConfigData may already be partly
        // written when that happens.
        try {
            return tmpl.applyCorridorSet(placementId, adPriceOrder, campaignConfigData);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 根据 CorridorSet 配置创建 Corridor 设置器的工厂方法（由业务子类重写）。
     *
     * @param corridorSet Corridor 配置对象
     * @return 返回对应的 Corridor Setter 实例，默认返回 null
     */
    public AECorridorSetterBase createCorridorSetterByCorridorSet(AECorridorSet corridorSet) {
        return null;
    }

    /**
     * 创建 loader 模板实例的工厂方法（由业务子类重写）。
     *
     * @param templateId 模板标识
     * @return 返回对应的 Template 实例，若不支持则返回 null
     */
    public CampaignTemplate createLoaderTemplate(String templateId) {
        // Called by getOrCreateLoaderTemplate with loaderSpec.id. Returning null leaves nothing
        // cached, so the next call asks this factory again.
        return null;
    }

    public IInsertLoader getInsertLoader() {
        // Returns null when the campaign has no loader object or the loader has no id.
        if (campaignConfig == null || campaignConfig.loaderSpec == null || campaignConfig.loaderSpec.id == null) {
            return null;
        }
        // Prefers the template chosen by initTemplates; otherwise it goes through the cache and
        // creates the template on first use. createInsertLoader is invoked on every call.
        CampaignTemplate mt = selectedLoaderTemplate != null ? selectedLoaderTemplate : getOrCreateLoaderTemplate(campaignConfig.loaderSpec);
        return mt == null ? null : mt.createInsertLoader(this, campaignConfig.loaderSpec);
    }

    public IRewardLoader getRewardLoader() {
        if (campaignConfig == null || campaignConfig.loaderSpec == null || campaignConfig.loaderSpec.id == null) {
            return null;
        }
        // Same selection as getInsertLoader, but it asks the template for a reward loader.
        CampaignTemplate mt = selectedLoaderTemplate != null ? selectedLoaderTemplate : getOrCreateLoaderTemplate(campaignConfig.loaderSpec);
        return mt == null ? null : mt.createRewardLoader(this, campaignConfig.loaderSpec);
    }

    public CampaignTemplate getBannerTemplate() {
        CampaignSpec bs = campaignConfig.bannerSpec;
        if (bs == null) {
            return null;
        }
        // Unlike initTemplates, this lazy path does not require bannerSpec.logic, so a banner
        // without logic is still created here on first use.
        return selectedBannerTemplate != null ? selectedBannerTemplate : getOrCreateBannerTemplate(bs);
    }

    public CampaignSpec getBannerSpec() {
        return campaignConfig.bannerSpec;
    }

    /**
     * The copy is taken at call time; templates cached later do not appear in it.
     */
    public final List<CampaignTemplate> getAllCachedTemplatesSnapshot() {
        return new ArrayList<>(templateCache.values());
    }

    public final CampaignTemplate getOrCreateBannerTemplate(CampaignSpec spec) {
        if (spec == null || spec.id == null) {
            return null;
        }
        // The prefix keeps banner and loader templates apart, so an id used by both yields two
        // separate instances.
        final String key = "banner:" + spec.id;

        // fast path
        CampaignTemplate cached = templateCache.get(key);
        if (cached != null) {
            return cached;
        }

        // If createBannerTemplate throws, the exception is swallowed and null is returned. Nothing
        // is cached, so a later call retries.
        try {
            // 调用子类提供的工厂方法创建模板
            final CampaignTemplate created = createBannerTemplate(spec.id);

            // 防止工厂方法返回 null（可能导致问题）
            if (created == null) {
                return null;
            }

            // 原子化插入，如果已存在则使用已存在的（可能是并发创建）
            final CampaignTemplate prev = templateCache.putIfAbsent(key, created);
            // If another thread inserted first, its instance wins and the one just created is
            // dropped without applyBanner.
            final CampaignTemplate result = prev != null ? prev : created;

            // 只有当确实是新创建的实例时才调用生命周期回调
            if (prev == null) {
                safeApplyBanner(result, spec);
            }

            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Factory used by getOrCreateBannerTemplate. A null return leaves nothing cached and makes
     * callers return null.
     */
    public CampaignTemplate createBannerTemplate(String templateId) {
        return null;
    }

    /**
     * 获取或创建 loader 模板（优先复用缓存中的实例）。
     */
    public final CampaignTemplate getOrCreateLoaderTemplate(CampaignSpec spec) {
        if (spec == null || spec.id == null) {
            return null;
        }
        // Uses the same keying, factory-exception and race handling as the banner path, but no
        // setup call such as applyBanner runs on the new instance.
        final String key = "loader:" + spec.id;

        // fast path
        CampaignTemplate cached = templateCache.get(key);
        if (cached != null) {
            return cached;
        }

        try {
            // 调用子类提供的工厂方法创建模板
            final CampaignTemplate created = createLoaderTemplate(spec.id);

            // 防止工厂方法返回 null（可能导致问题）
            if (created == null) {
                return null;
            }

            // 原子化插入，如果已存在则使用已存在的（可能是并发创建）
            final CampaignTemplate prev = templateCache.putIfAbsent(key, created);
            return prev != null ? prev : created;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 生命周期回调安全包装
     */
    private void safeApplyBanner(CampaignTemplate t, CampaignSpec spec) {
        // The boolean that applyBanner returns is ignored. If applyBanner throws, the template
        // still stays in the cache.
        try {
            t.applyBanner(this, spec);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 在配置解析完成后预创建所有模板。
     * <p>
     * 预创建内容包括：
     * <ul>
     *   <li>loader 模板（根据 loader.id 创建）</li>
     *   <li>banner 模板（根据 banner.id 创建，需有 logic）</li>
     *   <li>每个 adUnitConfig 的 corridorSetTemplate（根据 corridor_set.cs_id 创建）</li>
     * </ul>
     */
    private void preCreateAllTemplatesAfterParse() {
        // ✅ 预创建 loader 模板
        try {
            // Each step has its own try block, so a failure while creating one template does not
            // stop the others.
            if (campaignConfig.loaderSpec != null && campaignConfig.loaderSpec.id != null) {
                selectedLoaderTemplate = getOrCreateLoaderTemplate(campaignConfig.loaderSpec);
            }
        } catch (Throwable ignored) {
        }

        // ✅ 预创建 banner 模板
        try {
            CampaignSpec bs = getBannerSpec();
            // Banner pre-creation also needs a logic object. Without it, selectedBannerTemplate
            // stays null and getBannerTemplate creates the template on demand.
            if (bs != null && bs.id != null && bs.logic != null) {
                selectedBannerTemplate = getOrCreateBannerTemplate(bs);
            }
        } catch (Throwable ignored) {
        }

        try {
            // Walks every parsed ad unit. A unit without corridor_set JSON has a null spec and is
            // skipped.
            for (CampaignAdUnitConfig configX : campaignConfig.adUnits.values()) {
                if (configX == null) continue;

                // ✅ 预创建 corridorSetTemplate（ALL MODE）
                if (configX.corridorSetSpec != null && configX.corridorSetSpec.id != null) {
                    CampaignTemplate csTemplate = null;
                    try {
                        // An exception or a null result leaves the unit's mode and template
                        // unchanged, so applyCorridorSet is never reached for that unit.
                        csTemplate = createCorridorSetTemplate(configX.corridorSetSpec);
                    } catch (Throwable ignored) {}
                    if (csTemplate != null) {
                        configX.corridorSetMode = CampaignAdUnitConfig.CorridorSetMode.TEMPLATE;
                        configX.corridorSetTemplate = csTemplate;
                        // The cache entry is what makes this template receive lifecycle
                        // broadcasts. When two units share a cs_id, only the first unit's instance
                        // is cached and gets those events.
                        templateCache.putIfAbsent("cs:" + configX.corridorSetSpec.id, csTemplate);
                    }
                }
                if (configX.corridorUpdateSpec != null && configX.corridorUpdateSpec.id != null) {
                    // Any unit with a corridor_update id has its mode set to NONE;
                    // createCorridorUpdateTemplate is not called here.
                    configX.corridorUpdateMode = CampaignAdUnitConfig.CorridorUpdateMode.NONE;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * This and the following SDK callbacks are passed unchanged to every cached template.
     */
    @Override
    public void loadStart(String adUnitId) {
        templateLifecycleManager.onLoadStart(adUnitId);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        templateLifecycleManager.onAdLoaded(ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error, int retryAttempt) {
        templateLifecycleManager.onAdLoadFailed(adUnitId, error, retryAttempt);
    }

    @Override
    public void onReload(int retryAttempt) {
        templateLifecycleManager.onReload(retryAttempt);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        templateLifecycleManager.onAdRevenuePaid(ad);
    }

    // ==================== 创建其他模板（由业务子类重写）====================

    /**
     * 创建 CorridorUpdate 模板的默认实现（可由业务子类重写）。
     *
     * @param spec corridor_update 规格
     * @return 默认返回 null
     */
    public CampaignTemplate createCorridorUpdateTemplate(CorridorUpdateSpec spec) {
        return null;
    }

    /**
     * 创建 corridor_set 模板。
     * <p>
     * 默认实现返回 null，业务子类可以重写此方法来提供自定义的模板创建逻辑。
     *
     * @param spec corridor_set 规格
     * @return 返回 null（默认实现）
     */
    public CampaignTemplate createCorridorSetTemplate(CorridorSetSpec spec) {
        // corridor_set 模板通常由业务子类自定义创建
        return null;
    }

    // ==================== 运行时配置获取方法 ====================

    /**
     * 获取最后一次展示时的 eCPM。
     * <p>
     * 会根据当前的 adwaynum 读取对应的值。
     *
     * @return 最后展示的 eCPM 值，adType 不支持则返回 0.0
     */
    public final double getLastShowEcpmSince() {
        // adwaynum is turned into a string key, so the value returned depends on the current
        // adwaynum. Other ad types get 0.0.
        if (adType == WAdConfig.AdType.interAd) {
            String adwaynum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
            return VSPUtils.getInterLastShowEcpmSince(adwaynum);
        } else if (adType == WAdConfig.AdType.rewardAd) {
            String adwaynum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
            return VSPUtils.getRewardLastShowEcpmSince(adwaynum);
        }
        return 0.0;
    }

    /**
     * 获取最后一次加载时的 eCPM。
     * <p>
     * 根据 adType 返回插屏或激励视频的加载 eCPM。
     *
     * @return 最后加载的 eCPM 值，adType 不支持则返回 0.0
     */
    public final double getLastLoadEcpmSince() {
        // Unlike the show value, this read is not keyed by adwaynum.
        if (adType == WAdConfig.AdType.interAd) {
            return VSPUtils.getInstance().getInterLoadEcpm();
        } else if (adType == WAdConfig.AdType.rewardAd) {
            return VSPUtils.getInstance().getRewardLoadEcpm();
        }
        return 0.0;
    }

    // ==================== 配置解析方法 ====================

    /**
     * 解析根级别的 logic 配置。
     * <p>
     * 解析 max_failure_count 以及 loader/banner 规格。
     *
     * @param rootLevelJson 根级别 JSON 对象
     */
    private void parseCampaignLogic(JSONObject rootLevelJson) {
        if (rootLevelJson == null) {
            return;
        }
        // max_failure_count
        int maxFailureCount = rootLevelJson.optInt("max_failure_count", 3);
        // optInt gives 3 when the key is missing or not numeric, and zero or negative values also
        // fall back to 3. For example, -2 becomes 3 and 5 stays 5.
        campaignConfig.maxFailureCount = maxFailureCount > 0 ? maxFailureCount : 3;

        JSONObject loader = rootLevelJson.optJSONObject("loader");
        // A missing loader or banner object gives a null spec, which the getters and initTemplates
        // treat as having no template.
        campaignConfig.loaderSpec = CampaignSpec.from(loader, "id", "logic");
        JSONObject banner = rootLevelJson.optJSONObject("banner");
        campaignConfig.bannerSpec = CampaignSpec.from(banner, "id", "logic");
    }

    /**
     * 解析所有配置（从aeCampaignInfo）。
     * 将各个 JSON 字段解析到本地缓存变量，为运行时使用做准备。
     * 此方法会解析logic、adUnit1、adUnit2、adUnit3配置。
     */
    private void parseCampaign(AECampaignInfo aeCampaignInfo) {
        // Units are parsed in slot order 1, 2, 3. When two units resolve to the same
        // ad_real_order, the later slot replaces the earlier one in adUnits.
        parseCampaignLogic(aeCampaignInfo.getRootJson());
        parseAdUnit(1,aeCampaignInfo.getAdUnit1Json());
        parseAdUnit(2,aeCampaignInfo.getAdUnit2Json());
        parseAdUnit(3,aeCampaignInfo.getAdUnit3Json());
    }

    /**
     * 解析 adUnit 配置。
     * <p>
     * 广告顺序取 ad_real_order，缺省或不大于 0 时等于 adUnitOrder；
     * 配置以该顺序为 key 存入 adUnits。
     */
    private void parseAdUnit(int adUnitOrder, JSONObject adUnitJson) {
        // 解析 ad_real_order（默认等于 adUnitOrder）
        int adOrder = adUnitOrder;
        if (null != adUnitJson) {
            // For example, slot 2 with ad_real_order 5 is stored under 5. With 0, with -1, or with
            // no field, it stays at 2.
            adOrder = adUnitJson.optInt("ad_real_order", adUnitOrder);
            if (adOrder <= 0) {
                adOrder = adUnitOrder;
            }
        }

        // 创建配置对象
        CampaignAdUnitConfig configX = new CampaignAdUnitConfig(adUnitOrder, adOrder);

        // 提取所有相关 JSON
        // 处理 corridorSet（corridor_set）
        if (null != adUnitJson) {
            configX.corridorSetJson = adUnitJson.optJSONObject("corridor_set");
            // fromJson returns null for a missing corridor_set, and
            // preCreateAllTemplatesAfterParse relies on that to skip the unit.
            configX.corridorSetSpec = CorridorSetSpec.fromJson(configX.corridorSetJson);
            // 处理 corridorUpdate（corridor_update）
            configX.corridorUpdateJson = adUnitJson.optJSONObject("corridor_update");
            configX.corridorUpdateSpec = CorridorUpdateSpec.fromJson(configX.corridorUpdateJson);
        }
        // A null adUnitJson still stores a config under the slot number, with no corridor JSON and
        // no specs.
        campaignConfig.adUnits.put(adOrder, configX);
    }
}

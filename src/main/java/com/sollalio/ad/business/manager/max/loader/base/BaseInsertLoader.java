/*
 * Base class for interstitial loaders. load records the activity and listener, then queues the
 * subclass's loadInsert on the shared thread pool. run() invokes loadInsert with the most recently
 * recorded pair, which lets the loader itself be posted as a task. Helpers preload one
 * interstitial with a listener that ignores results, and decide whether an error message should be
 * ignored under a LoaderConstants type.
 */
package com.sollalio.ad.business.manager.max.loader.base;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.template.base.IInsertLoader;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.ThreadPoolUtils;

/**
 * 插屏基础Loader,
 *
 */
public abstract class BaseInsertLoader implements IInsertLoader, Runnable {

  private Activity activity;
  private PluInterstitialAdLoadListener interstitialAdLoadListener;



  @Override
  public void load(Activity activity, PluInterstitialAdLoadListener listener) {
    // These fields keep only the latest pair, and only run() reads them.
    this.activity = activity;
    this.interstitialAdLoadListener = listener;

    // Each queued task keeps the activity and listener passed to its own load call.
    final Activity loadActivity = activity;
    final PluInterstitialAdLoadListener loadListener = listener;
    ThreadPoolUtils.getInstance().executor(new Runnable() {
      @Override
      public void run() {
        loadInsert(loadActivity, loadListener);
      }
    });
  }

  @Override
  public void run() {
    // Passes nulls if load has never been called.
    loadInsert(activity, interstitialAdLoadListener);
  }

  public abstract void loadInsert(Activity activity, PluInterstitialAdLoadListener listener);

  /**
   * 预加载一个插屏广告
   *
   * @param act 当前 Activity
   */
  public void loadInterOne(Activity act) {
    // Both outcomes are dropped, so callers learn nothing about this preload.
    FiAdManager.interstitial.loadone(act, new PluInterstitialAdLoadListener() {
      @Override
      public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
      }

      @Override
      public void onInterstitialLoadFail(String adUnitId, String error) {
      }
    });
  }


  /**
   * 是否忽略错误
   *
   * @param type 忽略类型，见 LoaderConstants
   * @param errorMsg 错误信息
   * @return 需要忽略时返回 true
   */
  public boolean shouldIgnoreError(byte type, String errorMsg) {
    // TYPE_DEFAULT never matches either branch, so it ignores no error. Each other type delegates
    // to its own BusinessHelper message test.
    return (type == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(errorMsg)
        || (type == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(errorMsg)));
  }
}

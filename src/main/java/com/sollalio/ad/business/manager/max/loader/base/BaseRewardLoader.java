package com.sollalio.ad.business.manager.max.loader.base;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.template.base.IRewardLoader;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.ThreadPoolUtils;

/**
 * 激励视频广告基础Loader,
 *
 */
public abstract class BaseRewardLoader implements IRewardLoader, Runnable {

  private Activity activity;
  private EpiRewardAdLoadListener rewardAdLoadListener;


  @Override
  public void load(Activity activity, EpiRewardAdLoadListener rewardAdLoadListener) {
    this.activity = activity;
    this.rewardAdLoadListener = rewardAdLoadListener;
    // Both arguments are stored in fields, and each queued task keeps its own copies for the pool
    // thread, so a later load call does not change an earlier pending one.
    final Activity act = activity;
    final EpiRewardAdLoadListener listener = rewardAdLoadListener;
    ThreadPoolUtils.getInstance().executor(new Runnable() {
      @Override
      public void run() {
        loadReward(act, listener);
      }
    });
  }

  @Override
  public void run() {
    loadReward(activity,  rewardAdLoadListener);
  }

  public abstract void loadReward(Activity activity, EpiRewardAdLoadListener listener);

  /**
   * 开始加载第二层激励视频广告
   */
  public void loadRewardTwo(Activity act) {
    // Call this only after load, because a failure is passed on to the listener that load stored.
    // Success is ignored.
    FiAdManager.reward.loadtwo(act, new EpiRewardAdLoadListener() {
      @Override
      public void onRewardLoadSuccess(WAdConfig wAdConfig) {
      }

      @Override
      public void onRewardLoadFile(String adUnitId, String error) {
        rewardAdLoadListener.onRewardLoadFile(adUnitId, error);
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
    // && binds before ||, so each type is paired only with its own matcher. TYPE_DEFAULT never
    // ignores an error.
    return (type == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(errorMsg)
        || (type == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(errorMsg)));
  }
}

/*
 * Wraps a Runnable for deferred scheduling; running it does nothing when the wrapped task is null.
 */
package com.sollalio.ad.business.manager.max.loader.base;

/**
 * @description Ad Load Delay Task
 */
public class AdLoadDelayTask implements Runnable {
  public Runnable mTask;

  public AdLoadDelayTask(Runnable task) {
    mTask = task;
  }

  @Override
  public void run() {
    if (mTask != null) {
      mTask.run();
    }
  }
}

/*
 * Forwards Aria download callbacks to a LockActivity: setListener stores the activity, then
 * task-running and task-complete events call its onDownloadRunning and onDownloadComplete, so
 * setListener must come first.
 */
package com.melsaria.yuanchong.lockview;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria generate the class Proxy
 */

public final class LockActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  private LockActivity obj;

  @Override public void onTaskComplete(DownloadTask task) {
    obj.onDownloadComplete(task);
  }

  @Override public void setListener(Object obj) {
    this.obj=(LockActivity)obj;
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.onDownloadRunning(task);
  }
}

package cn.brilelix.statecouncil.ui.activity.interaction;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Task that runs the parent submit directly on the executor thread. Throwables go to the default
 * handler.
 */
class SubMsgActvity_$10
    extends BackgroundExecutor.Task
{

  final SubMsgActvity_ activity;

  SubMsgActvity_$10(SubMsgActvity_ activity, String id, long delay, String tag) {
    super(id, delay, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      SubMsgActvity_.callSuperSubmitMsgToServer(activity);
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

package cn.brilelix.statecouncil.ui.activity.interaction;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Task that runs verify on the executor thread. Any Throwable goes to the default
 * uncaught-exception handler.
 */
class SubMsgActvity_$13
    extends BackgroundExecutor.Task
{

  final SubMsgActvity_ activity;

  SubMsgActvity_$13(SubMsgActvity_ activity, String id, long delay, String tag) {
    super(id, delay, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      activity.verify();
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

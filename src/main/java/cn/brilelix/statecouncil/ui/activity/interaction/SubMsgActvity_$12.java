package cn.brilelix.statecouncil.ui.activity.interaction;

import org.androidannotations.api.BackgroundExecutor;

class SubMsgActvity_$12
    extends BackgroundExecutor.Task
{

  final SubMsgActvity_ activity;
  /**
   * The phone value is fixed when the task is built, so later edits do not change what is sent.
   */
  final String phone;

  SubMsgActvity_$12(SubMsgActvity_ activity, String id, long delay, String tag, String phone) {
    super(id, delay, tag);
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void execute() {
    try {
      activity.sendMsg(phone);
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

/*
 * Extends SubMsgActvity to read launch extras into its fields, bind its views once the layout is
 * set, and move some of its methods onto the main thread or a background executor. In onCreate,
 * the activity's own notifier is made current while init_ registers the activity as a view
 * listener and copies extras. The notifier is then restored, and the layout is set. Each
 * setContentView override fires the notifier, so onViewChanged looks up the views, attaches
 * listeners and calls setViews. IntentBuilder_ builds the launching intent with the same extra
 * keys that injectExtras_ reads.
 */
package cn.brilelix.statecouncil.ui.activity.interaction;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.MsgClassCodeType;
import cn.brilelix.statecouncil.data.model.MsgGovernmentUnit;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubMsgActvity_
  extends SubMsgActvity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in init_; the setContentView overloads fire it so views are
   * re-bound after each content change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * These keys must match the literal strings read in injectExtras_, or values put by
   * IntentBuilder_ would never reach the fields.
   */
  public static final String INDICATOR_ID_EXTRA = "_indicatorId";
  public static final String IS_LOCAL_EXTRA = "_isLocal";
  public static final String NAME_EXTRA = "_name";

  // Runs the parent submit directly, without handing it to the background executor again.
  static void callSuperSubmitMsgToServer(SubMsgActvity_ activity) {
    activity.superSubmitMsgToServer();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier current means registerOnViewChangedListener in init_ adds the activity
    // to it; the previous notifier is restored afterwards so later registrations go back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the parent's onCreate already sees the extras in its fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier swap, but the listener is already held by onViewChangedNotifier_, so
    // this call still reaches onViewChanged.
    setContentView(R.layout.activity_submsg);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three overloads notify, so views are re-bound whichever form of setContentView is used.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }


  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for launching, for example intent(ctx)._name("a")._indicatorId(3) then
   * startForResult(requestCode) as implemented below.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks the id; the null checks below then skip
    // attaching that listener.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    ly = ((LinearLayout) hasViews.internalFindViewById(R.id.ly));
    memberLy = ((LinearLayout) hasViews.internalFindViewById(R.id.memberLy));
    unitly = ((LinearLayout) hasViews.internalFindViewById(R.id.unitly));
    typely = ((LinearLayout) hasViews.internalFindViewById(R.id.typely));
    unit = ((Spinner) hasViews.internalFindViewById(R.id.unit));
    type = ((Spinner) hasViews.internalFindViewById(R.id.type));
    isPublic = ((CheckBox) hasViews.internalFindViewById(R.id.isPublic));
    name = ((EditText) hasViews.internalFindViewById(R.id.name));
    phone = ((EditText) hasViews.internalFindViewById(R.id.phone));
    title = ((EditText) hasViews.internalFindViewById(R.id.title));
    content = ((EditText) hasViews.internalFindViewById(R.id.content));
    unitLabel = ((TextView) hasViews.internalFindViewById(R.id.unitLabel));
    submit = ((Button) hasViews.internalFindViewById(R.id.submit));
    if (submit != null) {
      submit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          submit();
        }
      });
    }
    if (isPublic != null) {
      isPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          isPublic(isChecked);
        }
      });
    }
    if (unit != null) {
      unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
          // With nothing selected the parent gets false and a null item instead of a stale
          // selection.
          unit(false, null);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // The cast requires the spinner's adapter to hold MsgGovernmentUnit items, or a
          // ClassCastException is thrown on selection.
          unit(true, ((MsgGovernmentUnit) parent.getAdapter().getItem(position)));
        }
      });
    }
    if (type != null) {
      type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
          type(false, null);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          type(true, ((MsgClassCodeType) parent.getAdapter().getItem(position)));
        }
      });
    }
    // Called last so every field and listener is in place when the parent sets up its views.
    setViews();
  }

  private void injectExtras_() {
    // A missing bundle or a missing key leaves the field unchanged, so a field keeps its default
    // or earlier value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("_name")) {
        _name = extras_.getString("_name");
      }
      if (extras_.containsKey("_indicatorId")) {
        _indicatorId = extras_.getInt("_indicatorId");
      }
      if (extras_.containsKey("_isLocal")) {
        _isLocal = extras_.getBoolean("_isLocal");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent overwrites only the fields whose keys it carries; absent keys keep their
    // earlier values.
    injectExtras_();
  }

  @Override
  void refreshView() {
    // Passes the parent body to the main-thread executor with no delay, so callers on background
    // threads, such as the submit and config loaders, can still update views.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SubMsgActvity_.super.refreshView();
      }
    }, 0L);
  }

  @Override
  protected void subError() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SubMsgActvity_.super.subError();
      }
    }, 0L);
  }

  @Override
  void handleRes(final String res) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SubMsgActvity_.super.handleRes(res);
      }
    }, 0L);
  }

  @Override
  void loadMsgBoardConfig() {
    // Runs the parent loader on a background thread; any Throwable goes to the default uncaught
    // handler rather than being dropped silently.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          SubMsgActvity_.super.loadMsgBoardConfig();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Calls to submitMsgToServer return at once, and the parent body then runs on the executor with
   * an empty id and tag.
   */
  @Override
  void submitMsgToServer() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          SubMsgActvity_.super.submitMsgToServer();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds the launching intent; the fragment fields decide which component receives the result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SubMsgActvity_.IntentBuilder_>
  {

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, SubMsgActvity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context; the fragment is kept so startForResult can
      // deliver the result back to it.
      super(fragment.getActivity(), SubMsgActvity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SubMsgActvity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Precedence: support fragment, then framework fragment, then an Activity context. Any other
      // context falls back to startActivity with no request code, so no result comes back.
      if (fragmentSupport_!= null) {
        // This branch does not pass lastOptions, unlike the other branches.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public SubMsgActvity_.IntentBuilder_ _name(String _name) {
      // The value is stored under NAME_EXTRA and copied into _name by injectExtras_ when the
      // activity starts.
      return super.extra(NAME_EXTRA, _name);
    }

    public SubMsgActvity_.IntentBuilder_ _indicatorId(int _indicatorId) {
      return super.extra(INDICATOR_ID_EXTRA, _indicatorId);
    }

    public SubMsgActvity_.IntentBuilder_ _isLocal(boolean _isLocal) {
      return super.extra(IS_LOCAL_EXTRA, _isLocal);
    }

  }

  /**
   * Reaches the parent body directly, bypassing the override above, which would queue the work on
   * the executor again.
   */
  private void superSubmitMsgToServer() {
    super.submitMsgToServer();
  }

  /**
   * An executor task that runs the parent submit body through callSuperSubmitMsgToServer on the
   * executor thread, handing errors to the default uncaught handler.
   */
  static class SubmitTask
      extends BackgroundExecutor.Task
  {

    final SubMsgActvity_ activity;

    SubmitTask(SubMsgActvity_ activity, String id, long delay, String tag) {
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

  static class SendCodeTask
      extends BackgroundExecutor.Task
  {

    final SubMsgActvity_ activity;
    /**
     * The number is fixed when the task is built and passed unchanged to sendMsg when it runs.
     */
    final String phone;

    SendCodeTask(SubMsgActvity_ activity, String id, long delay, String tag, String phone) {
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

  static class VerifyTask
      extends BackgroundExecutor.Task
  {

    /**
     * The task holds the activity strongly until execute finishes.
     */
    final SubMsgActvity_ activity;

    VerifyTask(SubMsgActvity_ activity, String id, long delay, String tag) {
      super(id, delay, tag);
      this.activity = activity;
    }

    @Override
    public void execute() {
      try {
        // Runs the activity's verify on the executor thread, so it must not touch views directly.
        activity.verify();
      } catch (Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
      }
    }

  }

}

/*
 * Non-cancelable dialog that presents a newer version from its UpdateBean argument and lets the
 * user skip it or download it. Cancel dismisses the dialog and then reports to the UpdateListener,
 * which the host sets with setUpdateListener and may leave null. Update disables its own button
 * and starts DownLoadHelper writing update.apk into the app's external files directory. Only the
 * error callback turns the button back on, so a download in progress cannot be started twice.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.DownLoadHelper;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_update)
public class UpdateFragment extends DialogFragment {

    public final static String TAG = UpdateFragment.class.getName();

    @FragmentArg
    UpdateBean updateBean;

    @ViewById
    TextView version;

    @ViewById
    TextView description;

    @ViewById
    Button update;

    /**
     * Optional; cancel checks it for null before calling it.
     */
    private UpdateListener mUpdateListener;

    @AfterViews
    void setViews() {
        // only the buttons close it, so the splash always goes on
        setCancelable(false);
        version.setText("发现新版本：" + updateBean.getVersion());
        description.setText(updateBean.getDescription());
    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    @Click(R.id.cancel)
    void cancel(View v) {
        dismiss();
        if (mUpdateListener != null) {
            mUpdateListener.onCancelUpdateListener();
        }
    }

    @Click(R.id.update)
    void update(View v) {
        final Activity activity = getActivity();
        // Disabled before the download starts, so further taps do nothing while it runs.
        update.setEnabled(false);
        String savePath = activity.getExternalFilesDir(null) + "/update.apk";
        new DownLoadHelper(new DownLoadHelper.ErrorCallBack() {
            @Override
            public void onErrorCallBack() {
                // Posting to the activity's UI thread lets the button and toast be touched
                // whichever thread DownLoadHelper reports from.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update.setEnabled(true);
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).downFile(savePath, new WeakReference<Context>(activity), updateBean.getUrl());
    }

    public interface UpdateListener {
        void onCancelUpdateListener();
    }
}

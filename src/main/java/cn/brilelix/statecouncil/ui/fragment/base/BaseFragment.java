/*
 * Helpers shared by the app's fragments for starting activities, guarding against double taps,
 * showing toasts from any thread and changing the back stack. The guard's timestamp is static, so
 * a tap in one fragment also blocks a quick second tap in any other fragment.
 */
package cn.brilelix.statecouncil.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;

import java.util.Map;

public class BaseFragment extends Fragment {

    private static final long CLICK_INTERVAL = 800;
    private static long sLastClickTime;

    public void openActivity(Class<?> clazz, Activity activity) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public void openActivity(Class<?> clazz, Activity activity, String key, int value) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }

    /**
     * The activity must be a BaseActivity; the extras map goes to its openActivity.
     */
    public void openActivity(Class<?> clazz, Activity activity, Map<String, Object> extras) {
        ((BaseActivity) activity).openActivity(clazz, extras);
    }

    /**
     * True when the last tap was less than CLICK_INTERVAL ago, so a quick second tap opens
     * nothing.
     */
    public boolean hasClick(Activity activity) {
        long now = System.currentTimeMillis();
        boolean hasClick = now - sLastClickTime < CLICK_INTERVAL;
        // The time is stored even when the tap counts as quick, so taps at t, t+500 and t+1200 ms
        // give false, true, true, because each gap is under 800.
        sLastClickTime = now;
        return hasClick;
    }

    public void showToastInUI(final Activity activity, final String text) {
        // A null activity, as when the fragment is detached, drops the toast.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void popBackStack(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
    }

    /**
     * add keeps the fragment below in place, and the tag names both the fragment and its
     * back-stack entry, which popBackStack removes.
     */
    public void showFragmentCanBackStack(int containerId, Activity activity, Fragment fragment, String tag) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag).addToBackStack(tag).commit();
    }
}

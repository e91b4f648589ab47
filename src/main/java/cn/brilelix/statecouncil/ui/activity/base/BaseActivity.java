/*
 * The shared base for screens. It tracks whether the activity is destroyed and lets a web page
 * take back presses first. It also opens activities with extras, replaces fragments and wires a
 * toolbar's up button to back. It owns at most one progress dialog, which is dismissed before a
 * new one opens, on each toast and on destroy.
 */
package cn.brilelix.statecouncil.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    /**
     * Becomes true in onDestroy, so late callbacks can check it before touching views.
     */
    protected boolean isDestroy;

    /**
     * Set by a web page so that back first goes back in its history.
     */
    public WebBackListener mWebBackListener;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A listener that returns true has handled back itself, and the activity stays. False, or
        // no listener, falls through to the normal back.
        if (mWebBackListener != null && mWebBackListener.onWebBackListener()) {
            return;
        }
        super.onBackPressed();
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void openActivity(Class<?> clazz, Map<String, Object> extras) {
        Intent intent = new Intent(this, clazz);
        // Only String, Integer and Long values become extras; any other type, and null, is skipped
        // without error. For example, 3 goes in as an Integer and 3L as a Long, so the receiver
        // must read the matching type.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                intent.putExtra(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            }
        }
        startActivity(intent);
    }

    public void showFragment(int containerId, Fragment fragment, String tag) {
        // replace first removes any fragment already in the container. commit runs later, not at
        // once, and throws if called after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public void setToolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through onBackPressed, so a web page's back listener gets it
                // first as well.
                onBackPressed();
            }
        });
    }

    public void setToolBar(Toolbar toolbar, int titleRes) {
        toolbar.setTitle(titleRes);
        setToolBar(toolbar);
    }

    public void showProgressDialog(int titleRes, int messageRes) {
        // Closes any dialog still showing, so only one exists and none is lost when the field is
        // overwritten.
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, getString(titleRes), getString(messageRes), true, true);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void showToastInUI(final int resId) {
        showToastInUI(getString(resId));
    }

    public void showToastInUI(final String text) {
        // Posts to the UI thread, so background callbacks may call it. It also dismisses the
        // progress dialog, so a toast ends any wait shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface WebBackListener {
        boolean onWebBackListener();
    }
}

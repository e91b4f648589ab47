/*
 * Settings screen: once views are ready it shows the stored font size, picture setting, app
 * version, cache size and theme, and it saves each change as soon as the user makes it. The update
 * check reads the server's version file on a background thread. It passes the reply to the UI
 * thread, which either reports that the app is current or opens the update dialog. Theme radio
 * changes go through a listener that switches the theme only when the chosen number differs from
 * the stored one.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.VersionCodeHelper;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment_;
import cn.brilelix.statecouncil.util.DataCleanManager;
import cn.brilelix.statecouncil.util.FontSize;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.Prefs_;

import com.google.gson.Gson;
import com.sunhua.administrator.switchtheme.ThemeHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textSizeLevel;
    @ViewById
    TextView cacheSize;
    @ViewById
    TextView versNum;

    @ViewById
    RadioGroup themeSwitch;

    @ViewById
    RadioButton themeRed;

    @ViewById
    RadioButton themeGreen;

    @ViewById
    RadioButton themeBlue;


    @Pref
    Prefs_ myPrefs;

    @ViewById
    ToggleButton imgToggle;

    @AfterViews
    void setViews() {
        setToolBar(toolbar, R.string.setting);

        // The font size preference holds a FontSize ordinal, so it must stay within the enum's
        // range for the array lookup below.
        int i = myPrefs.fontSize().get();
        textSizeLevel.setText(FontSize.values()[i].toString());
        // The toggle is inverted: checked means pictures are hidden.
        imgToggle.setChecked(!myPrefs.showPicture().get());

        versNum.setText(VersionCodeHelper.getInstance().getCurrentVersionName(this));
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));

        // theme ids: 1 = red, 2 = green, 3 = blue
        switch (ThemeHelper.getTheme(this)) {
            case 1:
                themeRed.setChecked(true);
                break;
            case 2:
                themeGreen.setChecked(true);
                break;
            case 3:
                themeBlue.setChecked(true);
                break;
        }

        // The listener is attached only after the saved theme's button is checked, so restoring
        // the selection does not trigger a theme switch.
        themeSwitch.setOnCheckedChangeListener(new MyCheckedChangeListener());

    }

    @Click
    void cleanCache(View view) {
        DataCleanManager.cleanInternalCache(this);
        // The cache is measured again after cleaning, so the label shows what remains.
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
    }

    @Click
    void textSize(View view) {
        // Reads the stored ordinal, steps to the next size and stores that size's ordinal; the
        // label is set from the same value that was saved.
        FontSize fontSize = FontSize.values()[myPrefs.fontSize().get()];
        FontSize next = fontSize.next();
        myPrefs.edit().fontSize().put(next.ordinal()).apply();
        textSizeLevel.setText(next.toString());
    }

    @Click
    void versUpdate(View view) {
        // The dialog opened here is dismissed in parseData once a reply arrives.
        showProgressDialog(R.string.please_wait, R.string.check_update);
        checkUpdate();
    }

    /**
     * Runs off the UI thread because it performs a blocking network read; an empty or null reply
     * counts as a failed check.
     */
    @Background
    void checkUpdate() {

        String servData = NetHelper.getNoField("https://www.city-portal.example/apk/version.txt", App.mRetrofit);

        if (TextUtils.isEmpty(servData)) {
            Loger.d("servData is null");
            showToastInUI(R.string.check_version_error);
        } else {
            parseData(servData);
        }
    }

    @UiThread
    void parseData(String servData) {
        dismissProgressDialog();
        try {
            Gson gson = new Gson();
            UpdateBean bean = gson.fromJson(servData, UpdateBean.class);
            // Compares the installed version code with the server version parsed as an integer.
            // With code 12, a server version of "12" shows the up-to-date toast and "13" opens the
            // dialog. A non-numeric version throws and ends in the error toast below.
            if (VersionCodeHelper.getInstance().getCurrentVersionCode(this) >= Integer.parseInt(bean.getVersion()))
                showToastInUI(R.string.is_new_version);
            else {
                // Skips the dialog once the activity is flagged destroyed, so no fragment is shown
                // on a destroyed activity.
                if (!isDestroy) {
                    UpdateFragment fragment = new UpdateFragment_();
                    Bundle bundle = new Bundle();
                    // The update dialog reads the parsed bean from its arguments under this key.
                    bundle.putParcelable("updateBean", bean);
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), UpdateFragment.TAG);
                }
            }
        } catch (Exception e) {
            Loger.e("open UpdateFragment failed--->> " + e);
            showToastInUI(R.string.check_version_error);
        }
    }

    /**
     * Bound by name to imgToggle; it stores the inverse of the checked state, matching the
     * inverted display set in setViews.
     */
    @CheckedChange
    public void imgToggle(CompoundButton button, boolean value) {
        if (value) {
            myPrefs.edit().showPicture().put(false).apply();
        } else {
            myPrefs.edit().showPicture().put(true).apply();
        }
    }

    class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Maps each radio id to the theme number used by ThemeHelper; any other id is ignored.
            switch (checkedId) {
                case R.id.themeRed:
                    chengeTheme(1);
                    break;
                case R.id.themeBlue:
                    chengeTheme(3);
                    break;
                case R.id.themeGreen:
                    chengeTheme(2);
                    break;
            }
        }
    }

    /**
     * Saves and applies the theme only when it differs from the current one, so reselecting the
     * active theme does nothing.
     */
    private void chengeTheme(int theme) {
        if (ThemeHelper.getTheme(this) != theme) {
            ThemeHelper.setTheme(this, theme);
            switchTheme();
        }
    }
}

/*
 * The about screen. After the views are bound, it sets up the toolbar with a back button and
 * writes the installed version name after the label 版本. If the package info is missing, the
 * helper's fallback name is shown.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.libs.update.VersionCodeHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView version;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);
        version.setText("版本 " + VersionCodeHelper.getInstance().getCurrentVersionName(this));
    }
}

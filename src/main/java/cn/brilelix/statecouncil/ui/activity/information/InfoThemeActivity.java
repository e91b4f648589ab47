/*
 * Shows the theme list: InfoListFragment, built with the theme endpoint and the THEME kind, placed
 * in the container under a toolbar titled for themes.
 */
package cn.brilelix.statecouncil.ui.activity.information;

import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.information.InfoListFragment;
import cn.brilelix.statecouncil.ui.fragment.information.InfoListFragment_;

import com.brilelix.sun.appconfigure.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主题分类: the themes; a row opens the search by _classIds.
 */
@EActivity(R.layout.activity_container)
public class InfoThemeActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("主题分类");
        setToolBar(toolbar);
        // Only the url and the kind separate this from the institution screen. Both screens add
        // the fragment under InfoListFragment.TAG through showFragment.
        showFragment(R.id.container, InfoListFragment_.builder().url(Constants.getInfoTheme).kind(InfoListFragment.THEME).build(), InfoListFragment.TAG);
    }
}

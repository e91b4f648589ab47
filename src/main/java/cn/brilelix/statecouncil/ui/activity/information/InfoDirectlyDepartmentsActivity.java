/*
 * Titles the toolbar, adds a back button and places an InfoListFragment of kind DEPARTMENT in the
 * container, over the department-list url used as is.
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
 * 直属部门: the departments; a row opens the search by organ.
 */
@EActivity(R.layout.activity_container)
public class InfoDirectlyDepartmentsActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("直属部门");
        setToolBar(toolbar);
        // This runs on every creation, including after a theme switch recreates the screen. Each
        // time it replaces what the container holds with a fresh list.
        showFragment(R.id.container, InfoListFragment_.builder().url(Constants.getInfoDirectlyDepartment).kind(InfoListFragment.DEPARTMENT).build(), InfoListFragment.TAG);
    }
}

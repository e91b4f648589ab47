/*
 * Titles the toolbar, adds a back button and shows an InfoListFragment of kind CATALOG. Its url is
 * the catalog address with Constants.organId appended.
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
 * 公开目录: the catalog; a row opens the search by _catId.
 */
@EActivity(R.layout.activity_container)
public class InfoCollocationActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("公开目录");
        setToolBar(toolbar);
        // The two parts are joined by plain concatenation with no separator added, so the base
        // constant must end exactly where the id belongs.
        showFragment(R.id.container, InfoListFragment_.builder().url(Constants.getInfoCollocation + Constants.organId).kind(InfoListFragment.CATALOG).build(), InfoListFragment.TAG);
    }
}

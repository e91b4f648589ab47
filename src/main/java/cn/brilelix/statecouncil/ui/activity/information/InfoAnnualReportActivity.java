/*
 * Titles the toolbar, adds a back button and fills the container with an InfoListFragment. The
 * fragment gets the annual-report url and the ANNUAL_REPORT kind, which selects how it handles its
 * rows.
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
 * 年度报告: the annual reports, paged; a row opens its page.
 */
@EActivity(R.layout.activity_container)
public class InfoAnnualReportActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("年度报告");
        setToolBar(toolbar);
        // The url is used as is, while the catalog screen appends the organ id.
        showFragment(R.id.container, InfoListFragment_.builder().url(Constants.getInfoAnnualReport).kind(InfoListFragment.ANNUAL_REPORT).build(), InfoListFragment.TAG);
    }
}

/*
 * Shows the paged institution list: one InfoListFragment, pointed at the system endpoint with the
 * SYSTEM kind, placed in the container under a titled toolbar.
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
 * 公开制度: the institutions, paged; a row opens its page.
 */
@EActivity(R.layout.activity_container)
public class InfoSystemCZActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("公开制度");
        setToolBar(toolbar);
        // The theme screen calls the same builder with THEME and the theme endpoint. Only the url
        // and the kind separate the two screens.
        showFragment(R.id.container, InfoListFragment_.builder().url(Constants.getInfoSystem).kind(InfoListFragment.SYSTEM).build(), InfoListFragment.TAG);
    }
}

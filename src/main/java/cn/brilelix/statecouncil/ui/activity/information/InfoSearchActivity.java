/*
 * Shows the search results fragment under a toolbar, and passes on the organ name and id, the
 * theme class ids and the catalog id it got as extras through the fragment's argument bundle.
 */
package cn.brilelix.statecouncil.ui.activity.information;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.information.InfoSearchFragment;
import cn.brilelix.statecouncil.ui.fragment.information.InfoSearchFragment_;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 信息检索: the search results, narrowed by the organ, theme or catalog given in the extras.
 */
@EActivity(R.layout.activity_container)
public class InfoSearchActivity extends BaseThemeActivity {

    /**
     * The organ extras use the fragment's own key constants, and the bundle reuses the same
     * constants, so the fragment reads the values back under the same names.
     */
    @Extra(InformationFragment.ORGAN_NAME)
    String _organName;
    @Extra(InformationFragment.ORGAN_ID)
    long _organId;
    /**
     * With no key given, each extra's key is its field name. The bundle repeats those names as
     * literals, so renaming a field means changing its bundle key too.
     */
    @Extra
    String _classIds, _catId;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("信息检索");
        // the support action bar shows the fragment's search menu
        setToolBar(toolbar);
        InfoSearchFragment fragment = new InfoSearchFragment_();
        Bundle bundle = new Bundle();
        bundle.putString(InformationFragment.ORGAN_NAME, _organName);
        bundle.putLong(InformationFragment.ORGAN_ID, _organId);
        bundle.putString("_classIds", _classIds);
        bundle.putString("_catId", _catId);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, InfoSearchFragment.TAG);
    }
}

/*
 * The favourites screen. It titles the toolbar 我的收藏, gives it a back button and places a
 * FavouriteFragment in the container under its tag, replacing whatever the container held.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.FavouriteFragment;
import cn.brilelix.statecouncil.ui.fragment.FavouriteFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_container)
public class FavouriteActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("我的收藏");
        setToolBar(toolbar);
        showFragment(R.id.container, new FavouriteFragment_(), FavouriteFragment.TAG);
    }
}

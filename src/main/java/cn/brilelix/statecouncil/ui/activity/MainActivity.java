/*
 * The home screen: the toolbar serves as the action bar, with a side drawer tied to it. Once the
 * views are bound, the main content goes into mainContainer and the navigation menu into
 * navContainer.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;
import cn.brilelix.statecouncil.ui.fragment.MainFragment_;
import cn.brilelix.statecouncil.ui.fragment.NavFragment;
import cn.brilelix.statecouncil.ui.fragment.NavFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    DrawerLayout drawerLayout;

    @AfterViews
    void setViews() {
        setSupportActionBar(toolbar);
        // the toolbar's button opens the side menu
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Lets the toggle follow drawer slides, so its icon animates with them.
        drawerLayout.addDrawerListener(toggle);
        // Draws the toolbar icon to match the drawer's current open or closed state.
        toggle.syncState();

        showFragment(R.id.mainContainer, new MainFragment_(), MainFragment.TAG);
        showFragment(R.id.navContainer, new NavFragment_(), NavFragment.TAG);
    }
}

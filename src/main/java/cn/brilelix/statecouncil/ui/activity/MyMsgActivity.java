/*
 * Two tabs over a pager. Each page is a MyMsgListFragment built for the userId from the Intent and
 * for its own page index. TITLES sets both the page count and the tab names, so its order must
 * match the index each fragment gets.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.MyMsgListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的留言: the user's messages, not replied (index 0) and replied (index 1).
 */
@EActivity(R.layout.activity_mymsg)
public class MyMsgActivity extends BaseThemeActivity {

    private static final String[] TITLES = {"未回复", "已回复"};

    @ViewById
    Toolbar toolbar;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager viewPager;

    @Extra
    int userId;

    @AfterViews
    void setViews() {
        toolbar.setTitle("我的留言");
        setToolBar(toolbar);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment exists yet for a position.
                // Pages it has already made are reused, so a changed argument here won't reach
                // them.
                return MyMsgListFragment_.builder().userId(userId).index(position).build();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // This runs after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}

/*
 * Pages a list of web view fragments in order. The state pager adapter may destroy pages that are
 * off screen and save their state, then calls getItem again when they return; here that call hands
 * back the same instance from the list.
 */
package cn.brilelix.statecouncil.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;

import java.util.List;

public class WebviewPageAdapter extends FragmentStatePagerAdapter {
    private List<WebviewFragment> mFragments;

    public WebviewPageAdapter(FragmentManager fm, List<WebviewFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

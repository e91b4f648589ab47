/*
 * Fetches the root column list on a background thread and turns it into tabs, each page an
 * ArticleFragment for one column id. The parsed columns are copied into the static
 * RootCategory.selectedCategoryList. The pager adapter reads that shared list for its page count,
 * titles and items, so changes made to it elsewhere show up the next time the adapter asks. A
 * failed load only shows a toast and leaves the pager without an adapter.
 */
package cn.brilelix.statecouncil.ui.fragment.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment_;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.util.Loger;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home columns as tabs, one article list each; tagIndex picks the tab shown first.
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    public static final String TAG = HomeFragment.class.getName();

    /**
     * Static, so whatever sets it before the tabs are built decides the starting tab; it is
     * applied once, after the adapter is in place.
     */
    public static int tagIndex;

    @ViewById
    TabLayout tabLayout;

    @ViewById
    ViewPager viewPager;

    @AfterViews
    void setViews() {
        loadCategory();
    }

    @Background
    void loadCategory() {
        String servData = NetHelper.getNoField(Constants.getRootCategory, App.mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(getActivity(), "栏目加载失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status other than 0 means success; 0 shows the server's desc as a toast.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                List<RootCategory> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<RootCategory>>() {
                }.getType());
                showCategory(list);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), "栏目加载失败");
        }
    }

    @UiThread
    void showCategory(List<RootCategory> list) {
        RootCategory.selectedCategoryList.clear();
        RootCategory.selectedCategoryList.addAll(list);
        // FragmentStatePagerAdapter keeps saved state rather than whole fragments for pages off
        // screen, and the child fragment manager ties those pages to this fragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                RootCategory category = RootCategory.selectedCategoryList.get(position);
                // No url argument is given, so each ArticleFragment falls back to the column
                // address built from its id.
                return ArticleFragment_.builder().columnId(category.getId()).build();
            }

            @Override
            public int getCount() {
                return RootCategory.selectedCategoryList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return RootCategory.selectedCategoryList.get(position).getName();
            }
        });
        // Run after setAdapter so the tabs take their text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tagIndex);
    }
}

/*
 * Shows a swipeable set of web page fragments built from the list held in App.mListCache, starting
 * at the page given by the index extra. Each list item becomes the same argument bundle that the
 * single page screen uses, filled according to the item's type. The index field follows the
 * visible page, so when one page changes its font, the pages on either side are refreshed too. The
 * cached list is cleared only when the activity is finishing, while the fragment list is dropped
 * on every destroy.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.data.model.GoJiaoqu;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.data.model.SearchNews;
import cn.brilelix.statecouncil.data.model.ServCat;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.adapter.WebviewPageAdapter;
import cn.brilelix.statecouncil.ui.commoninterface.OnPageChangeListenerImpl;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment_;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webviewpage)
public class WebviewPageActivity extends BaseThemeActivity implements WebviewFragment.FontChangeListener {
    private FragmentStatePagerAdapter mFragmentPagerAdapter;

    private List<WebviewFragment> mFragments;

    /**
     * Starting page from the intent, then updated on every page change; onFontChangeListener
     * relies on it matching the visible page.
     */
    @Extra
    int index;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ViewPager viewPager;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);

        initFragment();

        mFragmentPagerAdapter = new WebviewPageAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // Set after the adapter is attached so the pager opens at the requested item.
        viewPager.setCurrentItem(index);

        viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps index in step with the visible page.
                index = position;
            }
        });

    }

    private void initFragment() {

        // The items must all share the first item's type, because that type picks the branch and
        // each item is cast to it. An empty list produces no fragments.
        List<Object> lists = App.mListCache.getLists();
        mFragments = new MSaveList<>();
        for (int i = 0; i < lists.size(); i++) {
            WebviewFragment fragment = new WebviewFragment_();
            Bundle bundle = new Bundle();
            // Articles carry a title, URL, image and date; portal URLs keep the real date and
            // other URLs get CancelFavourit instead.
            if (lists.get(0) instanceof Article) {
                Article article = (Article) lists.get(i);
                bundle.putString("_title", article.getName());
                bundle.putString("_url", article.getUrl());
                bundle.putString("_img", article.getImg());
                if (article.getUrl().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", article.getDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof Message) {
                Message msg = (Message) lists.get(i);
                bundle.putString("_title", msg.getTitle());
                bundle.putString("_url", msg.getUri());
                if (msg.getUri().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", msg.getCreateDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof ServCat) {
                ServCat servCat = (ServCat) lists.get(i);
                bundle.putString("_title", servCat.getTitle());
                bundle.putString("_url", servCat.getUrl());
                if (servCat.getUrl().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", servCat.getDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof GoJiaoqu) {
                GoJiaoqu goJiaoqu = (GoJiaoqu) lists.get(i);
                bundle.putString("_title", goJiaoqu.getName());
                bundle.putString("_url", goJiaoqu.getUrl());
                bundle.putString("_img", goJiaoqu.getImg());
                if (goJiaoqu.getUrl().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", goJiaoqu.getDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof InfoAnnualReport) {
                InfoAnnualReport infoAnnualReport = (InfoAnnualReport) lists.get(i);
                bundle.putString("_title", infoAnnualReport.getTitle());
                bundle.putString("_url", "http://www.city-portal.example/mobile/getPublicInstitutionInfo" + "?id=" + infoAnnualReport.getId());
                bundle.putString("_date", infoAnnualReport.getPublishDate());
            } else if (lists.get(0) instanceof InfoSystem) {
                InfoSystem infoSystem = (InfoSystem) lists.get(i);
                bundle.putString("_title", infoSystem.getTitle());
                bundle.putString("_url", "http://www.city-portal.example/mobile/getPublicInstitutionInfo" + "?id=" + infoSystem.getId());
                bundle.putString("_date", infoSystem.getPublishDate());
            } else if (lists.get(0) instanceof SearchNews) {
                SearchNews searchNews = (SearchNews) lists.get(i);
                bundle.putString("_title", searchNews.getTitle());
                bundle.putString("_url", searchNews.getUrl());
                bundle.putString("_img", searchNews.getImg());
                if (searchNews.getUrl().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", searchNews.getDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof Favourite) {
                Favourite favourite = (Favourite) lists.get(i);
                bundle.putString("_title", favourite.getTitle());
                bundle.putString("_url", favourite.getUrl());
                bundle.putString("_img", favourite.getImg());
                if (favourite.getUrl().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", favourite.getDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            } else if (lists.get(0) instanceof Information) {
                Information info = (Information) lists.get(i);
                bundle.putString("_title", info.getTitle());
                bundle.putString("_url", info.getRedirectLink());
                if (info.getRedirectLink().startsWith("http://www.city-portal.example/")) {
                    bundle.putString("_date", info.getPublishDate());
                } else {
                    bundle.putString("_date", "CancelFavourit");
                }
            }

            Loger.d(bundle);
            fragment.setArguments(bundle);
            // Each page reports font changes back to this activity.
            fragment.setFontChangeListener(this);
            mFragments.add(fragment);

        }
    }

    @Override
    public void onFontChangeListener() {
        // Refreshes only the pages beside the current one, which the pager keeps alive next to it.
        // At index 0 of 5 pages only page 1 is refreshed, and at index 4 only page 3 is.
        if (index < mFragments.size() - 1)
            mFragments.get(index + 1).setFont();
        if (index > 0)
            mFragments.get(index - 1).setFont();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept until the pager closes, so a recreated pager reads the same list.
        if (isFinishing()) App.mListCache.clean();
        // Releases the fragment references; after this the list is null, so no page callback may
        // use it.
        mFragments.clear();
        mFragments = null;
        System.gc();
    }
}

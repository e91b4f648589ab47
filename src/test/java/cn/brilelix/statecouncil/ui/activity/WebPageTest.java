/*
 * Drives the article list, single web page and paged web page screens under Robolectric against
 * the portal served by AppTest, checking titles, loaded URLs, the favourite toggle kept in Realm,
 * the font size preference and WebView text zoom, back navigation through WebView history, and the
 * shared App.mListCache that feeds the pager. Each test starts its activity through the generated
 * intent builder and calls idle() before reading results that depend on queued work. Tests that
 * touch static state, such as RootCategory.selectedCategoryList and HomeFragment.tagIndex, set it
 * before starting and restore tagIndex to 0 afterwards.
 */
package cn.brilelix.statecouncil.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.*;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;
import cn.brilelix.statecouncil.util.Prefs_;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WebPageTest extends AppTest {
    /**
     * CITY is on the portal's own site and OFF is not. The tests expect an OFF page to hide its
     * favourite button and to carry the "CancelFavourit" date marker in the pager.
     */
    static final String CITY = "http://www.city-portal.example/a/1", OFF = "http://www.gov-news.example/4";
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the WebView from a fragment whose view already exists; getView() is null before the
     * view is created.
     */
    static WebView web(Fragment f) {
        return f.getView().findViewById(R.id.webView);
    }

    /**
     * Builds one lenient Gson object in which the id fills every title-like field as "T<id>", the
     * URL fills every url-like field and each date is "D". The same string therefore parses into
     * any of the model classes. For example, item(2, OFF) yields title "T2" and url OFF.
     */
    static String item(int id, String url) {
        return String.format("{id:%1$s,title:T%1$s,name:T%1$s,url:'%2$s',uri:'%2$s',redirectLink:'%2$s',date:D,createDate:D,publishDate:D}", id, url);
    }

    @Test
    public void articleListShowsColumnWithoutPictures() {
        // Pictures are switched off before the screen starts, so list rows are expected to hide
        // their image view.
        new Prefs_(ctx).edit().showPicture().put(false).apply();
        // The column URL is Constants.columnInfo with the id 5001 appended, and the portal's
        // answer supplies the first row's title.
        ArticleListActivity_ a = start(ArticleListActivity_.class, ArticleListActivity_.intent(ctx).title("要闻").url(Constants.columnInfo + 5001).id(5001).get());
        assertEquals("要闻", a.getSupportActionBar().getTitle());
        View row = row(a.findViewById(R.id.recycleview), 0);
        assertEquals("经济运行分析会", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void pageFavouriteFontAndBack() {
        WebViewActivity_ a = start(WebViewActivity_.class, WebViewActivity_.intent(ctx)._title("要闻")._url(CITY)._date("2026-11-30").get());
        assertEquals("要闻", a.getSupportActionBar().getTitle());
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(WebviewFragment.TAG);
        assertEquals(CITY, shadowOf(web(f)).getLastLoadedUrl());
        TextView fav = f.getView().findViewById(R.id.favourite);
        // The first click stores a Favourite carrying the intent's date and relabels the button.
        // idle() lets the toast show before it is read.
        fav.performClick();
        idle();
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", fav.getText().toString());
        Realm realm = Realm.getDefaultInstance();
        assertEquals("2026-11-30", realm.where(Favourite.class).equalTo("url", CITY).findFirst().getDate());
        // A second click deletes the Realm record and restores the label.
        fav.performClick();
        assertNull(realm.where(Favourite.class).equalTo("url", CITY).findFirst());
        assertEquals("收藏", fav.getText().toString());
        // The font button stores fontSize 1, and the WebView settings follow with a text zoom of
        // 125.
        f.getView().findViewById(R.id.font).performClick();
        assertEquals(1, new Prefs_(ctx).fontSize().get().intValue());
        assertEquals(125, web(f).getSettings().getTextZoom());
    }

    @Test
    public void offPortalPageBacksThroughHistoryToItsColumn() {
        // Columns 5001 and 5003 are selected, so column 5003 sits at index 1. That index is the
        // tab HomeFragment.tagIndex must point to once the page is left.
        RootCategory.selectedCategoryList.clear();
        Collections.addAll(RootCategory.selectedCategoryList, new Gson().fromJson("[{id:5001},{id:5003}]", RootCategory[].class));
        WebViewActivity_ a = start(WebViewActivity_.class, WebViewActivity_.intent(ctx)._title("t")._url(OFF)._date("D")._columnId(5003).get());
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(WebviewFragment.TAG);
        assertEquals(View.GONE, f.getView().findViewById(R.id.favourite).getVisibility());
        // Two history entries let the WebView go back. The first back press therefore calls goBack
        // once and starts no activity.
        shadowOf(web(f)).pushEntryToHistory(OFF);
        shadowOf(web(f)).pushEntryToHistory(CITY);
        a.onBackPressed();
        assertEquals(1, shadowOf(web(f)).getGoBackInvocations());
        assertNull(next(a));
        // The next back press leaves the page for MainActivity_ with the column's tab index set.
        // tagIndex is then reset so later tests start on the first tab.
        a.onBackPressed();
        assertEquals(1, HomeFragment.tagIndex);
        HomeFragment.tagIndex = 0;
        assertEquals(MainActivity_.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagerShowsEachKindAndSpreadsFont() {
        // Positions 0 and 2 hold CITY and position 1 holds OFF, and the pager is opened at index
        // 1.
        String json = "[" + item(1, CITY) + "," + item(2, OFF) + "," + item(3, CITY) + "]";
        FragmentStatePagerAdapter pages = null;
        // Each model class is loaded into the shared App.mListCache in turn. The pager must build
        // page arguments from whichever type the cache holds.
        for (Class<?> k : new Class<?>[]{Article.class, Message.class, ServCat.class, GoJiaoqu.class, InfoAnnualReport.class,
                InfoSystem.class, SearchNews.class, Favourite.class, Information.class}) {
            App.mListCache.setLists((List<?>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, k).getType()));
            WebviewPageActivity_ a = start(WebviewPageActivity_.class, WebviewPageActivity_.intent(ctx).index(1).get());
            ViewPager pager = a.findViewById(R.id.viewPager);
            assertEquals(1, pager.getCurrentItem());
            pages = (FragmentStatePagerAdapter) pager.getAdapter();
            // For InfoSystem and InfoAnnualReport, pages load a detail URL built from the item id
            // and keep the date "D". For example, i = 1 gives "…getPublicInstitutionInfo?id=2".
            // The other types use the item's own URL and expect "CancelFavourit" for the OFF item.
            boolean detail = k == InfoSystem.class || k == InfoAnnualReport.class;
            for (int i = 0; i < 2; i++) {
                Bundle b = pages.getItem(i).getArguments();
                assertEquals("T" + (i + 1), b.getString("_title"));
                assertEquals(detail ? "http://www.city-portal.example/mobile/getPublicInstitutionInfo?id=" + (i + 1) : i == 0 ? CITY : OFF, b.getString("_url"));
                assertEquals(i == 1 && !detail ? "CancelFavourit" : "D", b.getString("_date"));
            }
        }
        // After the loop, `pages` belongs to the last activity started. Changing the font on the
        // middle page must also change the text zoom of pages 0 and 2.
        pages.getItem(1).getView().findViewById(R.id.font).performClick();
        assertEquals(125, web(pages.getItem(0)).getSettings().getTextZoom());
        assertEquals(125, web(pages.getItem(2)).getSettings().getTextZoom());
        // A recreated pager shows the same list; closing it drops the list.
        ActivityController<WebviewPageActivity_> screen = Robolectric.buildActivity(WebviewPageActivity_.class,
                WebviewPageActivity_.intent(ctx).index(1).get()).setup().recreate();
        assertEquals(3, ((ViewPager) screen.get().findViewById(R.id.viewPager)).getAdapter().getCount());
        // finish() comes before the pause/stop/destroy steps so the activity is finishing during
        // teardown. Only then is the cache expected to be empty, whereas the recreate above kept
        // all three items.
        screen.get().finish();
        screen.pause().stop().destroy();
        assertTrue(App.mListCache.getLists().isEmpty());
    }
}

/*
 * Hosts HomeFragment in a plain BaseActivity and checks that the selected columns become tabs,
 * each holding a paged article list. Showing rows loads the next page, and tapping a row stores
 * the whole list in App.mListCache and opens the pager at that position. A failed page load shows
 * a message in the buffer view and is requested again on a later layout.
 */
package cn.brilelix.statecouncil.ui.fragment.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.ui.activity.WebviewPageActivity_;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;

import org.junit.Test;

public class HomeFragmentTest extends AppTest {

    private BaseActivity a;

    /** Shows the home screen at its second tab and returns the list fragment of column 5001. */
    private Fragment showColumn5001() {
        // tagIndex is static and read while the fragment builds its tabs. It is set before adding
        // the fragment and reset to 0 so other tests start on the first tab.
        HomeFragment.tagIndex = 1;
        a = start(BaseActivity.class);
        HomeFragment home = HomeFragment_.builder().build();
        // commitNow() creates the view at once, and idle() lets the column data arrive.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        idle();
        HomeFragment.tagIndex = 0;
        Fragment column = null;
        // Each child fragment carries its column id in its arguments. The method returns null if
        // none has 5001.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("columnId") == 5001) column = f;
        return column;
    }

    @Test
    public void columnsAreTabsOfPagedArticleLists() {
        RecyclerView list = showColumn5001().getView().findViewById(R.id.recycleview);
        assertEquals(5, RootCategory.selectedCategoryList.size());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("通知公告", tabs.getTabAt(1).getText());
        // The first page holds 10 rows. Laying out the rows and idling loads the next page, which
        // adds one row in this data.
        assertEquals(10, list.getAdapter().getItemCount());
        View row = row(list, 0);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("经济运行分析会", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
        // Tapping row 3 caches all 11 items and passes 3 as the pager's start index.
        row(list, 3).performClick();
        assertEquals(11, App.mListCache.getLists().size());
        Intent page = next(a);
        assertEquals(WebviewPageActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("index", -1));
    }

    @Test
    public void failedPageIsAskedForAgain() {
        Fragment column = showColumn5001();
        RecyclerView list = column.getView().findViewById(R.id.recycleview);
        // An empty body for this column makes the next-page request fail.
        portal.put("/mobile/column/3902127/5001", new byte[0]);
        row(list, 0);
        idle();
        assertEquals("加载失败", ((TextView) column.getView().findViewById(R.id.buffer)).getText().toString());
        portal.reset();
        list.layout(0, 0, 480, 100); // scrolled back up a little
        // After reset(), laying out the rows again sends a new request, and the missing page
        // arrives.
        row(list, 0);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
    }
}

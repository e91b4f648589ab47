/*
 * Opens the service tab of the main screen and checks the rows built by
 * ServiceMoreInfoFragmentAdapter. The first row is a ViewPager of grid pages with one indicator
 * dot per page, the second is a single entry, and the third is a grid of 12 cells that its "more"
 * button expands and a second press collapses. Every tapped cell is expected to open
 * WebViewActivity_ with that entry's title and URL. A second test binds
 * ServiceFragmentVerticalAdapter on its own to check how dates are shown.
 */
package cn.brilelix.statecouncil.ui.adapter.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.ServMoreInfo;
import cn.brilelix.statecouncil.data.model.ServMoreInfo.MobileNetWorkVOsBean;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;
import cn.brilelix.statecouncil.ui.activity.WebViewActivity_;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;
import cn.brilelix.statecouncil.ui.fragment.service.ServiceFragmentMoreInfo;

import java.util.Arrays;

import org.junit.Test;

public class ServiceAdapterTest extends AppTest {

    private MainActivity_ a;

    /**
     * Compares the started class, title, URL and _date extra as one concatenated string, so a
     * mismatch shows all four values. These entries carry the "CancelFavourit" marker as their
     * date.
     */
    private void opens(View cell, String title, String url) {
        cell.performClick();
        Intent i = next(a);
        assertEquals(WebViewActivity_.class.getName() + title + url + "CancelFavourit", i.getComponent().getClassName()
                + i.getStringExtra("_title") + i.getStringExtra("_url") + i.getStringExtra("_date"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceTabShowsPagesRowAndGrid() {
        a = start(MainActivity_.class);
        a.findViewById(R.id.serviceTab).performClick();
        idle();
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).getChildFragmentManager()
                .findFragmentByTag(ServiceFragmentMoreInfo.TAG).getView().findViewById(R.id.recycleview);
        View pager = row(list, 0);
        // Two pages in the pager require exactly two indicator dots.
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) pager.findViewById(R.id.viewPoints)).getChildCount());
        RecyclerView page = pager.findViewById(R.id.recycleview);
        assertEquals(9, page.getAdapter().getItemCount());
        opens(row(page, 0), "社保查询", "http://www.zwfw.example/h1");
        opens(row(list, 1), "办事指南", "http://www.zwfw.example/guide");
        View grid = row(list, 2);
        RecyclerView cells = grid.findViewById(R.id.recy);
        assertEquals(12, cells.getAdapter().getItemCount());
        grid.findViewById(R.id.more).performClick();
        // Position 12, the thirteenth cell, exists only after the grid is expanded past its 12
        // collapsed cells.
        opens(row(cells, 12), "文化体育", "http://www.zwfw.example/p13");
        grid.findViewById(R.id.more).performClick();
        // A second press collapses the grid back to 12 cells.
        assertEquals(12, cells.getAdapter().getItemCount());

        // The pager holder bound again to a row of more pages: its last page can be selected.
        ServMoreInfo info = (ServMoreInfo) ((ServiceMoreInfoFragmentAdapter) list.getAdapter()).getList().get(0);
        // Doubling the row's entries and rebinding the same holder makes the pager build more
        // pages. Selecting the last page must then leave one dot per page.
        info.getMobileNetWorkVOs().addAll(info.getMobileNetWorkVOs());
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        assertEquals(viewPager.getAdapter().getCount(), ((ViewGroup) pager.findViewById(R.id.viewPoints)).getChildCount());
    }

    @Test
    public void verticalRowsShowDayAndTitle() {
        a = start(MainActivity_.class);
        MobileNetWorkVOsBean b = new MobileNetWorkVOsBean();
        // The timestamp includes a time of day, but the row is expected to show only the date
        // part. The second bean has no date and shows an empty string.
        b.setDate("2026-10-30 09:15:00");
        b.setTitle("社保查询");
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new ServiceFragmentVerticalAdapter(a, Arrays.asList(b, new MobileNetWorkVOsBean())));
        View r = row(list, 0);
        assertEquals("2026-10-30社保查询", text(r, R.id.date) + text(r, R.id.title));
        assertEquals("", text(row(list, 1), R.id.date));
    }
}

/*
 * Checks the interaction tab and the "more" interaction screen. When the portal answers with an
 * error status, the tab shows columns from the JSON cache in Prefs_. After a successful background
 * load it shows fresh columns and rewrites that cache. The more screen, hosted in an empty
 * activity, sorts portal items into six groups, some with radio tabs, and shows an empty message
 * when the response has no group list.
 */
package cn.brilelix.statecouncil.ui.fragment.interaction;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.ui.activity.*;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.ui.activity.interaction.SubMsgActvity_;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;
import cn.brilelix.statecouncil.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InteractionTest extends AppTest {
    /**
     * An empty activity used only to host fragments under test.
     */
    public static class Host extends BaseActivity {}

    BaseActivity a;

    /**
     * Concatenates the text of view `id` in each child of `g`, writing "|" for a child without it.
     * For example, "…旧文|" means the last child has no title view.
     */
    static String texts(ViewGroup g, int id) {
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView x = g.getChildAt(i).findViewById(id);
            s += x == null ? "|" : x.getText();
        }
        return s;
    }

    /**
     * idle() runs pending work before the list is laid out through row(l, 0), so its children
     * exist before they are read.
     */
    static RecyclerView list(View v, int id) {
        idle();
        RecyclerView l = v.findViewById(id);
        row(l, 0);
        return l;
    }

    /**
     * kv alternates extra keys and expected values, compared with equals(). An int extra must
     * therefore be given as an int, not as text.
     */
    void opens(View v, Class<?> c, Object... kv) {
        v.performClick();
        idle();
        android.content.Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        for (int k = 0; k < kv.length; k += 2) assertEquals(kv[k + 1], i.getExtras().get((String) kv[k]));
    }

    void tab(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void columnsFromCacheThenPortal() throws InterruptedException {
        Prefs_ p = new Prefs_(RuntimeEnvironment.getApplication());
        // The cached data has a guestBook entry with indicatorId 5 and one named column containing
        // one article.
        String cache = "{'status':1,'data':{'interaction':[{'code':'guestBook','indicatorId':5},"
                + "{'name':'旧栏目','data':[{'name':'旧文'}]}]}}";
        p.interactData().put(cache);
        // A status of 0 makes the fragment toast the desc text and leave the cache unchanged.
        portal.put("/mobile/getInteractionConfigListCZ", "{'status':0,'desc':'维护中'}".getBytes(UTF_8));
        a = start(MainActivity_.class);
        tab(R.id.connectTab);
        InteractionFragment frag = (InteractionFragment) a.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(InteractionFragment.TAG);
        View f = frag.getView();
        RecyclerView l = list(f, R.id.recycleview);
        assertEquals("维护中", toast());
        assertEquals(cache, p.interactData().get());
        assertEquals("咨询旧栏目旧文|", texts(l, R.id.title));
        RecyclerView c = list(row(l, 0), R.id.submsg);
        assertEquals("咨询建议投诉", texts(c, R.id.title));
        // Entries built from the cache send _isLocal true along with the guestBook's indicatorId.
        opens(row(c, 1), SubMsgActvity_.class, "_name", "建议", "_indicatorId", 5, "_isLocal", true);

        portal.reset();
        tab(R.id.homeTab);
        // The background executor only collects tasks here, so the load runs on its own thread and
        // is joined. Its result reaches frag.articles at once, but the views change only when
        // idle() runs the UI-thread part.
        List<Runnable> background = new ArrayList<>();
        BackgroundExecutor.setExecutor(background::add);
        tab(R.id.connectTab);
        Thread load = new Thread(background.get(0));
        load.start();
        load.join();
        assertEquals(4, frag.articles.size()); // the fresh response waits for the UI thread
        idle();
        assertTrue(p.interactData().get().contains("停车条例征集"));
        l = list(f, R.id.recycleview);
        assertEquals("市长信箱征集调查停车条例征集市民满意度调查公交线网征集|回应关切供暖时间的回应道路积水的回应学区划分的回应|",
                texts(l, R.id.title));
        c = list(row(l, 0), R.id.submsg);
        assertEquals("市长信箱咨询投诉", texts(c, R.id.title));
        // Row 3 opens the pager at index 1 and caches the 6 items of its group.
        opens(row(l, 3), WebviewPageActivity_.class, "index", 1);
        assertEquals(6, App.mListCache.getLists().size());
        // Row 5 opens the article list for column 6001 using that column's portal URL.
        opens(row(l, 5), ArticleListActivity_.class, "title", "征集调查", "id", 6001,
                "url", "http://www.portal.example/mobile/column/3902127/6001");
    }

    @Test
    public void moreSortsItemsIntoSixGroups() {
        a = Robolectric.buildActivity(Host.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InteractionMoreFragment_()).commitNow();
        RecyclerView l = list(a.getWindow().getDecorView(), R.id.recycleview);
        assertEquals("政务咨询政府热线12345专栏乡村振兴办法解读谈义务教育均衡停车规划意见征集关于道路施工的回应", texts(l, R.id.title));
        String[] tabs = {"政策解读|新闻发布会", "在线访谈|智能互动", "民意征集|问卷调查", "回应关切|网上调查"};
        // Rows 2 to 5 each hold a two-tab group whose radio labels are listed in `tabs`.
        for (int i = 2; i < 6; i++) assertEquals(tabs[i - 2], texts(row(l, i).findViewById(R.id.time), R.id.radio));
        RecyclerView g = list(row(l, 0), R.id.num);
        assertEquals("网上举报信访回答信访指南网上信访", texts(g, R.id.title));
        opens(row(g, 2), WebViewActivity_.class, "_title", "信访指南", "_url", "http://www.gov-service.example/80013");
        // The first page of row 2's reply pager holds a list whose row 1 opens a web page.
        View page = ((ViewGroup) row(l, 2).findViewById(R.id.reply)).getChildAt(0);
        opens(row(list(page, R.id.submsg), 1), WebViewActivity_.class, "_title", "惠农补贴政策问答");
    }

    @Test
    public void moreSkipsAMissingOrEmptyGroupList() {
        a = Robolectric.buildActivity(Host.class).setup().get();
        // Data without a mobileNetWorkVOs list shows the empty message.
        portal.put("/mobile/getInteractInfo", "{'status':1,'data':{}}".getBytes(UTF_8));
        InteractionMoreFragment_ more = new InteractionMoreFragment_();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        idle();
        assertEquals("暂无数据", ((TextView) a.findViewById(R.id.buffer)).getText().toString());
        // An empty group list is still accepted, and the six group rows appear.
        portal.put("/mobile/getInteractInfo", "{'status':1,'data':{'mobileNetWorkVOs':[]}}".getBytes(UTF_8));
        more.loadData();
        RecyclerView l = list(a.getWindow().getDecorView(), R.id.recycleview);
        assertEquals(6, l.getAdapter().getItemCount());
    }
}

/*
 * Opens the user's message screen for user 1001 and reads the titles on each tab's list. Page 0
 * and page 1 split the messages by reply state. A row click opens the pager over the cached page.
 * A status 0 reply shows its desc and empties both pages, and scrolling to the end of the first
 * page appends the next page below it.
 */
package cn.brilelix.statecouncil.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyMsgTest extends AppTest {
    MyMsgActivity_ a;

    RecyclerView page(int i) {
        // Page i is the i-th fragment of the activity, each with its own recycleview.
        return a.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.recycleview);
    }

    String titles(int i) {
        RecyclerView l = page(i);
        String s = "";
        // Every row is laid out by row() before its title is read, so rows past the screen count
        // too.
        for (int k = 0; k < l.getAdapter().getItemCount(); k++) s += ((TextView) row(l, k).findViewById(R.id.title)).getText();
        return s;
    }

    void open() {
        a = start(MyMsgActivity_.class, MyMsgActivity_.intent(RuntimeEnvironment.getApplication()).userId(1001).get());
    }

    @Test
    public void userMessagesByReplyStateOrDesc() {
        open();
        assertEquals("已回复", ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).getText());
        assertEquals("电动车上牌地点公厕保洁不到位", titles(0));
        assertEquals("道路破损维修新生儿医保办理增加晚间公交", titles(1));
        // Clicking the third replied row opens the pager at index 2, with the three replied
        // messages cached.
        row(page(1), 2).performClick();
        android.content.Intent i = next(a);
        assertEquals(WebviewPageActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("index", -1));
        assertEquals(3, App.mListCache.getLists().size());
        // A status 0 reply shows its desc as a toast, and both pages stay empty.
        portal.put("/mobile/getMessageBoardPage", "{'status':0,'desc':'用户不存在'}".getBytes(UTF_8));
        open();
        assertEquals("用户不存在", toast());
        assertEquals("", titles(0) + titles(1));
    }

    @Test
    public void nextPageIsAddedBelowTheFirst() throws Exception {
        // Saves ten messages on the server directly, so the first page is full of them, newest
        // first.
        for (int k = 1; k <= 10; k++)
            new java.net.URL("http://127.0.0.1:" + portal.port() + "/mobile/saveMessageBoard?userId=1001&title=n" + k + "&content=c").openStream().close();
        open();
        RecyclerView l = page(0);
        // Laying out the last row of the first page triggers the next-page load, and idle delivers
        // it below the ten new titles.
        row(l, 9);
        idle();
        assertEquals("n10n9n8n7n6n5n4n3n2n1电动车上牌地点公厕保洁不到位", titles(0));
    }
}

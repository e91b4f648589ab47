/*
 * Drives the main screen's bottom tabs and the favourites list against Realm data. One test checks
 * that each tab shows its own child fragment and that returning to a tab shows the same instance.
 * The others check that a favourite row opens the pager with its index and the cached list, and
 * that favourites deleted while the list screen was stopped are gone when it resumes.
 */
package cn.brilelix.statecouncil.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;
import cn.brilelix.statecouncil.ui.fragment.NavFragment;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainFavouriteTest extends AppTest {

    /**
     * Asserts that at most one fragment is visible and returns its class name plus hash, or null
     * when none shows.
     */
    private static String shown(FragmentManager m) {
        String name = null;
        for (Fragment f : m.getFragments()) {
            if (f.isVisible()) {
                assertNull(name);
                // Fragment's hashCode is the identity one, so two instances of the same class give
                // different strings.
                name = f.getClass().getSimpleName() + f.hashCode();
            }
        }
        return name;
    }

    @Test
    public void tabsShowTheirOwnFragmentsAndKeepThem() {
        MainActivity_ a = start(MainActivity_.class);
        FragmentManager fm = a.getSupportFragmentManager();
        assertNotNull(fm.findFragmentByTag(NavFragment.TAG));
        FragmentManager m = fm.findFragmentByTag(MainFragment.TAG).getChildFragmentManager();
        assertTrue(((RadioButton) a.findViewById(R.id.homeTab)).isChecked());
        int[] tabs = {R.id.homeTab, R.id.connectTab, R.id.serviceTab, R.id.informationTab, R.id.goJiaoQuTab};
        // The trailing underscore matches the AndroidAnnotations-generated subclasses that are
        // actually added.
        String[] kinds = {"HomeFragment_", "InteractionFragment_", "ServiceFragmentMoreInfo_", "InformationFragment_", "WebviewFragment_"};
        String[] seen = new String[5];
        seen[0] = shown(m);
        // i runs 1 to 9 over tabs 1,2,3,4,0,1,2,3,4. The first four clicks record instances; the
        // later ones must show the recorded instance again, with tab 0 compared against the start
        // screen.
        for (int i = 1; i < 10; i++) {
            a.findViewById(tabs[i % 5]).performClick();
            idle();
            if (i < 5) seen[i] = shown(m);
            assertTrue(seen[i % 5].startsWith(kinds[i % 5]));
            assertEquals(seen[i % 5], shown(m));
        }
        // Five fragments after nine clicks means no tab added a second instance.
        assertEquals(5, m.getFragments().size());
    }

    @Test
    public void favouritesListedAndOpenThePager() {
        Realm realm = Realm.getDefaultInstance();
        // Clears earlier rows so the positions below hold only the two inserted titles.
        realm.where(Favourite.class).findAll().deleteAllFromRealm();
        for (String t : new String[] {"甲", "乙"}) {
            Favourite f = new Favourite();
            f.setTitle(t);
            f.setUrl("http://www.portal.example/" + t);
            realm.copyToRealm(f);
        }
        FavouriteActivity_ a = start(FavouriteActivity_.class);
        // Row 1 holds the second inserted title, so rows follow insertion order.
        View row = row((RecyclerView) a.findViewById(R.id.recycleview), 1);
        assertEquals("乙", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent i = next(a);
        assertEquals(WebviewPageActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("index", -1));
        // The pager reads App.mListCache, so it must hold the same favourites as Realm for index 1
        // to match the clicked row.
        assertEquals(realm.where(Favourite.class).findAll(), App.mListCache.getLists());
        realm.where(Favourite.class).findAll().deleteAllFromRealm();
    }

    @Test
    public void favouriteDroppedElsewhereLeavesTheListOnReturn() {
        Realm realm = Realm.getDefaultInstance();
        realm.where(Favourite.class).findAll().deleteAllFromRealm();
        Favourite f = new Favourite();
        f.setTitle("甲");
        f.setUrl("http://www.portal.example/甲");
        realm.copyToRealm(f);
        // A controller is kept so the same activity can be paused, stopped and restarted instead
        // of being recreated.
        ActivityController<FavouriteActivity_> c = Robolectric.buildActivity(FavouriteActivity_.class).setup();
        idle();
        RecyclerView list = c.get().findViewById(R.id.recycleview);
        assertEquals(1, list.getAdapter().getItemCount());
        c.pause().stop();
        realm.where(Favourite.class).findAll().deleteAllFromRealm();
        c.restart().start().resume();
        idle();
        // The same RecyclerView now counts 0, so the screen reloads from Realm when it comes back
        // to the front.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

/*
 * Covers the information section: the entry buttons on the information tab, the search list with
 * paging and the condition form opened from its menu, and the list screens whose rows open either
 * detail pages in WebviewPageActivity_ or a narrowed InfoSearchActivity_. Helpers find fragments
 * by tag, read the last URL loaded into a WebView through its Robolectric shadow, and set dates
 * through DatePickerDialog.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;
import cn.brilelix.statecouncil.ui.activity.WebviewPageActivity_;
import cn.brilelix.statecouncil.ui.activity.information.*;
import cn.brilelix.statecouncil.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InformationTest extends AppTest {

    /**
     * The fragment must already be attached under `tag`; otherwise the lookup returns null and
     * getView() fails.
     */
    private static View view(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static RecyclerView list(Activity a, String tag) {
        return view((FragmentActivity) a, tag).findViewById(R.id.recycleview);
    }

    /**
     * `page` may be any view that contains the webView, such as a fragment view or a window's
     * decor view.
     */
    private static String url(View page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Clicking the search menu item adds the condition fragment. idle() lets it attach before it
     * is looked up.
     */
    private static View form(FragmentActivity a) {
        shadowOf(a).clickMenuItem(R.id.search);
        idle();
        return view(a, InfoSearchConditionFragment.TAG);
    }

    /**
     * Months are zero-based as in DatePickerDialog, so 4 is May. The positive click applies the
     * chosen date to the field.
     */
    private static void pick(View form, int id, int m, int d) {
        form.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, m, d);
        dialog.onClick(dialog, DatePickerDialog.BUTTON_POSITIVE);
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity_ a = start(MainActivity_.class);
        a.findViewById(R.id.informationTab).performClick();
        idle();
        View v = a.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG).getChildFragmentManager()
                .findFragmentByTag(InformationFragment.TAG).getView();
        // ids and screens are parallel arrays, so button i must start screens[i].
        int[] ids = {R.id.search, R.id.system, R.id.annualReport, R.id.guide, R.id.theme, R.id.collocation, R.id.directlyDepartments};
        Class<?>[] screens = {InfoSearchActivity_.class, InfoSystemCZActivity_.class, InfoAnnualReportActivity_.class,
                InfoGuideActivity_.class, InfoThemeActivity_.class, InfoCollocationActivity_.class, InfoDirectlyDepartmentsActivity_.class};
        for (int i = 0; i < 7; i++) {
            v.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
        // The guide screen is expected to load the public guide URL with the site and organ ids.
        assertEquals("https://www.portal.example/mobile/getPublicGuide?siteId=3902127&organId=3902119",
                url(start(InfoGuideActivity_.class).getWindow().getDecorView()));
    }

    @Test
    public void searchPagesAndTheFormReplacesCriteria() {
        InfoSearchActivity_ a = start(InfoSearchActivity_.class);
        RecyclerView list = list(a, InfoSearchFragment.TAG);
        // The first page holds 10 rows. Showing row 9 loads the next page, which adds one row.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        View f = form(a);
        pick(f, R.id.startDate, 4, 19);
        pick(f, R.id.endDate, 9, 20);
        ((TextView) f.findViewById(R.id.keyword)).setText("公");
        ((TextView) f.findViewById(R.id.fileNum)).setText("云");
        // Confirming closes the form and replaces the criteria, so the list shows 2 matches
        // instead of adding to the 11 rows.
        f.findViewById(R.id.confirm).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(InfoSearchConditionFragment.TAG));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("老旧小区改造项目公示", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void listsOpenDetailPagesAndNarrowedSearches() {
        // rows holds the row to tap on each screen. want holds the expected detail id for the
        // first two screens and the expected result count for the others.
        Class<? extends Activity>[] screens = new Class[] {InfoSystemCZActivity_.class, InfoAnnualReportActivity_.class,
                InfoThemeActivity_.class, InfoCollocationActivity_.class, InfoDirectlyDepartmentsActivity_.class};
        int[] rows = {2, 2, 4, 0, 5};
        String[] want = {"4003", "4103", "4", "5", "2"};
        Activity s = null;
        for (int i = 0; i < 5; i++) {
            Activity a = start(screens[i]);
            row(list(a, InfoListFragment.TAG), rows[i]).performClick();
            Intent in = next(a);
            assertEquals((i < 2 ? WebviewPageActivity_.class : InfoSearchActivity_.class).getName(), in.getComponent().getClassName());
            if (i < 2) {
                // The detail page's URL is built from the tapped row's id, for example id=4003 for
                // the system list.
                ViewPager vp = start(WebviewPageActivity_.class, in).findViewById(R.id.viewPager);
                assertEquals("http://www.city-portal.example/mobile/getPublicInstitutionInfo?id=" + want[i],
                        url(((Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).getView()));
            } else {
                // s keeps the last narrowed search, the one from the directly-departments list,
                // for the form check below.
                s = start(InfoSearchActivity_.class, in);
                assertEquals(want[i], "" + list(s, InfoSearchFragment.TAG).getAdapter().getItemCount());
            }
        }
        // A search narrowed by organ pre-fills the form's organ field and has no key listener, so
        // the field takes no typed input.
        EditText organ = form((FragmentActivity) s).findViewById(R.id.organName);
        assertEquals("市住建局", organ.getText().toString());
        assertNull(organ.getKeyListener());
    }
}

/*
 * Shows every stored Favourite from the default Realm as a single unpaged list in a
 * TitleDateAdapter. The query runs on a background thread, and the results are handed to the UI
 * thread, which refills the list the adapter holds. setNoMoreFooter stops scroll paging, and
 * onResume reloads after the first showing.
 */
package cn.brilelix.statecouncil.ui.fragment;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.ui.adapter.TitleDateAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.MSaveList;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * The stored favourites, one page; a row opens the pager over them (BaseRecycleFragment).
 */
@EFragment(R.layout.xrecycleview)
public class FavouriteFragment extends BaseRecycleFragment {

    public final static String TAG = FavouriteFragment.class.getName();

    private List<Favourite> favourites = new MSaveList<>();

    private boolean shown;

    @Override
    protected BaseAdapter setBaAdapter() {
        // Called from setRecycleView before the scroll listener can fire, so reaching the end of
        // the list never asks for another page.
        setNoMoreFooter();
        return new TitleDateAdapter(getActivity(), favourites);
    }

    @Background
    @Override
    protected void loadData() {
        // Realm instances are tied to their thread, so this background call opens its own and
        // closes it after the query.
        Realm realm = Realm.getDefaultInstance();
        List<Favourite> list = new ArrayList<Favourite>(realm.where(Favourite.class).findAll());
        realm.close();
        showFavourites(list);
    }

    // Shown again, the store is read again: an opened page may have dropped its favourite.
    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the load setRecycleView already started, so only later resumes
        // read the store again.
        if (shown) loadData();
        shown = true;
    }

    @UiThread
    void showFavourites(List<Favourite> list) {
        favourites.clear();
        favourites.addAll(list);
        refreshView();
    }
}

/*
 * Base for list fragments: subclasses supply the adapter and loadData, and this class wires the
 * RecyclerView, tracks paging in PageManager and routes item clicks. isLoading is set before each
 * load and cleared only by refreshView or loadError, so every loadData must end in one of them or
 * paging stops. The page index advances before loadData is called, and loadError steps it back. A
 * click opens either a single page or a pager fed through App.mListCache.
 */
package cn.brilelix.statecouncil.ui.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.Interaction;
import cn.brilelix.statecouncil.ui.activity.WebViewActivity_;
import cn.brilelix.statecouncil.ui.activity.WebviewPageActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A list screen (layout xrecycleview): the first page loads at start, the next one when the list
 * is scrolled to its end while pages remain.
 */
@EFragment
public abstract class BaseRecycleFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {

    @ViewById
    protected RecyclerView recycleview;

    @ViewById
    protected TextView buffer;

    protected BaseAdapter mAdapter;

    /**
     * pageIndex and pageCount both start at 0, so nothing past the first page loads until a
     * subclass sets pageCount.
     */
    protected PageManager mPageManager = new PageManager();

    private boolean isLoading;
    private boolean noMore;

    protected abstract BaseAdapter setBaAdapter();

    protected abstract void loadData();

    @AfterViews
    protected void setRecycleView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(layoutManager);
        mAdapter = setBaAdapter();
        mAdapter.setAdapterItemClickListen(this);
        recycleview.setAdapter(mAdapter);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when the last item is on screen; with 10 items,
                // position 9 visible meets 9 >= 10 - 1.
                if (!noMore && !isLoading && mPageManager.hasNextPage()
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    isLoading = true;
                    mPageManager.nextPage();
                    loadData();
                }
            }
        });
        // Set before the first load so scrolling during it cannot start a second request.
        isLoading = true;
        loadData();
    }

    @UiThread
    protected void refreshView() {
        isLoading = false;
        mAdapter.notifyDataSetChanged();
        // With no items the buffer view shows the no-data text instead of staying hidden.
        if (mAdapter.getItemCount() == 0) {
            buffer.setText("暂无数据");
            showView(buffer, View.VISIBLE);
        } else {
            showView(buffer, View.GONE);
        }
    }

    @UiThread
    protected void loadError() {
        isLoading = false;
        mPageManager.previousPage(); // the next scroll asks for the failed page again
        buffer.setText("加载失败");
        showView(buffer, View.VISIBLE);
    }

    protected void showView(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The list has no further pages to load.
     */
    protected void setNoMoreFooter() {
        noMore = true;
    }

    /**
     * An Interaction opens its page; any other item opens the pager over the list's items of its
     * kind, at the item.
     */
    @Override
    public void onAdapterItemClickListen(Object o) {
        if (o instanceof Interaction) {
            Interaction interaction = (Interaction) o;
            WebViewActivity_.intent(getActivity())._title(interaction.getTitle())._url(interaction.getUrl()).start();
            return;
        }
        List<Object> items = new ArrayList<>();
        for (Object item : mAdapter.getList()) {
            // Only items of the clicked item's exact class go to the pager, and Articles with a
            // showType are left out: clicking A3 in [A1, A2 with showType, A3] gives [A1, A3] and
            // index 1.
            if (item.getClass() == o.getClass() && !(item instanceof Article && ((Article) item).getShowType() != null)) {
                items.add(item);
            }
        }
        int index = items.indexOf(o);
        // A clicked Article that has a showType is not in the filtered list, so indexOf gives -1
        // and nothing opens.
        if (index < 0) {
            return;
        }
        App.mListCache.setLists(items);
        WebviewPageActivity_.intent(getActivity()).index(index).start();
    }

    public static class PageManager {
        private int pageSize = 10;
        private int pageIndex;
        private int pageCount;

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        boolean hasNextPage() {
            // pageIndex counts from 0: with pageCount 1 only page 0 exists, since 0 + 1 < 1 is
            // false.
            return pageIndex + 1 < pageCount;
        }

        void nextPage() {
            pageIndex++;
        }

        void previousPage() {
            // Never goes below 0, so a failed first page stays at index 0 and is asked for again
            // from there.
            if (pageIndex > 0) pageIndex--;
        }
    }
}

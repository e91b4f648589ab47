/*
 * Loads one news column a page at a time on a background thread and shows it through an
 * ArticleAdapter, reusing BaseRecycleFragment's paging and click handling. loadData picks the
 * request address and fetches the page with the PageManager's size and index. It then queues
 * parsing and the refresh on the UI thread, while an empty response goes to loadError instead.
 * parseArticles updates pageCount, which decides whether scrolling to the end asks for another
 * page.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.ArticleAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;
import cn.brilelix.statecouncil.util.Prefs_;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A column's articles, paged: from its url when given, else from Constants.columnInfo + columnId.
 */
@EFragment(R.layout.xrecycleview)
public class ArticleFragment extends BaseRecycleFragment {

    public static final String TAG = ArticleFragment.class.getName();

    @FragmentArg
    int columnId;

    @FragmentArg
    String url;

    @Pref
    Prefs_ myPrefs;

    // The adapter keeps this list object, so it is only cleared and refilled.
    private List<Article> articles = new MSaveList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        // The showPicture preference is read once, when the adapter is built, so a later change
        // needs a new adapter.
        return new ArticleAdapter(getActivity(), articles, myPrefs.showPicture().get());
    }

    @Background
    @Override
    protected void loadData() {
        // TextUtils.isEmpty treats a missing and an empty url alike, so both fall back to the
        // column address.
        String fullUrl = TextUtils.isEmpty(url) ? Constants.columnInfo + columnId : url;
        String servData = NetHelper.getNoFieldPages(fullUrl, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // Both calls are queued on the UI thread in this order, so the list is filled before
            // the adapter is notified; refreshView also clears the loading flag when parsing
            // fails.
            parseArticles(servData);
            refreshView();
        }
    }

    // Page 0 replaces the list, later pages append to it.
    @UiThread
    void parseArticles(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status other than 0 is the success case; 0 carries a message in desc, and the list
            // is left as it was.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                jsonObject = jsonObject.optJSONObject("data");
                // pageCount gates further loads: with pageCount 3, pages 0, 1 and 2 are requested,
                // then hasNextPage turns false.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                List<Article> list = new Gson().fromJson(jsonObject.optString("data"), new ArticleListType(this).getType());
                if (mPageManager.getPageIndex() == 0) articles.clear();
                articles.addAll(list);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Subclass keeps List<Article> visible at runtime for Gson parsing.
     */
    static class ArticleListType extends TypeToken<List<Article>> {
        final ArticleFragment articleFragment;

        ArticleListType(ArticleFragment articleFragment) {
            this.articleFragment = articleFragment;
        }
    }
}

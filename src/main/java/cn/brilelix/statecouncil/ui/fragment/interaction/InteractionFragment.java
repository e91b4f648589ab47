/*
 * Shows the interaction page as one flat list built from a single configuration reply. On view
 * setup, a reply cached in preferences is rendered at once and the loading view is hidden.
 * loadData then fetches a fresh copy in the background, and it fetches again each time the
 * fragment is shown. handleData saves any successful reply over the cache and calls parseArticles,
 * which rebuilds articles and msgCategories in place for the adapter. InteractionMoreFragment also
 * reads and writes the interactData preference.
 */
package cn.brilelix.statecouncil.ui.fragment.interaction;

import android.text.TextUtils;
import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.MsgCategory;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.adapter.interaction.InteractionFragmentAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;
import cn.brilelix.statecouncil.util.Prefs_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class InteractionFragment extends BaseRecycleFragment {

    public static final String TAG = InteractionFragment.class.getName();

    /**
     * Both lists go to the adapter when it is created and are afterwards only cleared and
     * refilled, never reassigned.
     */
    List<Article> articles = new MSaveList<>();
    List<MsgCategory> msgCategories = new MSaveList<>();

    @Pref
    Prefs_ myPrefs;
    /**
     * This is read once in setViews and not updated after saving, so the checks for a cached copy
     * go by what was stored at setup.
     */
    private String interactConfigeData;


    @AfterViews
    void setViews() {
        setNoMoreFooter();

        interactConfigeData = myPrefs.interactData().get();
        Loger.d("get from prefs---->" + interactConfigeData);
        if (!TextUtils.isEmpty(interactConfigeData)) {
            // Runs straight away: this is the UI thread, and handleData reuses the current thread
            // when already on it.
            handleData(interactConfigeData);//处理数据

            showView(buffer, View.GONE);
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new InteractionFragmentAdapter(getActivity(), articles, msgCategories);
    }

    @Override
    @Background
    protected void loadData() {

        String serverData = NetHelper.getNoField("http://www.gov-portal.example/mobile/getInteractionConfigListCZ?siteId=3902127&orderType=2&isReply=0",
                App.mRetrofit);

        if (TextUtils.isEmpty(serverData)) {
            //显示错误
            if (TextUtils.isEmpty(interactConfigeData)) loadError();
        } else {
            handleData(serverData);
        }
    }

    /**
     * Only a response with non-zero status is written to prefs, so a failed response never
     * replaces the cache. A parse error with no cached copy shows the load error; otherwise
     * refreshView shows whatever the lists hold. A network response is handled on the UI thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void handleData(String serverData) {
        try {
            JSONObject jsonObject = new JSONObject(serverData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {//判断status
                // 保存了数据在本地
                myPrefs.edit().interactData().put(serverData).apply();
                JSONObject dataObject = jsonObject.optJSONObject("data");
                Loger.d("save to prefs---->" + serverData);
                if (dataObject != null && dataObject.optString("interaction") != null) {
                    // optString gives an empty string, not null, for a missing key. new
                    // JSONArray("") then throws, and the catch below handles it.
                    parseArticles(dataObject.optString("interaction"));
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            if (TextUtils.isEmpty(interactConfigeData)) {
                loadError();
                return;
            }

        }
        refreshView();
    }

    private void parseArticles(String data) throws JSONException {
        List<Article> mArticles = new ArrayList<>();

        JSONArray articleArray = new JSONArray(data);
        // Categories are collected from every column, including columns skipped below for having
        // no data array.
        msgCategories.clear();
        for (int i = 0; i < articleArray.length(); i++) {
            JSONObject columnObject = articleArray.optJSONObject(i);
            if ("messageBoard".equals(columnObject.optString("code")) ||
                    "guestBook".equals(columnObject.optString("code"))) {
                msgCategories.add(new MsgCategory(columnObject.optString("name"), columnObject.optInt("indicatorId"), false));
            }
            if (columnObject.optJSONArray("data") == null) continue;

            // Each column with a data array adds a title row with the column name, then the
            // column's articles as Gson reads them, then a button row carrying the name, url and
            // indicatorId.
            Article titleArticle = new Article();
            titleArticle.setTitle(columnObject.optString("name"));
            titleArticle.setShowType("articleTitle");
            mArticles.add(titleArticle);

            String arrayData = columnObject.optJSONArray("data").toString();
            Gson gson = new Gson();
            Type articleType = new TypeToken<List<Article>>() {
            }.getType();
            List<Article> articleList = gson.fromJson(arrayData, articleType);
            mArticles.addAll(articleList);

            Article btnArticle = new Article();
            btnArticle.setShowType("articleBtn");
            btnArticle.setName(columnObject.optString("name"));
            btnArticle.setUrl(columnObject.optString("url"));
            btnArticle.setId(columnObject.optInt("indicatorId"));
            mArticles.add(btnArticle);
        }

        // A single message column is replaced by the default categories from resources, all with
        // its indicatorId and a flag of true. The URL array is read at the same index, so it needs
        // at least as many entries as the names array. For example, one column with indicatorId 7
        // and three default names gives three categories, each with id 7.
        if (msgCategories.size() == 1) {
            int indicatorId = msgCategories.get(0).getIndicatorId();
            msgCategories.clear();
            String[] defMsgCategorys = getResources().getStringArray(R.array.def_message_category);
            String[] defMsgCategoryUrls = getResources().getStringArray(R.array.def_message_category_url);
            for (int i = 0; i < defMsgCategorys.length; i++) {
                msgCategories.add(new MsgCategory(defMsgCategorys[i], indicatorId, true, defMsgCategoryUrls[i]));
            }
        }
        articles.clear();
        // The header row comes first, and only when there are categories; the column rows follow.
        if (!msgCategories.isEmpty())
            articles.add(new Article("header"));

        articles.addAll(mArticles);

    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches whenever the fragment becomes visible; loadData runs in the background, so
        // this returns at once.
        if (!hidden) loadData();
    }


}

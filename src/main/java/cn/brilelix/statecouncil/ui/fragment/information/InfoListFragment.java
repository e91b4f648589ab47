/*
 * Loads one information list, chosen by its kind argument, from its url and shows it in a
 * TitleDateAdapter. Paged kinds send the PageManager's size and index and read pageCount from the
 * response. The other kinds fetch once and never set pageCount, so scrolling never asks for more.
 * The parsed element type follows the kind. Clicks on category items build search extras, while
 * other items take the base class's pager path.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.information.InfoSearchActivity_;
import cn.brilelix.statecouncil.ui.adapter.TitleDateAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One information list by kind: system and annual report are paged and open their pages;
 * theme, catalog and department are whole lists of RootCategory that open the narrowed search.
 */
@EFragment(R.layout.xrecycleview)
public class InfoListFragment extends BaseRecycleFragment {

    public static final String TAG = InfoListFragment.class.getName();
    public static final String SYSTEM = "system";
    public static final String ANNUAL_REPORT = "annualReport";
    public static final String THEME = "theme";
    public static final String CATALOG = "catalog";
    public static final String DEPARTMENT = "department";

    @FragmentArg
    String url;
    @FragmentArg
    String kind;

    private List<Object> mItems = new MSaveList<>();

    /**
     * Only system and annual report are paged; any other kind, null included, is fetched whole.
     */
    private boolean isPaged() {
        return SYSTEM.equals(kind) || ANNUAL_REPORT.equals(kind);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new TitleDateAdapter(getActivity(), mItems);
    }

    @Background
    @Override
    protected void loadData() {
        String servData = isPaged()
                ? NetHelper.getNoFieldPages(url, App.mRetrofit, mPageManager.getPageSize(), mPageManager.getPageIndex())
                : NetHelper.getNoField(url, App.mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseItems(servData);
            refreshView();
        }
    }

    @UiThread
    void parseItems(String servData) {
        List<Object> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                // Unpaged answers carry the array directly in data; paged answers nest it as
                // data.data beside data.pageCount.
                String data = jsonObject.optString("data");
                if (isPaged()) {
                    mPageManager.setPageCount(jsonObject.optJSONObject("data").optInt("pageCount"));
                    data = jsonObject.optJSONObject("data").optString("data");
                }
                // system maps to InfoSystem, annualReport to InfoAnnualReport, and every other
                // kind to RootCategory.
                Type listType = SYSTEM.equals(kind) ? new TypeToken<List<InfoSystem>>() {
                }.getType() : ANNUAL_REPORT.equals(kind) ? new TypeToken<List<InfoAnnualReport>>() {
                }.getType() : new TypeToken<List<RootCategory>>() {
                }.getType();
                // Gson builds elements of the chosen type, and the untyped list holds them as
                // plain objects for the shared adapter.
                List<Object> ts = new Gson().fromJson(data, listType);
                list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs even when parsing failed or the status was 0, so a failed first page empties the
        // list and refreshView then shows the no-data text.
        if (mPageManager.getPageIndex() == 0) mItems.clear();
        mItems.addAll(list);
    }

    /**
     * A category opens the search narrowed by it; any other item opens its page.
     */
    @Override
    public void onAdapterItemClickListen(Object o) {
        if (!(o instanceof RootCategory)) {
            super.onAdapterItemClickListen(o);
            return;
        }
        RootCategory category = (RootCategory) o;
        Map<String, Object> extras = new HashMap<>();
        // Each kind passes the id under its own key: a theme id of 7 goes as the string "7" under
        // _classIds, and a catalog id goes under _catId.
        if (THEME.equals(kind)) {
            extras.put("_classIds", category.getId() + "");
        } else if (CATALOG.equals(kind)) {
            extras.put("_catId", category.getId() + "");
        } else {
            // Any other kind, department included, sends the id as a long together with the
            // category name, under InformationFragment's keys.
            extras.put(InformationFragment.ORGAN_ID, (long) category.getId());
            extras.put(InformationFragment.ORGAN_NAME, category.getName());
        }
        openActivity(InfoSearchActivity_.class, getActivity(), extras);
    }
}

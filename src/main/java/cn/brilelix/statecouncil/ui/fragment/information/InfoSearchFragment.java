/*
 * Runs a paged search over public information and lists the results. loadData builds the query
 * from the argument fields and page state on a background thread and fetches JSON. It then either
 * reports an error or passes the reply to parseInformations, which is posted to the UI thread and
 * fills mInformations for the adapter. The search menu item opens InfoSearchConditionFragment with
 * the current organ name and dates. When the user confirms, onRefreshInfoSearch copies the
 * returned values into the argument fields, restarts paging and reloads.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.adapter.information.InfoSearchFragmentAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;

import com.brilelix.sun.appconfigure.Constants;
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
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_info_search)
@OptionsMenu(R.menu.search_menu)
public class InfoSearchFragment extends BaseRecycleFragment implements InfoSearchConditionFragment.RefreshInfoSearchListener {

    public static final String TAG = InfoSearchFragment.class.getName();
    /**
     * These values equal the names of the _keyword and _fileNum argument fields, so the same keys
     * fill those fields as arguments and carry them back in onRefreshInfoSearch.
     */
    public static final String KEY_WORD = "_keyword";
    public static final String FILENUM = "_fileNum";

    @FragmentArg
    String _keyword;
    @FragmentArg
    String _fileNum;
    @FragmentArg
    String _organName;
    @FragmentArg
    String _startDate;
    @FragmentArg
    String _endDate;
    @FragmentArg
    String _classIds;
    @FragmentArg
    String _catId;
    @FragmentArg
    long _organId;

    List<Information> mInformations = new ArrayList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter receives the mInformations list, which parseInformations only clears and
        // appends to and never reassigns.
        return new InfoSearchFragmentAdapter(getActivity(), mInformations);
    }

    @Override
    @Background
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("keyWord", _keyword);
        map.put("organName", _organName);
        map.put("fileNum", _fileNum);
        map.put("startDate", _startDate);
        map.put("endDate", _endDate);
        map.put("classIds", _classIds);
        map.put("catId", _catId);
        map.put("organId", _organId);
        String serverData = NetHelper.getByFieldMap("http://www.gov-portal.example/mobile/getRetrievalPublicContent",
                App.mRetrofit, map);
        // An empty or null reply goes to loadError. Any other reply is parsed; if it is not JSON,
        // parseInformations only logs the exception.
        if (TextUtils.isEmpty(serverData)) loadError();
        else {
            parseInformations(serverData);
            refreshView();
        }
    }

    @UiThread
    void parseInformations(String servData) {
        List<Information> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 when status is missing or not a number, so such a reply takes the
            // failure branch and shows desc. For example, status 1 becomes "1", which is not "0",
            // so the reply is parsed.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // The records are at data.data, read as a string and handed to Gson, and
                // data.pageCount updates the pager.
                String data = jsonObject.optJSONObject("data").optString("data");
                mPageManager.setPageCount(jsonObject.optJSONObject("data").optInt("pageCount"));
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Information>>() {
                }.getType();
                List<Information> ts = gson.fromJson(data, listType);
                list.addAll(ts);
            } else showToastInUI(getActivity(), jsonObject.optString("desc"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append to it. A failed or unparseable page 0
        // still clears the list, leaving it empty.
        if (mPageManager.getPageIndex() == 0) mInformations.clear();
        mInformations.addAll(list);
    }

    @OptionsItem(R.id.search)
    boolean searchItem() {
        InfoSearchConditionFragment fragment = new InfoSearchConditionFragment_();
        fragment.setRefreshInfoSearchListener(this);
        Bundle bundle = new Bundle();
        // These keys match the condition fragment's argument field names, which is how the values
        // reach its fields. Keyword and file number are not passed, so that form starts them
        // empty.
        bundle.putString("_organName", _organName);
        bundle.putString("_startDate", _startDate);
        bundle.putString("_endDate", _endDate);

        Loger.d(bundle);
        fragment.setArguments(bundle);
        showFragmentCanBackStack(R.id.container, getActivity(), fragment, InfoSearchConditionFragment.TAG);
        return false;
    }

    @Override
    public void onRefreshInfoSearch(Bundle bundle) {
        _keyword = bundle.getString(KEY_WORD);
        _fileNum = bundle.getString(FILENUM);
        _organName = bundle.getString("_organName");
        _startDate = bundle.getString("_startDate");
        _endDate = bundle.getString("_endDate");
        mPageManager = new PageManager(); // new criteria start again from the first page

        // Shows the buffer view before the reload, because loadData runs in the background and
        // returns at once.
        showView(buffer, View.VISIBLE);
        loadData();
    }
}

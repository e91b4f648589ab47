/*
 * Fetches the service groups off the main thread, turns the JSON reply into ServMoreInfo rows on
 * the UI thread and refreshes the recycler list, whose adapter reads the same list instance this
 * fragment fills. An empty reply goes to the base class's error path. A reply with status 0 shows
 * its desc in a toast and leaves the list empty.
 */
package cn.brilelix.statecouncil.ui.fragment.service;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.ServMoreInfo;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.adapter.service.ServiceMoreInfoFragmentAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service tab: the online-work groups, one row per group, in a single unpaged load.
 */
@EFragment(R.layout.xrecycleview)
public class ServiceFragmentMoreInfo extends BaseRecycleFragment {

    public static final String TAG = ServiceFragmentMoreInfo.class.getName();

    /**
     * The adapter is built over this very instance, so the list is refilled in place and never
     * reassigned.
     */
    private List<ServMoreInfo> mServMoreInfos = new MSaveList<>();

    @AfterViews
    void setViews() {
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ServiceMoreInfoFragmentAdapter(getActivity(), mServMoreInfos);
    }

    @Background
    @Override
    protected void loadData() {
        String servData = NetHelper.getNoField(Constants.getService, App.mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseServMoreInfos(servData);
            refreshView();
        }
    }

    @UiThread
    void parseServMoreInfos(String servData) {
        List<ServMoreInfo> list = new MSaveList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such replies take the
            // toast branch just as status 0 does. Status 1 takes the parse branch.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                Type listType = new TypeToken<List<ServMoreInfo>>() {
                }.getType();
                List<ServMoreInfo> ts = new Gson().fromJson(jsonObject.optString("data"), listType);
                list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs after every branch, so a status 0 reply or a JSON error leaves the list empty
        // rather than keeping the old rows.
        mServMoreInfos.clear();
        mServMoreInfos.addAll(list);
    }
}

/*
 * Loads a user's message-board entries one page at a time and fills the list shown by
 * MyMsgListAdapter. loadData fetches on a background thread, putting userId and index into the
 * query. It then hands the raw text to parseMessages on the UI thread, which stores the page count
 * in mPageManager and decodes the entries with Gson.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.MyMsgListAdapter;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class MyMsgListFragment extends BaseRecycleFragment {

    public final static String TAG=MyMsgListFragment.class.getName();

    @FragmentArg
    int userId;

    @FragmentArg
    int index;

    /**
     * The adapter is given this same list object, so parseMessages changes it in place instead of
     * assigning a new list.
     */
    private List<Message> messages =new MSaveList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyMsgListAdapter(getActivity(),messages);
    }

    @Background
    @Override
    protected void loadData() {
        // index is sent as the isReply value, and page size and page index come from mPageManager.
        String url="http://www.portal.example/mobile/getMessageBoardPage?userId="+userId+"&siteId=3902127&isReply="+index;
        String servData= NetHelper.getNoFieldPages(url,App.mRetrofit,mPageManager.getPageSize(),mPageManager.getPageIndex());
        // An empty or null response ends in loadError and leaves messages unchanged.
        if(TextUtils.isEmpty(servData)){
            loadError();
        }else{
            parseMessages(servData);
            refreshView();
        }
    }
    @UiThread
    void parseMessages(String servData) {
        List<Message> list=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(servData);
            String status=jsonObject.optInt("status")+"";
            // A status of 0 is the failure case, and its desc is shown as a toast; any other value
            // is read as data. For example, status 1 with data {pageCount:3, data:"[...]"} sets
            // three pages and adds the decoded entries.
            if (!"0".equals(status)) {
                jsonObject=jsonObject.optJSONObject("data");
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data=jsonObject.optString("data");
                Gson gson=new Gson();
                Type listType= new TypeToken<List<Message>>(){}.getType();
                List<Message> ts=gson.fromJson(data,listType);
                list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
            loadError();
            return;
        }
        // The first page replaces the list, later pages append to it.
        if (mPageManager.getPageIndex() == 0) messages.clear();
        // After a status-0 reply, list is empty, so on page 0 the shown list ends up empty.
        messages.addAll(list);
    }
}

/*
 * Shows interaction entries grouped into six fixed sections. As in InteractionFragment, a reply
 * cached in the shared interactData preference is rendered on view setup, and loadData refreshes
 * it in the background. Showing the fragment again triggers another fetch. handleData stores any
 * successful reply over the cache and passes the data.mobileNetWorkVOs array to parseArticles.
 * parseArticles sorts the entries into section lists by exact title and replaces the contents of
 * mInteractionContainers for the adapter.
 */
package cn.brilelix.statecouncil.ui.fragment.interaction;

import android.text.TextUtils;
import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.Interaction;
import cn.brilelix.statecouncil.data.model.InteractionContainer;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.adapter.interaction.InteractionMoreFragmentAdapter;
import cn.brilelix.statecouncil.ui.fragment.base.BaseRecycleFragment;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.MSaveList;
import cn.brilelix.statecouncil.util.Prefs_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_interaction_more)
public class InteractionMoreFragment extends BaseRecycleFragment {

    public static final String TAG = InteractionMoreFragment.class.getName();

    @Pref
    Prefs_ myPrefs;
    /**
     * This is read once in setViews, and later saves do not update it, so the load-error checks go
     * by the value found at setup.
     */
    private String interactConfigeData;

    /**
     * Given to the adapter once; parseArticles clears and refills it instead of reassigning it.
     */
    List<InteractionContainer> mInteractionContainers = new MSaveList<>();

    @AfterViews
    void setViews() {
        setNoMoreFooter();

        interactConfigeData = myPrefs.interactData().get();
        Loger.d("get from prefs---->" + interactConfigeData);
        if (!TextUtils.isEmpty(interactConfigeData)) {
            handleData(interactConfigeData);//处理数据

            showView(buffer, View.GONE);
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new InteractionMoreFragmentAdapter(getActivity(), mInteractionContainers);
    }

    @Override
    @Background
    protected void loadData() {

        String serverData = NetHelper.getNoField("http://www.county-portal.example//mobile/getInteractInfo?siteId=4336041",
                App.mRetrofit);

        if (TextUtils.isEmpty(serverData)) {
            //显示错误
            if (TextUtils.isEmpty(interactConfigeData)) loadError();
        } else {
            handleData(serverData);
        }
    }

    /**
     * Only a response with non-zero status is saved to prefs. The groups come from
     * data.mobileNetWorkVOs. A parse error with no cached copy shows the load error; otherwise
     * refreshView runs. A network response is handled on the UI thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void handleData(String serverData) {
        try {
            JSONObject jsonObject = new JSONObject(serverData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {//判断status
                // 保存了数据在本地
                myPrefs.edit().interactData().put(serverData).apply();
                JSONObject dataObject = jsonObject.optJSONObject("data");

                // Without that array nothing is parsed, the status was still a success, and
                // refreshView runs with the previous sections.
                if (dataObject != null && dataObject.optJSONArray("mobileNetWorkVOs") != null) {
                    parseArticles(dataObject.optJSONArray("mobileNetWorkVOs").toString());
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
        // Sections are built in a local list first and copied into mInteractionContainers only
        // after all six are ready.
        List<InteractionContainer> mContainers = new MSaveList<>();

        Gson gson = new Gson();
        Type listType = new TypeToken<List<Interaction>>() {
        }.getType();
        List<Interaction> ts = gson.fromJson(data, listType);
        List<Interaction> mInteractions1 = new MSaveList<>();
        List<Interaction> mInteractions2 = new MSaveList<>();
        List<Interaction> mInteractions3 = new MSaveList<>();
        List<Interaction> mInteractions4 = new MSaveList<>();
        List<Interaction> mInteractions5 = new MSaveList<>();
        List<Interaction> mInteractions6 = new MSaveList<>();
        // Matching is on exact title text. A title that matches no branch is dropped and appears
        // in no section, while sections 3 to 6 each accept two titles.
        for (Interaction interaction : ts) {
            if ("政务咨询".equals(interaction.getTitle())) {
                mInteractions1.add(interaction);
            } else if ("政府热线12345专栏".equals(interaction.getTitle())) {
                mInteractions2.add(interaction);
            } else if ("政策解读".equals(interaction.getTitle()) || "新闻发布会".equals(interaction.getTitle())) {
                mInteractions3.add(interaction);
            } else if ("在线访谈".equals(interaction.getTitle()) || "智能互动".equals(interaction.getTitle())) {
                mInteractions4.add(interaction);
            } else if ("民意征集".equals(interaction.getTitle()) || "问卷调查".equals(interaction.getTitle())) {
                mInteractions5.add(interaction);
            } else if ("回应关切".equals(interaction.getTitle()) || "网上调查".equals(interaction.getTitle())) {
                mInteractions6.add(interaction);
            }
        }

        // All six sections are always added, in TYPE1 to TYPE6 order and even when empty, so
        // parsing always leaves exactly six containers.
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE1, mInteractions1));
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE2, mInteractions2));
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE3, mInteractions3));
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE4, mInteractions4));
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE5, mInteractions5));
        mContainers.add(new InteractionContainer(InteractionContainer.TYPE6, mInteractions6));
        mInteractionContainers.clear();
        mInteractionContainers.addAll(mContainers);
        Loger.d(mInteractionContainers.size());

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches whenever the fragment becomes visible again; the fetch runs in the background.
        if (!hidden) loadData();
    }

}

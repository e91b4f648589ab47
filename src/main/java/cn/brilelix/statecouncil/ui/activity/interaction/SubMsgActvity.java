/*
 * Message form for one board. On start it loads the board's units and types from the portal and
 * fills the two spinners. On submit it checks the required fields and posts the message. When
 * members are required, the post waits on an SMS step: sendMsg asks for a code, a dialog collects
 * it, verify checks it with the portal, and only then does submitMsgToServer post the form. Each
 * network step runs as a SubMsgActvity_ task on BackgroundExecutor, and this class casts itself to
 * SubMsgActvity_ to build those tasks, so it only works when started as that subclass.
 */
package cn.brilelix.statecouncil.ui.activity.interaction;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.MsgClassCodeType;
import cn.brilelix.statecouncil.data.model.MsgGovernmentUnit;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.util.Loger;

import com.brilelix.sun.appconfigure.AppConfiger;
import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写留言. No AndroidAnnotations here: SubMsgActvity_ and its tasks are kept by hand.
 */
public class SubMsgActvity extends BaseThemeActivity {

    /**
     * These views carry no injection annotations, so they must be set before setViews runs; each
     * is read without a null check.
     */
    Toolbar toolbar;
    LinearLayout ly;
    LinearLayout memberLy;
    LinearLayout unitly;
    LinearLayout typely;
    Spinner unit;
    Spinner type;
    CheckBox isPublic;
    EditText name;
    EditText phone;
    EditText title;
    EditText content;
    TextView unitLabel;
    Button submit;

    /**
     * _name is the toolbar title and, for a local category, the classCode that is sent.
     * _indicatorId selects the board's config and is sent as columnId. _isLocal hides the type
     * row.
     */
    String _name;
    int _indicatorId;
    boolean _isLocal;

    /**
     * Both lists start empty, so refreshView hides both rows when the config request fails or
     * lacks the arrays. loadMsgBoardConfig replaces these lists rather than adding to them.
     */
    private List<MsgGovernmentUnit> units = new ArrayList<>();
    private List<MsgClassCodeType> types = new ArrayList<>();
    private MsgGovernmentUnit mUnit;
    private MsgClassCodeType mType;
    /**
     * The selections are held here until submitMsgToServer reads them. mPhone is assigned only in
     * sendMsg, so it is null unless the SMS step ran. mCode holds the dialog's text for verify.
     */
    private boolean mIsPublic;
    private String mPhone;
    private String mCode;

    void setViews() {
        toolbar.setTitle(_name);
        setToolBar(toolbar);
        // The name and phone row shows only when members are needed, which matches the two member
        // checks in submit.
        memberLy.setVisibility(AppConfiger.needMember ? View.VISIBLE : View.GONE);
        loadMsgBoardConfig();
    }

    // runs on the executor (SubMsgActvity_)
    void loadMsgBoardConfig() {
        // The board id is appended straight to the config path. An empty reply skips parsing and
        // still reaches refreshView.
        String servData = NetHelper.getNoField(Constants.getMsgBoardConfig + _indicatorId, App.mRetrofit);
        if (!TextUtils.isEmpty(servData)) {
            try {
                JSONObject jsonObject = new JSONObject(servData);
                JSONObject data = jsonObject.optJSONObject("data");
                // Status arrives as an int but is compared as text. Any value other than 0,
                // together with a data object, counts as success: status 1 parses the arrays,
                // while status 0 leaves the lists as they were.
                if (!"0".equals(jsonObject.optInt("status") + "") && data != null) {
                    Gson gson = new Gson();
                    JSONArray unitArray = data.optJSONArray("units");
                    if (unitArray != null) {
                        // Gson needs the anonymous TypeToken subclass to keep the List element
                        // type. A missing array leaves the previous list in place.
                        units = gson.fromJson(unitArray.toString(), new TypeToken<List<MsgGovernmentUnit>>() {
                        }.getType());
                    }
                    JSONArray typeArray = data.optJSONArray("types");
                    if (typeArray != null) {
                        types = gson.fromJson(typeArray.toString(), new TypeToken<List<MsgClassCodeType>>() {
                        }.getType());
                    }
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
            }
        }
        // Reached on every path, parse errors included, so the rows are set whatever the reply
        // was.
        refreshView();
    }

    // UI thread (SubMsgActvity_)
    void refreshView() {
        // An empty unit list hides the whole row rather than showing an empty spinner.
        // ArrayAdapter lists each unit through its toString.
        if (units.isEmpty()) {
            unitly.setVisibility(View.GONE);
        } else {
            unitly.setVisibility(View.VISIBLE);
            unit.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, units));
        }
        // a local category's name is the message's type
        if (_isLocal || types.isEmpty()) {
            typely.setVisibility(View.GONE);
        } else {
            typely.setVisibility(View.VISIBLE);
            type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types));
        }
    }

    void submit() {
        // The checks run in order and stop at the first empty field, so only one toast shows. Name
        // and phone are required only when members are needed.
        if (AppConfiger.needMember && TextUtils.isEmpty(name.getText())) {
            showToastInUI("请输入姓名");
            return;
        }
        if (AppConfiger.needMember && TextUtils.isEmpty(phone.getText())) {
            showToastInUI("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(title.getText())) {
            showToastInUI("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content.getText())) {
            showToastInUI("请输入内容");
            return;
        }
        // With members needed, the message waits for SMS verification; otherwise it is posted at
        // once.
        if (AppConfiger.needMember) {
            // The phone is read here on the UI thread and handed to the task. The three leading
            // arguments are the same empty values for every task built in this class.
            BackgroundExecutor.execute(new SubMsgActvity_.SendCodeTask((SubMsgActvity_) this, "", 0L, "", phone.getText().toString()));
        } else {
            BackgroundExecutor.execute(new SubMsgActvity_.SubmitTask((SubMsgActvity_) this, "", 0L, ""));
        }
    }

    /**
     * These three only record the current choice, which submitMsgToServer reads later.
     */
    void isPublic(boolean checked) {
        mIsPublic = checked;
    }

    void unit(boolean selected, MsgGovernmentUnit unit) {
        mUnit = unit;
    }

    void type(boolean selected, MsgClassCodeType type) {
        mType = type;
    }

    // executor thread: asks the portal to send an SMS code to phone
    void sendMsg(String phone) {
        // Saved before the request, so that verify and the final post send the same number that
        // received the code.
        mPhone = phone;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        String result = NetHelper.sendMessage(map);
        // There are three outcomes. OK opens the code dialog on the UI thread. EMPTY or ERROR show
        // the generic failure. Any other string is taken as the server's message and shown as it
        // is.
        if (NetHelper.OK.equals(result)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCodeDialog();
                }
            });
        } else if (NetHelper.EMPTY.equals(result) || NetHelper.ERROR.equals(result)) {
            subError();
        } else {
            showToastInUI(result);
        }
    }

    private void showCodeDialog() {
        // The field belongs to the dialog. Its text is copied to mCode only when the positive
        // button is pressed; the negative button just closes the dialog with no request.
        final EditText codeText = new EditText(this);
        codeText.setHint("请输入短信验证码");
        new AlertDialog.Builder(this)
                .setTitle("短信验证")
                .setView(codeText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCode = codeText.getText().toString();
                        // The click runs on the UI thread and verify does network I/O, so
                        // verification is handed to the executor.
                        BackgroundExecutor.execute(new SubMsgActvity_.VerifyTask((SubMsgActvity_) SubMsgActvity.this, "", 0L, ""));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // executor thread: checks the typed code, then posts the message
    void verify() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", mPhone);
        map.put("code", mCode);
        // Phone and code are sent as form fields, and an empty reply counts as failure.
        String servData = NetHelper.postByFieldMap(Constants.checkCode, App.mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            subError();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A non-zero status means the code was accepted, and it chains a further background
            // task that posts the message. Status 0 shows the server's desc and posts nothing.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                BackgroundExecutor.execute(new SubMsgActvity_.SubmitTask((SubMsgActvity_) this, "", 0L, ""));
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            subError();
        }
    }

    void submitMsgToServer() {
        // The form is built from the text fields as they are at call time. unitId and classCode
        // may be null when nothing was picked.
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("columnId", _indicatorId);
        map.put("title", title.getText().toString());
        map.put("content", content.getText().toString());
        map.put("name", name.getText().toString());
        map.put("phone", mPhone);
        map.put("unitId", mUnit == null ? null : mUnit.getUnitId());
        // For a local category the board's own name is sent as classCode and the type choice is
        // ignored. For example, _isLocal true with _name X sends classCode X.
        map.put("classCode", _isLocal ? _name : mType == null ? null : mType.getCode());
        // The server receives the public flag as the string 1 or 0.
        map.put("isPublic", mIsPublic ? "1" : "0");
        UserServer userServer = new UserServer();
        // A stored user adds userId. The realm is closed afterwards whether or not a user was
        // found.
        if (userServer.existUserInRealm()) {
            map.put("userId", userServer.queryUserFromRealm().getId());
        }
        userServer.closeRealm();
        String servData = NetHelper.postByFieldMap(Constants.saveMessageBoard, App.mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            subError();
        } else {
            handleRes(servData);
        }
    }

    // UI thread (SubMsgActvity_)
    void handleRes(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // Same status rule as in verify: non-zero means saved, so the form closes after the
            // toast. Status 0 keeps the form open and shows desc.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI("提交成功");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            subError();
        }
    }

    /**
     * One failure toast covers empty replies, the EMPTY and ERROR results, and unparseable JSON.
     * It is protected, so a subclass can change it.
     */
    protected void subError() {
        showToastInUI("提交失败");
    }

    // HasViews, which SubMsgActvity_ implements
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own lookup, and the generic return type matches whatever
        // view type the caller assigns the result to.
        return findViewById(id);
    }
}

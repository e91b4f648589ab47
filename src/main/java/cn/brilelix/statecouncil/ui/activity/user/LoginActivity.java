/*
 * Signs a user in. The login button reads the trimmed account and password, rejects empty ones
 * with a toast, and posts them to the portal on a background thread. On success the returned user
 * is stored through UserServer and the screen closes on the UI thread. A failure shows a toast and
 * leaves the screen open.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.util.Loger;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText account;

    @ViewById
    EditText password;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);
    }

    @Click
    void login(View view) {
        // Trimming first means input of only spaces counts as empty and is refused before any
        // request is made.
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToastInUI("请输入账号");
        } else if (TextUtils.isEmpty(pwd)) {
            showToastInUI("请输入密码");
        } else {
            checkLogin(name, pwd);
        }
    }

    @Background
    void checkLogin(String name, String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", name);
        map.put("password", pwd);
        // Account and password go as form fields. An empty reply shows the generic failure toast
        // and stops.
        String servData = NetHelper.postByFieldMap(Constants.login, App.mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            showToastInUI("登录失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // status 0: refused, desc says why
            if (jsonObject.optInt("status") == 0) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                // The data member is read back as JSON text and mapped to User by Gson before it
                // is saved.
                User user = new Gson().fromJson(jsonObject.optString("data"), User.class);
                UserServer userServer = new UserServer();
                userServer.saveUser(user);
                // Closed on the same background thread that opened it, before the screen finishes.
                userServer.closeRealm();
                loginSuccess();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("登录失败");
        }
    }

    /**
     * finish runs on the UI thread, so checkLogin, which runs in the background, hands over to it
     * here.
     */
    @UiThread
    void loginSuccess() {
        finish();
    }
}

/*
 * Shows the stored user's name, account and phone, and offers logout, which deletes the stored
 * user and closes the screen. One UserServer serves the whole screen and is closed only in
 * onDestroy, after both the reads and the delete.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView name;

    @ViewById
    TextView account;

    @ViewById
    TextView phone;

    /**
     * Created with the activity and shared by setViews and logout, so it has to stay open until
     * onDestroy.
     */
    UserServer userServer = new UserServer();

    @AfterViews
    void setViews() {
        setToolBar(toolbar);
        // opened from the side menu only when a user is stored
        User user = userServer.queryUserFromRealm();
        name.setText(user.getName());
        account.setText(user.getAccount());
        phone.setText(user.getPhone());
    }

    @Click
    void logout(View view) {
        userServer.deleteUser();
        finish();
    }

    @Override
    protected void onDestroy() {
        userServer.closeRealm();
        super.onDestroy();
    }
}

/*
 * Logs in through the login screen against the test portal and checks the empty-field toasts and a
 * rejected password. A failed login must neither finish the screen nor store a user, while a
 * successful one stores the user shown in the main screen's header and in the user info screen.
 * Logout from the info screen closes it and removes the stored user.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;

import org.junit.Test;

public class LoginTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills the generated view fields directly, clicks login, waits for queued work and returns
     * the latest toast text.
     */
    private static String login(LoginActivity_ a, String name, String pwd) {
        a.account.setText(name);
        a.password.setText(pwd);
        a.findViewById(R.id.login).performClick();
        idle();
        return toast();
    }

    @Test
    public void loginStoresUserAndLogoutRemovesIt() {
        UserServer users = new UserServer();
        // Any stored user is removed first, so the existUserInRealm check reflects only this
        // test's login attempts.
        users.deleteUser();
        System.setProperty("http.proxyPort", "1"); // cleartext reaches no server: credentials go over TLS
        LoginActivity_ a = start(LoginActivity_.class);
        // An account of a single space counts as missing and is reported before the password is
        // checked.
        assertEquals("请输入账号", login(a, " ", "123456"));
        assertEquals("请输入密码", login(a, "zhangsan", ""));
        assertEquals("账号或密码错误", login(a, "zhangsan", "654321"));
        assertFalse(a.isFinishing() || users.existUserInRealm());
        login(a, "zhangsan", "123456");
        assertTrue(a.isFinishing());
        assertEquals("张三", text(start(MainActivity_.class), R.id.account));

        UserInfoActivity_ info = start(UserInfoActivity_.class);
        // Name, account and phone are concatenated so one assertion checks all three fields.
        assertEquals("张三zhangsan13800000001", text(info, R.id.name) + text(info, R.id.account) + text(info, R.id.phone));
        info.findViewById(R.id.logout).performClick();
        assertTrue(info.isFinishing());
        assertNull(users.queryUserFromRealm());
    }
}

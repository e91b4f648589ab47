/*
 * Checks the main screen's side menu: which screen each entry opens when logged out and when
 * logged in, the share chooser it builds, and that a tap following the previous one at once starts
 * nothing. Login state is set through UserServer before a fresh MainActivity_ is started, and the
 * stored user is deleted at the end.
 */
package cn.brilelix.statecouncil.ui.fragment;

import static org.junit.Assert.*;

import android.content.Intent;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;

import org.junit.Test;

public class NavFragmentTest extends AppTest {
    private MainActivity_ a;

    /**
     * Starts a new MainActivity_ on each call, so the menu header is read again after the login
     * state changes.
     */
    private NavFragment nav() {
        a = start(MainActivity_.class);
        return (NavFragment) a.getSupportFragmentManager().findFragmentByTag(NavFragment.TAG);
    }

    /**
     * Normal taps wait 810 ms first so they are spaced apart from the last tap. A quick tap
     * follows the previous one at once and is expected to be ignored.
     */
    private Intent tap(int id, boolean quick) throws InterruptedException {
        Thread.sleep(quick ? 0 : 810);
        a.findViewById(id).performClick();
        return next(a);
    }

    private String open(int id) throws InterruptedException {
        // Keeps only the part of the short class name after its last dot.
        return tap(id, false).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void menuOpensScreensByLoginState() throws Exception {
        UserServer users = new UserServer();
        users.deleteUser();
        NavFragment nav = nav();
        assertEquals("未登录", nav.account.getText().toString());
        // When logged out, both the header and the messages entry lead to the login screen.
        assertEquals("LoginActivity_", open(R.id.userlay));
        assertEquals("LoginActivity_", open(R.id.myLy));
        assertEquals("FavouriteActivity_", open(R.id.mySc));
        // A second tap straight after opening favourites starts no activity.
        assertNull(tap(R.id.mySc, true));
        assertEquals("SettingActivity_", open(R.id.mySz));
        assertEquals("AboutActivity_", open(R.id.myAbout));
        // The share entry wraps an ACTION_SEND intent, holding the subject and text, in a chooser.
        Intent share = tap(R.id.myTj, false);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("城市政务，掌上政务服务，欢迎下载使用", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("城市政务 http://www.portal.example//site/tpl/4518067", send.getStringExtra(Intent.EXTRA_TEXT));

        // With a stored user whose id is 1002, the header shows the user's name and the messages
        // screen receives that id as "userId".
        User u = new User();
        u.setId(1002);
        u.setName("李四");
        users.saveUser(u);
        nav = nav();
        assertEquals("李四", nav.account.getText().toString());
        assertEquals("UserInfoActivity_", open(R.id.userlay));
        Intent msg = tap(R.id.myLy, false);
        assertEquals("MyMsgActivity_", msg.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(1002, msg.getIntExtra("userId", 0));
        // The user is removed so later tests start logged out.
        users.deleteUser();
    }
}

/*
 * Drives the navigation panel. It shows the signed-in user's name and an avatar coloured by the
 * theme, and on click it opens the user, favourites, messages, share, settings and about screens.
 * Whether a stored user exists in Realm, read through userServer, decides if a tap leads to the
 * user's own screens or to login. The panel refreshes in onResume, and userServer's Realm is
 * closed in onDestroy.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.AboutActivity_;
import cn.brilelix.statecouncil.ui.activity.FavouriteActivity_;
import cn.brilelix.statecouncil.ui.activity.MyMsgActivity_;
import cn.brilelix.statecouncil.ui.activity.SettingActivity_;
import cn.brilelix.statecouncil.ui.activity.user.LoginActivity_;
import cn.brilelix.statecouncil.ui.activity.user.UserInfoActivity_;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.util.ShareSDKUtil;

import com.brilelix.sun.appconfigure.Constants;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.brilelix.sun.appconfigure.Constants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sunhua.administrator.switchtheme.ThemeHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_nav)
public class NavFragment extends BaseFragment {

    public final static String TAG=NavFragment.class.getName();

    @ViewById
    TextView account;

    @ViewById
    SimpleDraweeView userIcon;

    @ViewById
    LinearLayout userlay;

    @ViewById
    LinearLayout myLy;

    /**
     * One UserServer serves this fragment; onResume and the click handlers use it, and onDestroy
     * closes it.
     */
    UserServer userServer = new UserServer();

    /**
     * Runs each time the panel comes back to the foreground, so a login or logout done in another
     * activity shows here without recreating the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserIcon();
        if (userServer.existUserInRealm()) {
            User user=userServer.queryUserFromRealm();
            account.setText(user.getName());
        } else {
            account.setText("未登录");
        }
    }

    //设置头像
    private void setUserIcon() {
        // Theme values 1 to 3 each set the background, placeholder and failure image to one
        // matching portrait; any other value leaves the hierarchy as the layout defined it.
        GenericDraweeHierarchy hierarchy=userIcon.getHierarchy();
        switch (ThemeHelper.getTheme(getContext())) {
            case 1:
                userIcon.setBackgroundResource(R.drawable.portrait_red);
                hierarchy.setPlaceholderImage(R.drawable.portrait_red);
                hierarchy.setFailureImage(ContextCompat.getDrawable(getContext(),R.drawable.portrait_red));
                break;
            case 2:
                userIcon.setBackgroundResource(R.drawable.portrait_green);
                hierarchy.setPlaceholderImage(R.drawable.portrait_green);
                hierarchy.setFailureImage(ContextCompat.getDrawable(getContext(),R.drawable.portrait_green));
                break;
            case 3:
                userIcon.setBackgroundResource(R.drawable.portrait_blue);
                hierarchy.setPlaceholderImage(R.drawable.portrait_blue);
                hierarchy.setFailureImage(ContextCompat.getDrawable(getContext(),R.drawable.portrait_blue));
                break;
        }
    }

    @Click(R.id.userlay)
    void userlay(View v) {
        // Unlike the other handlers, this one has no hasClick check, so each tap opens an
        // activity.
        if (userServer.existUserInRealm()) {
            openActivity(UserInfoActivity_.class,getActivity());
        } else {
            openActivity(LoginActivity_.class,getActivity());
        }
    }

    @Click(R.id.mySc)
    void mySc(View v) {
        // The screen opens only when hasClick returns false.
        if (!hasClick(getActivity())) {
            openActivity(FavouriteActivity_.class,getActivity());
        }
    }

    @Click(R.id.myLy)
    void myLy(View v) {
        if (!hasClick(getActivity())) {
            // The user object itself is fetched here, so the null test picks login or the message
            // list, and the id is passed as the "userId" extra.
            User user=userServer.queryUserFromRealm();
            if (user == null) {
                openActivity(LoginActivity_.class,getActivity());
            } else {
                openActivity(MyMsgActivity_.class,getActivity(),"userId",user.getId());
            }
        }
    }

    @Click(R.id.myTj)
    void myTj(View v) {
        if (!hasClick(getActivity())) {
            String title=getString(R.string.app_name)+getString(R.string.app_share);
            String text=getString(R.string.app_name);
            String url=Constants.shareDownload;
            // The share address does not start with this prefix, so the package name is not appended.
            // Both branches share the same title, text and url.
            if (url.startsWith("http://a.app.qq.com")) {
                // Only this branch appends the app's package name to Constants.shareDownload, so
                // the shared url here differs from the one in the else branch.
                url+=getActivity().getApplicationContext().getPackageName();
                ShareSDKUtil.getInstance().showShare(getActivity(),title,text,url);
            }else {
                ShareSDKUtil.getInstance().showShare(getActivity(),title,text,url);
            }
        }
    }

    @Click(R.id.mySz)
    void mySz(View v) {
        if (!hasClick(getActivity())) {
            openActivity(SettingActivity_.class,getActivity());
        }
    }

    @Click(R.id.myAbout)
    void myAbout(View v){
        if (!hasClick(getActivity())) {
            openActivity(AboutActivity_.class,getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // The Realm is closed before super.onDestroy, as the last use of userServer in this
        // fragment.
        userServer.closeRealm();
        super.onDestroy();
    }
}

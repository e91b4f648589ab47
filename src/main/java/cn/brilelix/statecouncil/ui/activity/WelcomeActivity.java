/*
 * Splash screen that fades in a view and checks for an update once the fade ends. An empty reply,
 * an up-to-date version, a parse or number error, or a destroyed activity each go straight to the
 * main activity. A newer version instead shows the update dialog, whose cancel callback also goes
 * to the main activity.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.VersionCodeHelper;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.ui.commoninterface.AnimationListenerImpl;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment_;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_welcome)
@Fullscreen
public class WelcomeActivity extends BaseActivity {

    @ViewById
    View view;
    @AnimationRes(R.anim.alpha_in)
    Animation alphaIn;

    @AfterViews
    void setupAnimation(){
        // The listener is set before the animation starts, so the end of the fade is always
        // caught.
        alphaIn.setAnimationListener(new AnimationListenerImpl(){
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                // The check runs in the background, so the animation callback returns at once.
                checkUpdate();

            }
        });
        alphaIn.start();
        view.setAnimation(alphaIn);
    }

    @Background
    void checkUpdate(){

        String servData = NetHelper.getNoField("https://www.city-portal.example/apk/version.txt",App.mRetrofit);

        // A failed or empty read does not block startup; the app continues to the main screen.
        if (TextUtils.isEmpty(servData)) {
            switchToMainActivity();
        }else {
            parseData(servData);
        }
    }

    @UiThread
    void parseData(String servData){
        Gson gson = new Gson();
        try{
            UpdateBean bean = gson.fromJson(servData, UpdateBean.class);
        // Example: with installed code 12, a server version of "12" opens the main screen and "13"
        // shows the dialog. A non-numeric version throws and is caught below.
        if (VersionCodeHelper.getInstance().getCurrentVersionCode(this) >= Integer.parseInt(bean.getVersion()))
            switchToMainActivity();
        else {
            if (isDestroy) {
                switchToMainActivity();
            } else {
                UpdateFragment fragment = new UpdateFragment_();
                // Cancelling the update continues into the app instead of leaving the user on the
                // splash screen.
                fragment.setUpdateListener(new UpdateFragment.UpdateListener() {
                    @Override
                    public void onCancelUpdateListener() {
                        switchToMainActivity();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putParcelable("updateBean", bean);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), UpdateFragment.TAG);
            }
        }}catch (Exception e){
            switchToMainActivity();
        }
    }


    /**
     * Opens the main screen with a fade, then finishes so the splash screen is not returned to on
     * back.
     */
    private void switchToMainActivity() {
        openActivity(MainActivity_.class);
        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        finish();
    }

}

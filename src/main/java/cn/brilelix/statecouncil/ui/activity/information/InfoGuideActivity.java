/*
 * Shows the guide as a web page. A WebviewFragment gets its title, url and date through a Bundle
 * under the keys _title, _url and _date. The url is the guide address with the organ id appended.
 */
package cn.brilelix.statecouncil.ui.activity.information;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment_;

import com.brilelix.sun.appconfigure.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 公开指南: the guide page, without the favourite button.
 */
@EActivity(R.layout.activity_container)
public class InfoGuideActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        toolbar.setTitle("公开指南");
        setToolBar(toolbar);
        WebviewFragment fragment = new WebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_title", "公开指南");
        bundle.putString("_url", Constants.getInfoGuide + Constants.organId);
        // _date holds the marker "CancelFavourit" instead of a date. Its spelling must stay
        // exactly as it is for the fragment to recognise it.
        bundle.putString("_date", "CancelFavourit");
        // Arguments are set before the fragment is added, since setArguments can't be called once
        // it is attached.
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, WebviewFragment.TAG);
    }
}

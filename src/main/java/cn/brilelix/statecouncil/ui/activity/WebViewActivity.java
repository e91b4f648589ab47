/*
 * Hosts a single web page fragment and passes it the title, URL, image and date extras. When the
 * page was opened from a column, the back button first goes to the page's own back handling. If
 * the page does not handle it, the app returns to the main screen with that column's tab selected.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment;
import cn.brilelix.statecouncil.ui.fragment.WebviewFragment_;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;
import cn.brilelix.statecouncil.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_container)
public class WebViewActivity extends BaseThemeActivity {

    @Extra
    int _columnId;
    @Extra
    String _title, _url, _img, _date;

    @ViewById
    FrameLayout container;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);

        WebviewFragment fragment = new WebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_title", _title);
        bundle.putString("_url", _url);
        bundle.putString("_img", _img);

        Loger.d(bundle);
        // A null URL or one on the portal's own site keeps the real date; any other URL gets the
        // fixed value CancelFavourit in place of the date.
        if (_url == null || _url.startsWith("http://www.city-portal.example/")) {
            bundle.putString("_date", _date);
        } else {
            bundle.putString("_date", "CancelFavourit");
        }


        fragment.setArguments(bundle);

        showFragment(R.id.container, fragment, WebviewFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        // A zero column id takes the default back behaviour.
        if (_columnId != 0) {
            if (mWebBackListener != null) {
                // A true result means the back press was handled there, so the activity stays
                // open.
                boolean result = mWebBackListener.onWebBackListener();
                if (result) {
                    return;
                }
            }
            // Finds the column's position in the selected category list and keeps 0 if the column
            // is absent: for column id 7 at position 2, tagIndex becomes 2.
            int index = 0;
            for (int i = 0, size = RootCategory.selectedCategoryList.size(); i < size; i++) {
                if (_columnId == RootCategory.selectedCategoryList.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            HomeFragment.tagIndex = index;
            openActivity(MainActivity_.class);
            finish();
            // The transition is set after finish so the exit slides out to the right.
            this.overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else {
            super.onBackPressed();
        }
    }
}

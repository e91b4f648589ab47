/*
 * Takes the title, url and id from the launching Intent and puts the title on the toolbar. It then
 * fills its container with an ArticleFragment built from the url, with the id as the column id.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.support.v7.widget.Toolbar;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment;
import cn.brilelix.statecouncil.ui.fragment.ArticleFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// A column's articles (extras title, url, id), paged.
@EActivity(R.layout.activity_container)
public class ArticleListActivity extends BaseThemeActivity {

    @Extra
    String title, url;

    @Extra
    int id;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void setViews() {
        // The title is set before setToolBar, so the toolbar keeps it instead of taking the
        // activity's label.
        toolbar.setTitle(title);
        setToolBar(toolbar);
        showFragment(R.id.container, ArticleFragment_.builder().url(url).columnId(id).build(), ArticleFragment.TAG);
    }
}

/*
 * Shows one web page from its _url argument in a WebView, with a favourite toggle kept in the
 * default Realm and a text zoom stepped through FontSize. setViews applies the zoom, shows whether
 * _url is stored, loads the page and calls onShow if the page is visible. setUserVisibleHint calls
 * onShow again whenever the page becomes visible after its views exist. onShow gives the visible
 * page the activity's title and back key. Font changes are saved in the shared preferences and
 * reported to the FontChangeListener.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.util.FontSize;
import cn.brilelix.statecouncil.util.Prefs_;

import io.realm.Realm;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * One web page: favourite toggle (unless _date is "CancelFavourit") and font size.
 */
@EFragment(R.layout.fragment_webview)
public class WebviewFragment extends BaseFragment {

    public static final String TAG = WebviewFragment.class.getName();

    @FragmentArg
    String _title, _url, _img, _date;

    @ViewById
    WebView webView;

    @ViewById
    TextView favourite;

    @ViewById
    TextView font;

    @Pref
    Prefs_ myPrefs;

    private FontChangeListener mFontChangeListener;

    @AfterViews
    void setViews() {
        // With a WebViewClient set, links clicked in the page load in this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setFont();
        if ("CancelFavourit".equals(_date)) {
            favourite.setVisibility(View.GONE);
        } else {
            showFavourite();
        }
        webView.loadUrl(_url);
        // In a pager the visibility hint can arrive before the views exist; this call covers that
        // case, since setUserVisibleHint skips onShow while webView is null.
        if (getUserVisibleHint()) onShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && webView != null) onShow();
    }

    // The visible page owns the title and the back key.
    private void onShow() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (_title != null && actionBar != null) actionBar.setTitle(_title);
        ((BaseActivity) getActivity()).mWebBackListener = new BaseActivity.WebBackListener() {
            @Override
            public boolean onWebBackListener() {
                if (webView != null && isVisible() && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        };
    }

    @Click
    void favourite() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Matching is by url, so the toggle covers every stored copy of this page: with none it
        // adds one, with any it deletes them all.
        RealmResults<Favourite> results = realm.where(Favourite.class).equalTo("url", _url).findAll();
        if (results.isEmpty()) {
            Favourite f = new Favourite();
            f.setTitle(_title);
            f.setUrl(_url);
            f.setImg(_img);
            f.setDate(_date);
            realm.copyToRealm(f);
            showToastInUI(getActivity(), "收藏成功");
        } else {
            results.deleteAllFromRealm();
            showToastInUI(getActivity(), "已取消收藏");
        }
        realm.commitTransaction();
        realm.close();
        // Re-reads the store after the commit so the label follows the new state.
        showFavourite();
    }

    private void showFavourite() {
        Realm realm = Realm.getDefaultInstance();
        boolean stored = realm.where(Favourite.class).equalTo("url", _url).findFirst() != null;
        realm.close();
        favourite.setText(stored ? "已收藏" : "收藏");
    }

    @Click
    void font() {
        // The stored value must be a valid FontSize ordinal; the FontSize returned by next() is
        // what gets saved, by its ordinal.
        FontSize next = FontSize.values()[myPrefs.fontSize().get()].next();
        myPrefs.edit().fontSize().put(next.ordinal()).apply();
        setFont();
        showToastInUI(getActivity(), "字号：" + next);
        // Notified after this page has already re-zoomed itself.
        if (mFontChangeListener != null) mFontChangeListener.onFontChangeListener();
    }

    // Applies Prefs fontSize; does nothing before the views exist.
    public void setFont() {
        if (webView == null) return;
        webView.getSettings().setTextZoom(FontSize.values()[myPrefs.fontSize().get()].textZoom());
    }

    public void setFontChangeListener(FontChangeListener fontChangeListener) {
        mFontChangeListener = fontChangeListener;
    }

    public interface FontChangeListener {
        void onFontChangeListener();
    }
}

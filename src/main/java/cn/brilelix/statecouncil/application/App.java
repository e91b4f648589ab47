/*
 * Sets up process-wide state before any screen runs. Fresco and Realm are started with the
 * application context. The one shared Retrofit is built, and a static list cache lets one screen
 * hand a list to the next.
 */
package cn.brilelix.statecouncil.application;

import android.app.Application;

import cn.brilelix.statecouncil.net.RetrofitUtil;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class App extends Application {

    public static Retrofit mRetrofit;

    /**
     * The list a screen hands to WebviewPageActivity before opening it.
     */
    public static ListCache mListCache = new ListCache();

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Realm.init(this);
        // The connect and read timeouts are 10000 ms each. The field stays null until this line
        // runs.
        mRetrofit = new RetrofitUtil().setConnectTimeout(10000).setReadTimeout(10000).setRetrofit();
    }

    public static class ListCache {
        private List<Object> mLists = new ArrayList<>();

        public List<Object> getLists() {
            return mLists;
        }

        public void setLists(List<?> lists) {
            // Copies the given list, so later changes to the caller's list don't reach the cache.
            // A null list throws here.
            mLists = new ArrayList<Object>(lists);
        }

        public void clean() {
            mLists = new ArrayList<>();
        }
    }
}

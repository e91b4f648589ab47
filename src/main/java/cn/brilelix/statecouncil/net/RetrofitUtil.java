/*
 * Builder that assembles a Retrofit instance with a Gson converter and an OkHttp client. Timeouts,
 * the interceptor switch and the listener are set through chained setters, and setRetrofit then
 * reads them. setRetrofit builds a new client and a new Retrofit each time it is called, so
 * settings changed afterwards apply only to later builds.
 */
package cn.brilelix.statecouncil.net;

import cn.brilelix.statecouncil.BuildConfig;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    private Retrofit retrofit;
    private IInterceptorListener mInterceptorListener;

    /**
     * Skips fields declared on RealmObject itself, so Realm's base-class fields are never
     * serialized or filled. Dates use an ISO-style pattern with milliseconds and a literal Z.
     */
    private final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new ExclusionStrategy() {
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /**
     * Both timeouts are in milliseconds; 0 keeps OkHttp's defaults.
     */
    private boolean isInterceptor;
    private int mConnectTimeout;
    private int mReadTimeout;

    public RetrofitUtil addIInterceptorListener(IInterceptorListener interceptorListener) {
        mInterceptorListener = interceptorListener;
        return this;
    }

    public Retrofit setRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Bodies are logged only in debug builds. This BuildConfig sets DEBUG to false, so logging
        // is NONE here.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        Interceptor listenerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The listener is read on each request, not when the client is built. A listener
                // that replaces the response must itself call chain.proceed, or no network call is
                // made.
                return mInterceptorListener != null ? mInterceptorListener.setResponse(chain) : chain.proceed(chain.request());
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        if (mConnectTimeout != 0) {
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeout != 0) {
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        }
        // Application interceptors run in the order they are added, so logging wraps the
        // listener's interceptor. The listener has no effect unless setInterceptor(true) was
        // called before setRetrofit.
        if (isInterceptor) {
            builder.addInterceptor(listenerInterceptor);
        }
        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder().baseUrl("http://www.gov-portal.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit;
    }

    public RetrofitUtil setInterceptor(boolean interceptor) {
        isInterceptor = interceptor;
        return this;
    }

    public RetrofitUtil setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    public RetrofitUtil setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public interface IInterceptorListener {

        Response setResponse(Interceptor.Chain chain) throws IOException;
    }
}

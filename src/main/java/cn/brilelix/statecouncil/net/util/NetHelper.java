/*
 * Helpers that run blocking Retrofit calls through the generic Api endpoints and return the raw
 * response body as a string. Query maps are turned into URLs, and form maps are posted with null
 * values replaced by empty strings. sendMessage builds on postByFieldMap and turns the server's
 * JSON reply into a status string.
 */
package cn.brilelix.statecouncil.net.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.Api;
import cn.brilelix.statecouncil.util.Loger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetHelper {
    public static final String TAG = NetHelper.class.getName();
    public static final String EMPTY = "empty";
    public static final String OK = "ok";
    public static final String ERROR = "error";

    /**
     * Uses execute, which blocks, so it must be called off Android's main thread. It returns null
     * on an IOException or when the body is null, as it is for non-2xx responses.
     */
    public static String getNoField(String fullUrl, Retrofit retrofit) {
        String serverData = null;
        try {
            Call<ResponseBody> responseBodyCall = retrofit.create(Api.class).getNoField(fullUrl);
            final Response<ResponseBody> response = responseBodyCall.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * Same pattern as getNoField, with paging values passed to the endpoint. Callers cannot tell a
     * failure from an error status, because both give null.
     */
    public static String getNoFieldPages(String fullUrl, Retrofit retrofit, int pageSize, long pageIndex) {
        String serverData = null;
        try {
            Call<ResponseBody> responseBodyCall = retrofit.create(Api.class).getNoFieldPages(fullUrl, pageSize, pageIndex);
            final Response<ResponseBody> response = responseBodyCall.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * Values are percent-encoded and null values become "key=". The last character is dropped,
     * which removes the trailing "&", or the "?" when the map is empty. For example, "a" with
     * {k=1} gives "a?k=1". Entry order follows the map's iteration order.
     */
    public static String getByFieldMap(String params, Retrofit retrofit, Map<String, Object> map) {
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(params).append("?");
        // Keys are appended without encoding, so a key that contains "&" or "=" changes the query.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            newUrl.append(entry.getKey());
            newUrl.append("=");
            if (entry.getValue() == null) {
                newUrl.append("");
            } else {
                newUrl.append(Uri.encode(String.valueOf(entry.getValue())));
            }
            newUrl.append("&");
        }
        newUrl.deleteCharAt(newUrl.length() - 1);
        Loger.e(newUrl);
        return getNoField(newUrl.toString(), retrofit);
    }

    /**
     * Copies into a new HashMap, so the caller's map is not changed and the original entry order
     * is not kept; a null value is sent as "".
     */
    public static String postByFieldMap(String fullUrlName, Retrofit retrofit, Map<String, Object> params) {
        Map<String, Object> tempMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                tempMap.put(entry.getKey(), "");
            } else {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }
        String serverData = null;
        try {
            Call<ResponseBody> call = retrofit.create(Api.class).subFieldMap(fullUrlName, tempMap);
            final Response<ResponseBody> response = call.execute();
            if (response.body() != null) {
                serverData = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
        }
        return serverData;
    }

    /**
     * Posts through the shared App.mRetrofit. A null or empty reply gives "empty", and unparsable
     * JSON gives "error". Status 0 returns the desc text, and any other status returns "ok".
     * Because optInt gives 0 when status is missing, {"desc":"x"} returns "x", while {"status":1}
     * returns "ok".
     */
    public static String sendMessage(Map<String, Object> params) {
        String result;
        String servData = NetHelper.postByFieldMap("http://www.gov-portal.example//mobile/getSmsCode", App.mRetrofit, params);
        if (TextUtils.isEmpty(servData)) {
            result = EMPTY;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(servData);
                int status = jsonObject.optInt("status");
                if ("0".equals(status + "")) {
                    result = jsonObject.optString("desc");
                } else {
                    result = OK;
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
                result = ERROR;
            }
        }
        return result;
    }
}

/*
 * Retrofit calls that take their full url on each call and return the raw body for the caller to
 * parse. There is a GET, a paged GET that adds pageSize and pageIndex to the query, and a form
 * POST of the given fields.
 */
package cn.brilelix.statecouncil.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {

    @GET
    Call<ResponseBody> getNoField(@Url String url);

    @GET
    Call<ResponseBody> getNoFieldPages(@Url String url, @Query("pageSize") int pageSize, @Query("pageIndex") long pageIndex);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> subFieldMap(@Url String url, @FieldMap Map<String, Object> map);
}

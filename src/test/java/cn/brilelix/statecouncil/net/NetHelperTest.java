/*
 * Checks how NetHelper builds GET and form POST requests through a RetrofitUtil client. The client
 * carries an interceptor that records each request into seen before passing it on. It also checks
 * the timeout settings and the answers sendMessage returns for good, invalid, garbled and empty
 * server replies.
 */
package cn.brilelix.statecouncil.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.net.util.NetHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

import retrofit2.Retrofit;

public class NetHelperTest extends AppTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty record shared by all
     * its recording() clients.
     */
    private final List<Request> seen = new ArrayList<>();

    private Retrofit recording(boolean enabled) {
        // The listener only runs when setInterceptor gets true, which
        // pagesAreAskedByQueryAndListenerOnlyWhenEnabled relies on.
        return new RetrofitUtil().setInterceptor(enabled).addIInterceptorListener(chain -> {
            seen.add(chain.request());
            return chain.proceed(chain.request());
        }).setRetrofit();
    }

    @Test
    public void getByFieldMapBuildsTheQueryWithNullsEmpty() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("organId", 3902119L);
        map.put("keyWord", null);
        NetHelper.getByFieldMap("http://www.portal.example/mobile/getPublicCatalog", recording(true), map);
        NetHelper.getByFieldMap("http://www.portal.example/mobile/getPublicClassify", recording(true), new LinkedHashMap<>());
        // A null value is sent as an empty parameter, and LinkedHashMap keeps the order organId,
        // keyWord. The empty map on the next line gives no "?" at all.
        assertEquals("http://www.portal.example/mobile/getPublicCatalog?organId=3902119&keyWord=", seen.get(0).url().toString());
        assertEquals("http://www.portal.example/mobile/getPublicClassify", seen.get(1).url().toString());
    }

    @Test
    public void postByFieldMapPostsNullsAsEmptyAndKeepsTheMap() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("account", "zhangsan");
        map.put("password", null);
        String reply = NetHelper.postByFieldMap("http://www.portal.example/mobile/checkLogin", recording(true), map);
        FormBody body = (FormBody) seen.get(0).body();
        // Form field order is not assumed, so the index of password is looked up by name before
        // reading its value.
        assertEquals("", body.value(body.name(0).equals("password") ? 0 : 1));
        // The null in the caller's map stays null; only the sent form carries "".
        assertNull(map.get("password"));
        assertEquals(0, new org.json.JSONObject(reply).optInt("status", -1));
    }

    @Test
    public void pagesAreAskedByQueryAndListenerOnlyWhenEnabled() {
        String reply = NetHelper.getNoFieldPages("http://www.portal.example/mobile/getPublicInstitution", recording(true), 10, 1);
        assertEquals("10", seen.get(0).url().queryParameter("pageSize"));
        assertEquals("1", seen.get(0).url().queryParameter("pageIndex"));
        assertEquals(true, reply.contains("pageCount"));
        NetHelper.getNoField("http://www.portal.example/mobile/getPublicClassify", recording(false));
        // The second client has the listener disabled, so the count stays at the one request from
        // the paged call.
        assertEquals(1, seen.size());
    }

    @Test
    public void timeoutsAreMillisecondsAndZeroKeepsTheDefault() {
        OkHttpClient client = (OkHttpClient) new RetrofitUtil().setConnectTimeout(1500).setRetrofit().callFactory();
        assertEquals(1500, client.connectTimeoutMillis());
        // Timeouts are in milliseconds, and the read timeout, which was never set, reads 10000.
        assertEquals(10000, client.readTimeoutMillis());
    }

    @Test
    public void sendMessageAnswers() {
        List<String> logged = new ArrayList<>();
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.setLevel(Level.ALL);
        Handler handler = new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        okhttp.addHandler(handler);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("phone", "13800000000");
        assertEquals(NetHelper.OK, NetHelper.sendMessage(map));
        okhttp.removeHandler(handler);
        assertFalse(String.join("\n", logged).contains("13800000000"));
        map.put("phone", "123");
        assertEquals("请输入正确的手机号码", NetHelper.sendMessage(map));
        // put replaces the server's reply for this path for the rest of the test, which drives the
        // ERROR and EMPTY answers.
        portal.put("/mobile/getSmsCode", "busy".getBytes(UTF_8));
        assertEquals(NetHelper.ERROR, NetHelper.sendMessage(map));
        portal.put("/mobile/getSmsCode", new byte[0]);
        assertEquals(NetHelper.EMPTY, NetHelper.sendMessage(map));
    }
}

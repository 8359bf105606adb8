/*
 * Checks HuolientApiRequests and SignInterceptor against a MockWebServer that the API host
 * property points at. Each case queues a canned answer, makes one call, then takes the recorded
 * request and checks its path, query, form or multipart fields and signature. Result records which
 * callback fired, with what data and on which thread. Await lets main-thread delivery run until
 * Result is done.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.sd.huolient.beans.IsCollectBean;
import com.sd.huolient.beans.YouPageParamsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.config.prefs.AppPrefs;
import app.api.backend.BackendStandIn;
import app.config.util.DeviceInfo;
import io.reactivex.observers.TestObserver;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class HuolientApiRequestsTest {

    /**
     * A success reply: code 1 counts as success, and data is an empty object.
     */
    private static final String OK = "{\"code\":1,\"msg\":\"ok\",\"data\":{}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /**
     * done is set last in both callbacks, so once Await sees done the other fields are already
     * filled.
     */
    static class Result<T> extends ResponseObserver<T> {
        T data;
        String msg;
        boolean done;
        Thread thread;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            // Records the thread so the test can check that success is delivered on the main
            // looper.
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onError(Throwable e, String msg) {
            this.msg = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Loopback address with port 0, so the server picks a free port for each test.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Points the request code at this server. It has to be set before any call is made.
        System.setProperty(ApiServiceFactory.HOST_PROPERTY, server.url("/").toString());
        // The stored auth code goes out as the auth_code field of every signed form. commit writes
        // it synchronously so the first call already sees it.
        AppPrefs.get(context).edit().putString(AppPrefs.KEY_AUTH_CODE, "auth1").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues the reply before making the call, so the server has an answer ready. takeRequest
     * waits until the call reaches the server.
     */
    private RecordedRequest answered(MockResponse response, Runnable call) throws Exception {
        server.enqueue(response);
        call.run();
        return server.takeRequest();
    }

    /**
     * Uppercase MD5 hex of the signed text with the key string appended. For example, no
     * parameters gives the hash of the key string alone.
     */
    private static String sign(String text) {
        return ByteString.encodeUtf8(text + "key=YOUR_SIGN_KEY").md5().hex().toUpperCase();
    }

    /**
     * Covers form signing, the fields added to every form, GET queries and the interceptor with
     * bodyless and JSON requests.
     */
    @Test
    public void signsFormsAndMarksGets() throws Exception {
        RecordedRequest post = answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.reportVideo(context, "v1", "t", "", "c 1", "n", new Result<>()));
        assertEquals("/reportVideo", post.getPath());
        Map<String, String> fields = BackendStandIn.fields(post);
        // The signed text lists the non-empty fields sorted by name as name=value&, without URL
        // encoding, so "c 1" keeps its space. The empty reason is left out of the signature.
        assertEquals(sign("categoryName=n&content=c 1&id=v1&type=t&"), fields.get("sign"));
        // The empty reason is still sent as a field, even though it is not part of the signature.
        assertEquals("", fields.get("reason"));
        assertEquals(DeviceInfo.getDeviceId(), fields.get("device_id"));
        assertEquals("auth1", fields.get("auth_code"));
        // pro_id is sent as "0" by default.
        assertEquals("0", fields.get("pro_id"));

        fields = BackendStandIn.fields(answered(new MockResponse().setBody(OK), () -> HuolientApiRequests.getUserInfo(context, new Result<>())));
        // device_id, auth_code and pro_id are added to the form but not signed. A call with no
        // parameters therefore signs the empty string.
        assertEquals(sign(""), fields.get("sign"));
        // A call with no parameters sends exactly these four fields.
        assertEquals("[auth_code, device_id, pro_id, sign]", fields.keySet().toString());

        RecordedRequest get = answered(new MockResponse().setBody(OK), () -> HuolientApiRequests.getVideoFormats(context, "v1", new Result<>()));
        // GET calls put their parameters in the query, add source=android and carry no signature.
        assertEquals("/getVideoFormats?id=v1&source=android", get.getPath());
        get = answered(new MockResponse().setBody(OK), () -> HuolientApiRequests.getYouHostList(context, new Result<>()));
        assertEquals("/getYouHostList?source=android", get.getPath());

        // The interceptor on its own, outside the request helpers.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        server.enqueue(new MockResponse().setBody(OK));
        // A DELETE with no body still gets a signed form body, with the signature of the empty
        // string.
        client.newCall(new Request.Builder().url(server.url("/remove")).method("DELETE", null).build()).execute().close();
        assertEquals(sign(""), BackendStandIn.fields(server.takeRequest()).get("sign"));
        server.enqueue(new MockResponse().setBody(OK));
        // A JSON body is passed through unchanged and gets no signature.
        client.newCall(new Request.Builder().url(server.url("/json")).post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}")).build()).execute().close();
        assertEquals("{\"a\":1}", server.takeRequest().getBody().readUtf8());
    }

    /**
     * Covers how a reply is delivered: data on code 1, the server's message on code 0, null data
     * when data is missing, and a fixed message when the network fails.
     */
    @Test
    public void observerGetsDataOrError() throws Exception {
        Result<IsCollectBean> collect = new Result<>();
        answered(new MockResponse().setBody("{\"code\":1,\"data\":{\"is_fav\":\"1\"}}"),
                () -> HuolientApiRequests.getCollectState(context, "v1", collect));
        Await.until(() -> collect.done);
        assertEquals("1", collect.data.getIs_fav());
        // Success is delivered on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), collect.thread);

        Result<Object> refused = new Result<>();
        // Code 0 calls onError with the message taken from the reply.
        answered(new MockResponse().setBody("{\"code\":0,\"msg\":\"已过期\"}"), () -> HuolientApiRequests.removeFavorite(context, "v1", refused));
        Await.until(() -> refused.done);
        assertEquals("已过期", refused.msg);

        Result<Object> empty = new Result<>();
        // Code 1 with no data still counts as success. onSuccess gets null and onError is not
        // called.
        answered(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"), () -> HuolientApiRequests.getVideoInfo(context, "v1", empty));
        Await.until(() -> empty.done);
        assertNull(empty.msg);
        assertNull(empty.data);

        // With the server down the connection fails, and onError gets the fixed connection-failed
        // message instead of a server message.
        server.shutdown();
        Result<Object> failed = new Result<>();
        HuolientApiRequests.getVideoInfo(context, "v1", failed);
        Await.until(() -> failed.done);
        assertEquals("网络连接失败", failed.msg);
    }

    @Test
    public void optionalFieldsAndLocation() throws Exception {
        // Of the six arguments only the empty one is left out of the form, so five named fields
        // plus the four common ones remain.
        Map<String, String> fields = BackendStandIn.fields(answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.getNearbyUsers(context, "1", "", "2", "1", "广东", "深圳", new Result<>())));
        assertEquals("[auth_code, city, device_id, is_online, page, pro_id, province, sex, sign]", fields.keySet().toString());
        assertEquals("广东", fields.get("province"));
        assertEquals("深圳", fields.get("city"));
        assertEquals("1", fields.get("is_online"));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        // Gives the location manager a last known GPS fix, which postWithLocation reads.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        fields = BackendStandIn.fields(answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.postWithLocation(context, new HashMap<>(), new Result<>())));
        // Longitude and latitude are sent as lng and lat in decimal string form.
        assertEquals("116.4", fields.get("lng"));
        assertEquals("39.9", fields.get("lat"));
        fields = BackendStandIn.fields(answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.postSingleParam(context, "k", "v", new Result<>())));
        assertEquals("v", fields.get("k"));
        // postSingleParam sends its one field without location, even with a fix available.
        assertFalse(fields.containsKey("lng"));
    }

    /**
     * Checks that each list type and each page type calls its own endpoint with its own
     * parameters.
     */
    @Test
    public void youListsReachTheirOwnCalls() throws Exception {
        String[] byType = {"getYouListById?id=x", "getYouSearchSuggestions?keyword=x&type=y", "getYouListByVideoId?id=x"};
        // Types 2 to 4 map to different endpoints. Type 3 sends both the id and the type, while
        // types 2 and 4 send only the id.
        for (int type = 2; type <= 4; type++) {
            int t = type;
            RecordedRequest request = answered(new MockResponse().setBody(OK),
                    () -> HuolientApiRequests.getYouListByType(t, context, "x", "y", new Result<>()));
            assertEquals("/" + byType[type - 2] + "&source=android", request.getPath());
        }
        Map<String, String> all = new HashMap<>();
        for (String name : "words sp itct token id_token page_cl variants_checksum xsrf_token channel_id continuation checksum id".split(" ")) {
            all.put(name, name + "1");
        }
        // The bean has no setters, so a Gson round trip fills all twelve fields with name+"1".
        YouPageParamsBean params = new Gson().fromJson(new Gson().toJson(all), YouPageParamsBean.class);
        // Each entry is an endpoint followed by the query parameter names that page type sends, in
        // order, with source always last.
        String[] pages = {"getYouChannelPage [channel_id, continuation, itct, checksum, page_cl, source]",
                "getYouPersonalPage [id, itct, token, id_token, page_cl, variants_checksum, source]",
                "getYouSearchPage [words, sp, itct, token, id_token, page_cl, variants_checksum, xsrf_token, source]",
                "getYouHostPage [channel_id, continuation, itct, id_token, page_cl, checksum, source]"};
        for (int type = 1; type <= 4; type++) {
            int t = type;
            HttpUrl url = answered(new MockResponse().setBody(OK),
                    () -> HuolientApiRequests.getYouListPageByType(t, context, params, new Result<>())).getRequestUrl();
            // Compares path and parameter order in one string. For example, type 1 must give
            // "getYouChannelPage [channel_id, continuation, itct, checksum, page_cl, source]".
            assertEquals(pages[type - 1], url.encodedPath().substring(1) + " " + url.queryParameterNames());
            assertEquals("itct1", url.queryParameter("itct"));
        }
    }

    @Test
    public void uploadsCarryDeviceFieldsAndFile() throws Exception {
        // The '#' in the file name checks that the name reaches the multipart filename unchanged.
        File file = new File(context.getCacheDir(), "a#b.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        String body = answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.uploadImageWithWidth(context, file.getPath(), "640", new Result<>())).getBody().readUtf8();
        // An upload with an explicit width sends the common fields as multipart parts, the file
        // part with its own name and an image/png type, and a width part.
        for (String part : new String[]{"name=\"device_id\"", "name=\"auth_code\"", "auth1", "name=\"sign\"", "name=\"pro_id\"",
                "name=\"file\"; filename=\"a#b.png\"", "Content-Type: image/png", "name=\"width\""}) {
            assertTrue(part, body.contains(part));
        }
        assertTrue(body.contains("640"));

        RecordedRequest single = answered(new MockResponse().setBody(OK),
                () -> HuolientApiRequests.uploadImage(context, file.getPath(), new Result<>()));
        // The single-argument upload sends the common fields in one "headers" header with
        // sign=sign and a width of 300.
        assertEquals("device_id=" + DeviceInfo.getDeviceId() + ";auth_code=auth1;sign=sign;pro_id=0;width=300", single.getHeader("headers"));
        assertTrue(single.getBody().readUtf8().contains("filename=\"a#b.png\""));
    }

    /**
     * fetchGeoAddress hands the raw reply body to an Rx observer without parsing it.
     */
    @Test
    public void geoHandsOnRawBody() throws Exception {
        TestObserver<ResponseBody> geo = new TestObserver<>();
        RecordedRequest request = answered(new MockResponse().setBody("{\"address\":\"x\"}"),
                () -> HuolientApiRequests.fetchGeoAddress(context, 116.4, 39.9, geo));
        // The location query is longitude first, then latitude, joined by a comma.
        assertEquals("116.4,39.9", request.getRequestUrl().queryParameter("location"));
        Await.until(() -> geo.valueCount() == 1);
        assertEquals("{\"address\":\"x\"}", geo.values().get(0).string());
    }
}

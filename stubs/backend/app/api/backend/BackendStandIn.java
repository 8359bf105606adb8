/* Stand-in for the app's backends (api, You, upload, config, geo and the stream host), which can't
 * be had: a mockwebserver on 127.0.0.1 that huolient.host points the app at. It checks the sign of
 * each signed form by SignInterceptor's rule and answers the {code, msg, data} envelope: an error
 * for a bad sign, else the data put for the request's path, else the fields the request carried. */
package app.api.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class BackendStandIn extends Dispatcher {

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Object> data = new ConcurrentHashMap<>();

    /** Starts on a free port of 127.0.0.1 and points the app's services at it. */
    public BackendStandIn start() throws IOException {
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("huolient.host", url(""));
        return this;
    }

    public String url(String path) {
        return server.url("/" + path).newBuilder().host("127.0.0.1").build().toString();
    }

    /** The data answered for a path, e.g. "getVideoFormats"; it is sent as JSON. */
    public void put(String path, Object answer) {
        data.put(path, answer);
    }

    /** The next request that reached it, or null after a second without one. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(1, TimeUnit.SECONDS);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> fields = fields(request);
        if (fields.containsKey("sign") && isForm(request) && !fields.get("sign").equals(sign(fields))) {
            return answer(0, "sign error", null);
        }
        Object answer = data.get(request.getRequestUrl().encodedPath().substring(1));
        return answer(1, "ok", answer != null ? answer : fields);
    }

    /** The fields of a request: its query, and its form when it has one. */
    public static Map<String, String> fields(RecordedRequest request) {
        Map<String, String> fields = new TreeMap<>();
        HttpUrl form = HttpUrl.get("http://form/?" + (isForm(request) ? request.getBody().clone().readUtf8() : ""));
        for (HttpUrl url : new HttpUrl[]{request.getRequestUrl(), form}) {
            for (String name : url.queryParameterNames()) {
                fields.put(name, url.queryParameter(name));
            }
        }
        return fields;
    }

    private static boolean isForm(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    /** Upper-case MD5 of the sorted non-empty fields, but for the four the signer adds after it. */
    private static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String name = field.getKey();
            if (!field.getValue().isEmpty() && !name.matches("sign|device_id|auth_code|pro_id|key")) {
                text.append(name).append('=').append(field.getValue()).append('&');
            }
        }
        return ByteString.encodeUtf8(text + "key=YOUR_SIGN_KEY").md5().hex().toUpperCase();
    }

    private static MockResponse answer(int code, String msg, Object answer) {
        Map<String, Object> envelope = new TreeMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", answer);
        return new MockResponse().setBody(new Gson().toJson(envelope));
    }
}

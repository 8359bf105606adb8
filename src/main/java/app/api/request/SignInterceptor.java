/*
 * Signs outgoing OkHttp requests. GET requests only gain a source=android query parameter. Form
 * bodies and empty bodies are rebuilt as a form that carries the original fields plus sign,
 * device_id, auth_code and pro_id. Any other non-empty body is sent untouched. buildSign computes
 * the sign over only the fields gathered before those extra fields are added.
 */
package app.api.request;

import app.config.prefs.AppPrefs;
import app.config.util.DeviceInfo;
import app.config.util.Md5;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * GET请求追加source参数
 * 其他请求重建表单，添加sign、device_id、auth_code、pro_id字段；非表单且非空的body原样发送
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if ("GET".equals(originalRequest.method())) {
            // .get() keeps the method GET while swapping in the extended URL; an existing source
            // parameter is not replaced, so a second one is appended.
            String url = originalRequest.url().newBuilder().addQueryParameter("source", "android").build().toString();
            return chain.proceed(originalRequest.newBuilder().get().url(url).build());
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 原始请求body
        RequestBody basicParamsBody = originalRequest.body();
        if (basicParamsBody instanceof FormBody) {
            FormBody originalBody = (FormBody) basicParamsBody;
            for (int i = 0; i < originalBody.size(); i++) {
                formBuilder.add(originalBody.name(i), reencodeUtf8(originalBody.value(i)));
            }
            // The sign is taken before sign, device_id, auth_code and pro_id are added, so those
            // four fields never enter the signature.
            String sign = buildSign(formBuilder.build());
            formBuilder.add("sign", sign);
            formBuilder.add("device_id", DeviceInfo.getDeviceId());
            formBuilder.add("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE));
            formBuilder.add("pro_id", "0");
        } else if (basicParamsBody == null || basicParamsBody.contentLength() == 0) {
            // With no fields, the sign covers only the key suffix.
            String sign = buildSign(formBuilder.build());
            formBuilder.add("sign", sign);
            formBuilder.add("device_id", DeviceInfo.getDeviceId());
            formBuilder.add("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE));
            formBuilder.add("pro_id", "0");
        } else {
            // Multipart bodies, other non-form bodies and bodies of unknown length (-1) reach here
            // and are not signed.
            return chain.proceed(originalRequest);
        }
        Request newRequest = originalRequest.newBuilder()
                .url(originalRequest.url().toString())
                .post(formBuilder.build())
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * 以系统默认编码取字节，再按UTF-8重新解码
     */
    private static String reencodeUtf8(String input) {
        return new String(input.getBytes(), StandardCharsets.UTF_8);
    }

    public static String buildSign(FormBody formBody) {
        // 通过TreeMap默认使用key升序排序
        TreeMap<String,Object> treeMap = new TreeMap();
        //遍历添加到map中
        for (int i=0; i<formBody.size(); i++) {
            // Duplicate names keep only the last value, so a repeated field is signed once.
            treeMap.put(formBody.name(i), formBody.value(i));
        }
        StringBuffer queryParamBuffer = new StringBuffer();
        for (Map.Entry<String, Object> params : treeMap.entrySet()) {
            String key = params.getKey();
            Object value = params.getValue();
            //空值以及sign、key字段不参与签名组串
            if(value == null || "".equals(value) || "sign".equals(key) || "key".equals(key)){
                continue;
            }
            // For fields b=2, a=1, c="", the string is "a=1&b=2&" before the key is appended; the
            // MD5 hex is then uppercased.
            queryParamBuffer.append(key).append("=").append(value).append("&");
        }
        queryParamBuffer.append("key=YOUR_SIGN_KEY");
        return Md5.hex(queryParamBuffer.toString()).toUpperCase();
    }
}

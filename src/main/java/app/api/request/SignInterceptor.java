package app.api.request;

import app.config.prefs.AppPrefs;
import app.config.util.DeviceInfo;
import app.config.util.Md5;

import h.c0;
import h.d0;
import h.e0;
import h.s;
import h.w;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * GET请求追加source参数
 * 其他请求重建表单，添加sign、device_id、auth_code、pro_id字段
 */
public class SignInterceptor implements w {
    @Override
    public e0 intercept(w.a_2 chain) throws IOException {
        c0 originalRequest = chain.a();
        if ("GET".equals(originalRequest.g())) {
            String url = originalRequest.j().toString() + "&source=android";
            c0.a_2 requestBuilder = originalRequest.h();
            requestBuilder.f().p(url);
            c0 request = requestBuilder.b();
            return chain.f(request);
        }
        s.a_2 formBuilder = new s.a_2();
        // 原始请求body
        d0 basicParamsBody = originalRequest.a();
        if (basicParamsBody instanceof s) {
            s originalBody = (s) basicParamsBody;
            for (int i = 0; i < originalBody.d(); i = i + 1) {
                formBuilder.a(originalBody.a(i), reencodeUtf8(originalBody.e(i)));
            }
            String sign = buildSign(formBuilder.c());
            formBuilder.a("sign", sign);
            formBuilder.a("device_id", DeviceInfo.getDeviceId());
            formBuilder.a("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE));
            formBuilder.a("pro_id", "0");
        } else if (basicParamsBody.contentLength() == 0) {
            String sign = buildSign(formBuilder.c());
            formBuilder.a("sign", sign);
            formBuilder.a("device_id", DeviceInfo.getDeviceId());
            formBuilder.a("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE));
            formBuilder.a("pro_id", "0");
        }
        c0 newRequest = originalRequest.h()
                .p(originalRequest.j().toString())
                .l(formBuilder.c())
                .b();
        return chain.f(newRequest);
    }

    /**
     * 以系统默认编码取字节，再按UTF-8重新解码
     */
    private static String reencodeUtf8(String input) {
        return new String(input.getBytes(), StandardCharsets.UTF_8);
    }

    public static String buildSign(s each) {
        // 通过TreeMap默认使用key升序排序
        TreeMap<String,Object> treeMap = new TreeMap();
        //遍历添加到map中
        for (int i=0; i<each.d(); i++) {
            treeMap.put(each.a(i), each.b(i));
        }
        StringBuffer queryParamBuffer = new StringBuffer();
        for (Map.Entry<String, Object> params : treeMap.entrySet()) {
            String key = params.getKey();
            Object value = params.getValue();
            //空值以及sign、key字段不参与签名组串
            if(value == null || "".equals(value) || "sign".equals(key) || "key".equals(key)){
                continue;
            }
            queryParamBuffer.append(key).append("=").append(value).append("&");
        }
        queryParamBuffer.append("key=YOUR_SIGN_KEY");
        return Md5.hex(queryParamBuffer.toString()).toUpperCase();
    }
}

/*
 * Two calls through the plain client, so neither is signed. getConfigByInstall posts one install
 * field and getConfig posts an empty body, and both answer a ConfigBean.
 */
package app.api.request;

import com.sd.huolient.beans.BaseBean;
import com.sd.huolient.beans.ConfigBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The config service, served from a primary, a secondary and a tertiary host.
 */
public interface ConfigService {

    @FormUrlEncoded
    @POST("getConfigByInstall")
    Observable<BaseBean<ConfigBean>> getConfigByInstall(@Field("install") String install);

    @POST("getConfig")
    Observable<BaseBean<ConfigBean>> getConfig();
}

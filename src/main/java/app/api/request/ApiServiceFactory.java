/*
 * Hands out Retrofit implementations of the service interfaces and caches one per host pair, so
 * repeated getters return the same instance. The main and You services use a client with
 * SignInterceptor, while upload, config and geo use the plain client. Every getter goes through
 * create, which resolves the host and builds the service on first use.
 */
package app.api.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds each Retrofit service once per host. Every service has its own default host; the system
 * property huolient.host, when set, replaces them all.
 */
public class ApiServiceFactory {

    public static final String HOST_PROPERTY = "huolient.host";

    private static final OkHttpClient plainClient = new OkHttpClient();
    /**
     * newBuilder shares the plain client's connection pool and dispatcher and only adds the
     * signing interceptor.
     */
    private static final OkHttpClient signedClient = plainClient.newBuilder().addInterceptor(new SignInterceptor()).build();
    /**
     * Keyed by default host plus resolved host. It is only touched inside the synchronized create,
     * because HashMap is not thread-safe.
     */
    private static final Map<String, Object> services = new HashMap<>();

    public static ApiService getApiService() {
        return create(ApiService.class, "https://api.example/", signedClient);
    }

    public static YouService getYouService() {
        return create(YouService.class, "https://you.example/", signedClient);
    }

    public static YouService getYouDownloadService() {
        return create(YouService.class, "https://download.you.example/", signedClient);
    }

    public static YouService getYouHostService() {
        return create(YouService.class, "https://host.you.example/", signedClient);
    }

    public static UploadService getUploadService() {
        return create(UploadService.class, "https://upload.example/", plainClient);
    }

    public static ConfigService getPrimaryConfigService() {
        return create(ConfigService.class, "https://config-a.example/", plainClient);
    }

    public static ConfigService getSecondaryConfigService() {
        return create(ConfigService.class, "https://config-b.example/", plainClient);
    }

    public static ConfigService getTertiaryConfigService() {
        return create(ConfigService.class, "https://config-c.example/", plainClient);
    }

    public static GeoService getGeoService() {
        return create(GeoService.class, "https://geo.example/", plainClient);
    }

    private static synchronized <T> T create(Class<T> type, String defaultHost, OkHttpClient client) {
        // The property is read on every call, so setting it later yields new instances. Its value
        // must end in "/", or Retrofit's baseUrl throws IllegalArgumentException.
        String host = System.getProperty(HOST_PROPERTY, defaultHost);
        String key = defaultHost + " " + host;
        Object service = services.get(key);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(type);
            services.put(key, service);
        }
        // Each default host is only ever paired with one type, so this cast cannot fail.
        return type.cast(service);
    }
}

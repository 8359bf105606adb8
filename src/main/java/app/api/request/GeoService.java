/*
 * A single GET on the plain client whose body is not a BaseBean, so use rawBodyTransformer on it
 * and close the ResponseBody once it has been read.
 */
package app.api.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reverse geocoding: the raw answer of the geo service, parsed by the caller.
 */
public interface GeoService {

    @GET("fetchGeoAddress")
    Observable<ResponseBody> fetchGeoAddress(@Query("output") String output, @Query("location") String location, @Query("key") String key);
}

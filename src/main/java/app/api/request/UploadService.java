/*
 * Multipart uploads built on the plain client, so SignInterceptor never sees them. The single-file
 * calls send their extra data in one header, while the list calls carry everything as parts.
 */
package app.api.request;

import com.sd.huolient.beans.BaseBean;
import com.sd.huolient.beans.UploadAudioBean;
import com.sd.huolient.beans.UploadImageBean;
import com.sd.huolient.beans.UploadVideoBean;

import io.reactivex.Observable;
import java.util.List;
import okhttp3.MultipartBody;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The upload service: multipart POSTs, sent unsigned (the sign fields are in the parts or the header).
 */
public interface UploadService {

    @Multipart
    @POST("uploadImageWithWidth")
    Observable<BaseBean<UploadImageBean>> uploadImageWithWidth(@Part List<MultipartBody.Part> parts);

    /**
     * The header is literally named "headers", and a null value leaves it out of the request.
     */
    @Multipart
    @POST("uploadAudio")
    Observable<BaseBean<UploadAudioBean>> uploadAudio(@Part MultipartBody.Part file, @Header("headers") String headers);

    @Multipart
    @POST("uploadImage")
    Observable<BaseBean<UploadImageBean>> uploadImage(@Part MultipartBody.Part file, @Header("headers") String headers);

    @Multipart
    @POST("uploadVideo")
    Observable<BaseBean<UploadVideoBean>> uploadVideo(@Part MultipartBody.Part file, @Header("headers") String headers);

    /**
     * Has the same list-of-parts shape as uploadImageWithWidth, answering an UploadAudioBean.
     */
    @Multipart
    @POST("uploadAudioFile")
    Observable<BaseBean<UploadAudioBean>> uploadAudioFile(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("uploadVideoWithWidth")
    Observable<BaseBean<UploadVideoBean>> uploadVideoWithWidth(@Part List<MultipartBody.Part> parts);
}

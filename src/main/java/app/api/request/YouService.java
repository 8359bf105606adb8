/*
 * Declares GET calls that ApiServiceFactory builds three times, for the You, download and host
 * default hosts, all on the signed client. Every parameter is a query string value, and Retrofit
 * leaves out any query whose value is null, so optional paging tokens can be passed as null. All
 * results come in the BaseBean envelope and are meant for ApiCallHelper.
 */
package app.api.request;

import com.sd.huolient.beans.BaseBean;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouDownloadInfoBean;
import com.sd.huolient.beans.YouHostListItemBean;
import com.sd.huolient.beans.YouListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The You video service, also served from the download and host hosts: signed GETs, each with a query.
 */
public interface YouService {

    @GET("getVideoFormats")
    Observable<BaseBean<VideoFormatBean>> getVideoFormats(@Query("id") String id);

    /**
     * The data is a paged list of plain strings.
     */
    @GET("searchYouWords")
    Observable<BaseBean<BaseListBean<String>>> searchYouWords(@Query("query") String query);

    @GET("getYouListById")
    Observable<BaseBean<YouListBean>> getYouListById(@Query("id") String id);

    @GET("getYouListByVideoId")
    Observable<BaseBean<YouListBean>> getYouListByVideoId(@Query("id") String id);

    @GET("getYouSearchSuggestions")
    Observable<BaseBean<YouListBean>> getYouSearchSuggestions(@Query("keyword") String keyword, @Query("type") String type);

    /**
     * Eight queries. Tokens the caller does not have can be null, and they are then dropped from
     * the URL instead of being sent empty.
     */
    @GET("getYouSearchPage")
    Observable<BaseBean<YouListBean>> getYouSearchPage(@Query("words") String words, @Query("sp") String sp, @Query("itct") String itct, @Query("token") String token, @Query("id_token") String id_token, @Query("page_cl") String page_cl, @Query("variants_checksum") String variants_checksum, @Query("xsrf_token") String xsrf_token);

    /**
     * continuation, itct, checksum and page_cl go as given; nothing here derives them.
     */
    @GET("getYouChannelPage")
    Observable<BaseBean<YouListBean>> getYouChannelPage(@Query("channel_id") String channel_id, @Query("continuation") String continuation, @Query("itct") String itct, @Query("checksum") String checksum, @Query("page_cl") String page_cl);

    @GET("getYouPersonalPage")
    Observable<BaseBean<YouListBean>> getYouPersonalPage(@Query("id") String id, @Query("itct") String itct, @Query("token") String token, @Query("id_token") String id_token, @Query("page_cl") String page_cl, @Query("variants_checksum") String variants_checksum);

    /**
     * Has the same continuation-style queries as getYouChannelPage, plus id_token.
     */
    @GET("getYouHostPage")
    Observable<BaseBean<YouListBean>> getYouHostPage(@Query("channel_id") String channel_id, @Query("continuation") String continuation, @Query("itct") String itct, @Query("id_token") String id_token, @Query("page_cl") String page_cl, @Query("checksum") String checksum);

    @GET("getYouChannelInfo")
    Observable<BaseBean<YouChannelListBean>> getYouChannelInfo(@Query("channel_id") String channel_id);

    /**
     * vid and format_id together pick one download; either may be null and is then omitted.
     */
    @GET("getYouDownloadInfo")
    Observable<BaseBean<YouDownloadInfoBean>> getYouDownloadInfo(@Query("vid") String vid, @Query("format_id") String format_id);

    /**
     * The one call here with no query; it answers a list of YouHostListItemBean.
     */
    @GET("getYouHostList")
    Observable<BaseBean<BaseListBean<YouHostListItemBean>>> getYouHostList();
}

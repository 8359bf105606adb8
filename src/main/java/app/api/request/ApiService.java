/*
 * Declares the main service's calls as Retrofit methods, which ApiServiceFactory.getApiService
 * implements on the client carrying SignInterceptor. Each method returns a cold Observable of a
 * BaseBean envelope, and nothing goes out until it is subscribed, normally through
 * ApiCallHelper.request. That path checks the envelope code and delivers the data on the main
 * thread. All parameters are strings sent as form fields, and Retrofit leaves a field out of the
 * form when its value is null. Most paths are fixed names resolved against the base host, while
 * the @Url methods let the caller supply the path.
 */
package app.api.request;

import com.sd.huolient.beans.AddFireValueBean;
import com.sd.huolient.beans.AgentInfoBean;
import com.sd.huolient.beans.AgetentTiaokuanBean;
import com.sd.huolient.beans.AliVideoUrlBean;
import com.sd.huolient.beans.AliYunStsInfoBean;
import com.sd.huolient.beans.AlipayResultBean;
import com.sd.huolient.beans.BannerItem;
import com.sd.huolient.beans.BannerList;
import com.sd.huolient.beans.BaseBean;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.ChannelListBean;
import com.sd.huolient.beans.ChannelStateBean;
import com.sd.huolient.beans.CommentListItemBean;
import com.sd.huolient.beans.DynamicItemBean;
import com.sd.huolient.beans.ExchangeVipDayBean;
import com.sd.huolient.beans.ExpireDateBean;
import com.sd.huolient.beans.FireValueBean;
import com.sd.huolient.beans.HomeInfoBean;
import com.sd.huolient.beans.HotVideoListItemBean;
import com.sd.huolient.beans.IncomeListBean;
import com.sd.huolient.beans.IncomeStateBean;
import com.sd.huolient.beans.IndexVideoInfoBean;
import com.sd.huolient.beans.IndexVideoListItemBean;
import com.sd.huolient.beans.InviteListBean;
import com.sd.huolient.beans.InviteStateBean;
import com.sd.huolient.beans.IsCollectBean;
import com.sd.huolient.beans.IsSubBean;
import com.sd.huolient.beans.MessageBean;
import com.sd.huolient.beans.MyPrizeListBean;
import com.sd.huolient.beans.PersonalVideoListItemBean;
import com.sd.huolient.beans.PrizeCreateBean;
import com.sd.huolient.beans.PrizeListBean;
import com.sd.huolient.beans.ReceivedGiftItemBean;
import com.sd.huolient.beans.ReceivedGiftStatisticsBean;
import com.sd.huolient.beans.SendGiftBean;
import com.sd.huolient.beans.SendMessageBean;
import com.sd.huolient.beans.SessionBean;
import com.sd.huolient.beans.ShareInfoBean;
import com.sd.huolient.beans.TaskItemBean;
import com.sd.huolient.beans.UserBean;
import com.sd.huolient.beans.UserInfoBean;
import com.sd.huolient.beans.WithDrawListBean;
import com.sd.huolient.beans.WithdrawStateBean;
import com.sd.huolient.beans.WxPayResultBean;
import com.sd.huolient.beans.YouListItemBean;
import com.sd.huolient.beans.YouMoreListItemBean;
import com.sd.huolient.beans.YouSearchHistoryItemBean;
import com.sd.huolient.beans.YouSubBean;
import com.sd.huolient.beans.YouSubItemBean;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The main API: one signed form POST per call of HuolientApiRequests, path named for the call.
 */
public interface ApiService {

    /**
     * The answer's data is typed Object, so Gson gives back a map, list, String, Double, Boolean
     * or null, depending on the JSON.
     */
    @FormUrlEncoded
    @POST("getCodeVerification")
    Observable<BaseBean<Object>> getCodeVerification(@Field("phone") String phone);

    @POST("getAgreementTerms")
    Observable<BaseBean<AgetentTiaokuanBean>> getAgreementTerms();

    /**
     * Only targetUid is sent, and the data comes back untyped as Object, as in
     * getCodeVerification.
     */
    @FormUrlEncoded
    @POST("getUserState")
    Observable<BaseBean<Object>> getUserState(@Field("targetUid") String targetUid);

    /**
     * The field key is mobile here, but resetPassword uses phone, so keep each key as the server
     * expects it.
     */
    @FormUrlEncoded
    @POST("loginByPassword")
    Observable<BaseBean<UserBean>> loginByPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * An empty-body POST, the same as every call here that has no parameters.
     */
    @POST("getWithdrawState")
    Observable<BaseBean<WithdrawStateBean>> getWithdrawState();

    /**
     * duration and durationInfo go as text like every other field, and a null among the five is
     * dropped from the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("addVideoHistory")
    Observable<BaseBean<Object>> addVideoHistory(@Field("id") String id, @Field("title") String title, @Field("cover") String cover, @Field("duration") String duration, @Field("durationInfo") String durationInfo);

    /**
     * Sends the same five fields as addVideoHistory but posts them to its own path.
     */
    @FormUrlEncoded
    @POST("addVideoPlay")
    Observable<BaseBean<Object>> addVideoPlay(@Field("id") String id, @Field("title") String title, @Field("cover") String cover, @Field("duration") String duration, @Field("durationInfo") String durationInfo);

    /**
     * Pages with limit rather than pageSize, and the data is a SessionBean, not a BaseListBean.
     */
    @FormUrlEncoded
    @POST("getHotVideoList")
    Observable<BaseBean<SessionBean>> getHotVideoList(@Field("page") String page, @Field("limit") String limit);

    /**
     * isPublic goes as a string, and this code does not check its value.
     */
    @FormUrlEncoded
    @POST("setVideoPublic")
    Observable<BaseBean<Object>> setVideoPublic(@Field("id") String id, @Field("isPublic") String isPublic);

    /**
     * Five free-text fields, so type, reason and categoryName are not restricted here.
     */
    @FormUrlEncoded
    @POST("reportVideo")
    Observable<BaseBean<Object>> reportVideo(@Field("id") String id, @Field("type") String type, @Field("reason") String reason, @Field("content") String content, @Field("categoryName") String categoryName);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<BaseListBean<IndexVideoListItemBean>>> getIndexVideoList(@Url String url, @Field("reqType") String reqType, @Field("pageSize") String pageSize);

    /**
     * A rejected withdrawal comes back with a non-success code, which beanTransformer turns into a
     * ServerException carrying the server's message.
     */
    @FormUrlEncoded
    @POST("withdrawMoney")
    Observable<BaseBean<Object>> withdrawMoney(@Field("amount") String amount, @Field("code") String code);

    @FormUrlEncoded
    @POST("getVideoStatus")
    Observable<BaseBean<Object>> getVideoStatus(@Field("id") String id);

    @POST("getPrizeCreate")
    Observable<BaseBean<PrizeCreateBean>> getPrizeCreate();

    /**
     * Paged by page and pageSize, both as strings; for example page "2" with pageSize "20".
     */
    @FormUrlEncoded
    @POST("getIncomeList")
    Observable<BaseBean<IncomeListBean>> getIncomeList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getVideoInfo")
    Observable<BaseBean<Object>> getVideoInfo(@Field("id") String id);

    /**
     * months is sent as text, and the expiry comes back as an ExpireDateBean.
     */
    @FormUrlEncoded
    @POST("getExpireDate")
    Observable<BaseBean<ExpireDateBean>> getExpireDate(@Field("months") String months);

    @FormUrlEncoded
    @POST("getIsSub")
    Observable<BaseBean<IsSubBean>> getIsSub(@Field("type") String type);

    @FormUrlEncoded
    @POST("getNearbyUsers")
    Observable<BaseBean<BaseListBean<HomeInfoBean>>> getNearbyUsers(@FieldMap Map<String, String> params);

    /**
     * Sends phone, password and code, and answers a UserBean like loginByPassword does.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Observable<BaseBean<UserBean>> resetPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("getVideoPlayUrl")
    Observable<BaseBean<Object>> getVideoPlayUrl(@Field("id") String id);

    @FormUrlEncoded
    @POST("submitItemId")
    Observable<BaseBean<Object>> submitItemId(@Field("id") String id);

    @FormUrlEncoded
    @POST("getFollowState")
    Observable<BaseBean<Object>> getFollowState(@Field("uid") String uid);

    @POST("getReceivedGiftStatistics")
    Observable<BaseBean<ReceivedGiftStatisticsBean>> getReceivedGiftStatistics();

    /**
     * Has the same request shape as getIndexVideoList; only the item type of the list differs.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<BaseListBean<HotVideoListItemBean>>> getHotVideoListByPath(@Url String url, @Field("reqType") String reqType, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getVideoDetail")
    Observable<BaseBean<Object>> getVideoDetail(@Field("id") String id);

    @POST("getPrizeList")
    Observable<BaseBean<PrizeListBean>> getPrizeList();

    /**
     * The items are HomeInfoBean, the same type getNearbyUsers returns for its map-based form.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<BaseListBean<HomeInfoBean>>> getHomeListByPath(@Url String url, @Field("reqType") String reqType, @Field("pageSize") String pageSize);

    /**
     * A paged list wrapped in BaseListBean, whereas getWithdrawList returns its own
     * WithDrawListBean.
     */
    @FormUrlEncoded
    @POST("getReceivedGiftList")
    Observable<BaseBean<BaseListBean<ReceivedGiftItemBean>>> getReceivedGiftList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getWithdrawList")
    Observable<BaseBean<WithDrawListBean>> getWithdrawList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getIndexVideoInfo")
    Observable<BaseBean<IndexVideoInfoBean>> getIndexVideoInfo(@Field("id") String id);

    @POST("getMyPrizeList")
    Observable<BaseBean<MyPrizeListBean>> getMyPrizeList();

    /**
     * Shares amount and code with createWxPay and withdrawMoney; only the path and the result type
     * differ.
     */
    @FormUrlEncoded
    @POST("createAlipay")
    Observable<BaseBean<AlipayResultBean>> createAlipay(@Field("amount") String amount, @Field("code") String code);

    @POST("getUserInfo")
    Observable<BaseBean<UserInfoBean>> getUserInfo();

    @FormUrlEncoded
    @POST
    Observable<BaseBean<BaseListBean<PersonalVideoListItemBean>>> getPersonalVideoList(@Url String url, @Field("uid") String uid, @Field("page") String page, @Field("pageSize") String pageSize);

    @POST("getIncomeState")
    Observable<BaseBean<IncomeStateBean>> getIncomeState();

    @POST("getInviteState")
    Observable<BaseBean<InviteStateBean>> getInviteState();

    @POST("getChannelState")
    Observable<BaseBean<ChannelStateBean>> getChannelState();

    @POST("getAliStsInfo")
    Observable<BaseBean<AliYunStsInfoBean>> getAliStsInfo();

    @POST("getFireValue")
    Observable<BaseBean<FireValueBean>> getFireValue();

    /**
     * Answers an AddFireValueBean, while getFireValue reads its value with an empty POST.
     */
    @FormUrlEncoded
    @POST("addFireValue")
    Observable<BaseBean<AddFireValueBean>> addFireValue(@Field("id") String id);

    /**
     * id, name and intro are sent together, and a null intro is omitted rather than sent blank.
     */
    @FormUrlEncoded
    @POST("createChannel")
    Observable<BaseBean<Object>> createChannel(@Field("id") String id, @Field("name") String name, @Field("intro") String intro);

    @FormUrlEncoded
    @POST("subscribeChannelUser")
    Observable<BaseBean<Object>> subscribeChannelUser(@Field("channelUid") String channelUid);

    @FormUrlEncoded
    @POST("getSessionStatus")
    Observable<BaseBean<Object>> getSessionStatus(@Field("type") String type);

    @FormUrlEncoded
    @POST("getHomeInfo")
    Observable<BaseBean<HomeInfoBean>> getHomeInfo(@Field("type") String type);

    @FormUrlEncoded
    @POST("getAliVideoUrl")
    Observable<BaseBean<AliVideoUrlBean>> getAliVideoUrl(@Field("id") String id);

    @FormUrlEncoded
    @POST("getInviteList")
    Observable<BaseBean<InviteListBean>> getInviteList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getBannerListPaged")
    Observable<BaseBean<BaseListBean<BannerItem>>> getBannerListPaged(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("sendFriendRequest")
    Observable<BaseBean<Object>> sendFriendRequest(@Field("targetUid") String targetUid);

    /**
     * Sends both pageSize and limit along with page and id.
     */
    @FormUrlEncoded
    @POST("getMessageList")
    Observable<BaseBean<MessageBean>> getMessageList(@Field("id") String id, @Field("page") String page, @Field("pageSize") String pageSize, @Field("limit") String limit);

    /**
     * msgType is text, and this code does not restrict its value.
     */
    @FormUrlEncoded
    @POST("sendMessage")
    Observable<BaseBean<SendMessageBean>> sendMessage(@Field("targetUid") String targetUid, @Field("msg") String msg, @Field("msgType") String msgType);

    @FormUrlEncoded
    @POST("getTaskList")
    Observable<BaseBean<BaseListBean<TaskItemBean>>> getTaskList(@Field("page") String page, @Field("pageSize") String pageSize, @Field("type") String type);

    @FormUrlEncoded
    @POST("getSearchSuggestions")
    Observable<BaseBean<Object>> getSearchSuggestions(@Field("keyword") String keyword);

    @POST("getBannerList")
    Observable<BaseBean<BannerList>> getBannerList();

    @FormUrlEncoded
    @POST("createWxPay")
    Observable<BaseBean<WxPayResultBean>> createWxPay(@Field("amount") String amount, @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<Object>> uploadVideoInfo(@Url String url, @Field("duration") String duration, @Field("width") String width, @Field("height") String height, @Field("thumbUrl") String thumbUrl, @Field("srcRes") String srcRes, @Field("srcResId") String srcResId, @Field("videoType") String videoType);

    /**
     * num goes as a string, for example "3".
     */
    @FormUrlEncoded
    @POST("sendGift")
    Observable<BaseBean<SendGiftBean>> sendGift(@Field("targetUid") String targetUid, @Field("goodsId") String goodsId, @Field("num") String num);

    @POST("getShareInfo")
    Observable<BaseBean<ShareInfoBean>> getShareInfo();

    @FormUrlEncoded
    @POST("setCallType")
    Observable<BaseBean<Object>> setCallType(@Field("id") String id);

    @POST("getAgentInfo")
    Observable<BaseBean<AgentInfoBean>> getAgentInfo();

    /**
     * The same two fields carry any type of verification, with value holding whatever type names.
     */
    @FormUrlEncoded
    @POST("sendVerifyCode")
    Observable<BaseBean<Object>> sendVerifyCode(@Field("type") String type, @Field("value") String value);

    @FormUrlEncoded
    @POST("getDynamicList")
    Observable<BaseBean<BaseListBean<DynamicItemBean>>> getDynamicList(@Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * repassword is sent as well, and the two passwords are not compared here.
     */
    @FormUrlEncoded
    @POST("registerWithPassword")
    Observable<BaseBean<UserBean>> registerWithPassword(@Field("phone") String phone, @Field("password") String password, @Field("repassword") String repassword);

    @FormUrlEncoded
    @POST("getSearchHistoryList")
    Observable<BaseBean<BaseListBean<YouSearchHistoryItemBean>>> getSearchHistoryList(@Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * The data is a bare List rather than a BaseListBean, so no paging wrapper comes back.
     */
    @FormUrlEncoded
    @POST("getCommentList")
    Observable<BaseBean<List<CommentListItemBean>>> getCommentList(@Field("id") String id);

    @FormUrlEncoded
    @POST("getChannelSubscribers")
    Observable<BaseBean<Object>> getChannelSubscribers(@Field("id") String id);

    @FormUrlEncoded
    @POST("getYouSubItemList")
    Observable<BaseBean<BaseListBean<YouSubItemBean>>> getYouSubItemList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("verifyMobileCode")
    Observable<BaseBean<Object>> verifyMobileCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("getCollectState")
    Observable<BaseBean<IsCollectBean>> getCollectState(@Field("id") String id);

    @FormUrlEncoded
    @POST("removeFavorite")
    Observable<BaseBean<Object>> removeFavorite(@Field("id") String id);

    /**
     * A generic form POST whose fields are all taken from the map, with the same null rules as
     * getNearbyUsers.
     */
    @FormUrlEncoded
    @POST("postParams")
    Observable<BaseBean<Object>> postParams(@FieldMap Map<String, String> params);

    /**
     * Adds id to the paging fields of getYouSubItemList.
     */
    @FormUrlEncoded
    @POST("getYouSubItemListByUid")
    Observable<BaseBean<BaseListBean<YouSubItemBean>>> getYouSubItemListByUid(@Field("page") String page, @Field("pageSize") String pageSize, @Field("id") String id);

    @FormUrlEncoded
    @POST("getYouListByCategory")
    Observable<BaseBean<BaseListBean<YouListItemBean>>> getYouListByCategory(@Field("page") String page, @Field("pageSize") String pageSize, @Field("type") String type);

    /**
     * The key is userId here and in the next calls, not the uid that getPersonalVideoList uses.
     */
    @FormUrlEncoded
    @POST("getYouSubscriptions")
    Observable<BaseBean<YouSubBean>> getYouSubscriptions(@Field("page") String page, @Field("pageSize") String pageSize, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("getYouMoreListByUid")
    Observable<BaseBean<BaseListBean<YouMoreListItemBean>>> getYouMoreListByUid(@Field("page") String page, @Field("pageSize") String pageSize, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("getYouListItemsByUid")
    Observable<BaseBean<BaseListBean<YouListItemBean>>> getYouListItemsByUid(@Field("page") String page, @Field("pageSize") String pageSize, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("getChannelList")
    Observable<BaseBean<ChannelListBean>> getChannelList(@Field("page") String page, @Field("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("getYouMoreListByPath")
    Observable<BaseBean<BaseListBean<YouMoreListItemBean>>> getYouMoreListByPath(@Field("page") String page, @Field("pageSize") String pageSize, @Field("userId") String userId);

    @POST("getExchangeVipDay")
    Observable<BaseBean<ExchangeVipDayBean>> getExchangeVipDay();
}

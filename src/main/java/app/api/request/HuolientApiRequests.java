/*
 * Wraps backend calls as static void methods that take an Android Context, the call's arguments
 * and an observer, so results arrive only through the observer. Most methods get a service from
 * ApiServiceFactory, build one call from their arguments and pass the call and the observer to
 * ApiCallHelper.request. The config methods and fetchGeoAddress skip that helper: they compose a
 * RequestTransformer themselves and subscribe the observer directly. Uploads wrap a file in a
 * multipart part and add device and auth fields, either as form parts from newHeaderBuilder or as
 * one header string from buildDeviceHeaders. The class keeps no fields, and the device id and auth
 * code are read again for each upload.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sd.huolient.beans.AddFireValueBean;
import com.sd.huolient.beans.AgentInfoBean;
import com.sd.huolient.beans.AgetentTiaokuanBean;
import com.sd.huolient.beans.AliVideoUrlBean;
import com.sd.huolient.beans.AliYunStsInfoBean;
import com.sd.huolient.beans.AlipayResultBean;
import com.sd.huolient.beans.BannerItem;
import com.sd.huolient.beans.BannerList;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.ChannelListBean;
import com.sd.huolient.beans.ChannelStateBean;
import com.sd.huolient.beans.CommentListItemBean;
import com.sd.huolient.beans.ConfigBean;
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
import com.sd.huolient.beans.UploadAudioBean;
import com.sd.huolient.beans.UploadImageBean;
import com.sd.huolient.beans.UploadVideoBean;
import com.sd.huolient.beans.UserBean;
import com.sd.huolient.beans.UserInfoBean;
import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.beans.WithDrawListBean;
import com.sd.huolient.beans.WithdrawStateBean;
import com.sd.huolient.beans.WxPayResultBean;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouDownloadInfoBean;
import com.sd.huolient.beans.YouHostListItemBean;
import com.sd.huolient.beans.YouListBean;
import com.sd.huolient.beans.YouListItemBean;
import com.sd.huolient.beans.YouMoreListItemBean;
import com.sd.huolient.beans.YouPageParamsBean;
import com.sd.huolient.beans.YouSearchHistoryItemBean;
import com.sd.huolient.beans.YouSubBean;
import com.sd.huolient.beans.YouSubItemBean;

import app.api.helper.ApiCallHelper;
import app.config.prefs.AppPrefs;
import app.config.util.DeviceInfo;
import app.utils.LocationUtils;

import io.reactivex.Observer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no state, so calls from different screens share nothing here
 * except the services that ApiServiceFactory returns.
 */
public class HuolientApiRequests {

    /**
     * Uses a raw ResponseObserver, so the response is not bound to a bean type at this point,
     * unlike the typed observers further down.
     */
    public static void getCodeVerification(Context context, String phone, ResponseObserver codeVerificationObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getCodeVerification(phone), codeVerificationObserver);
    }

    public static void getAgreementTerms(Context context, ResponseObserver<AgetentTiaokuanBean> agetentTiaokuanBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getAgreementTerms(), agetentTiaokuanBeanObserver);
    }

    /**
     * Passes targetUid through unchanged. A null or empty id is not checked here and goes to the
     * service as given.
     */
    public static void getUserState(Context context, String targetUid, ResponseObserver userStateObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getUserState(targetUid), userStateObserver);
    }

    /**
     * Sends the mobile number and password exactly as received. Nothing here trims or validates
     * them, so any checks must happen in the caller or on the server.
     */
    public static void loginByPassword(Context context, String mobile, String password, ResponseObserver<UserBean> userBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().loginByPassword(mobile, password), userBeanObserver);
    }

    public static void getWithdrawState(Context context, ResponseObserver<WithdrawStateBean> withdrawStateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getWithdrawState(), withdrawStateBeanObserver);
    }

    /**
     * Takes the same five video fields as addVideoPlay and passes them in the same order. Only the
     * service method differs, so keep the two signatures in step when one changes.
     */
    public static void addVideoHistory(Context context, String id, String title, String cover, String duration, String durationInfo, ResponseObserver addVideoHistoryObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().addVideoHistory(id, title, cover, duration, durationInfo), addVideoHistoryObserver);
    }

    public static void addVideoPlay(Context context, String id, String title, String cover, String duration, String durationInfo, ResponseObserver addVideoPlayObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().addVideoPlay(id, title, cover, duration, durationInfo), addVideoPlayObserver);
    }

    public static void getHotVideoList(Context context, String page, String limit, ResponseObserver<SessionBean> sessionBeanObserver) {
        // Logs page, limit and the context at error level on every call, before the request is
        // built.
        Log.e("mamz","getHotVideoList page="+page+" limit="+limit + " context="+context);
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getHotVideoList(page, limit), sessionBeanObserver);
    }

    public static void setVideoPublic(Context context, String id, boolean isPublic, ResponseObserver setVideoPublicObserver) {
        // The service takes a string flag rather than a boolean. For example, true is sent as "1"
        // and false as "0".
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().setVideoPublic(id, isPublic ? "1" : "0"), setVideoPublicObserver);
    }

    public static void reportVideo(Context context, String id, String type, String reason, String content, String categoryName, ResponseObserver reportVideoObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().reportVideo(id, type, reason, content, categoryName), reportVideoObserver);
    }

    /**
     * The url argument is passed to the service along with reqType and pageSize. The same shape is
     * used by getHotVideoListByPath and getHomeListByPath, which differ only in the service method
     * and the bean inside BaseListBean.
     */
    public static void getIndexVideoList(Context context, String url, String reqType, String pageSize, ResponseObserver<BaseListBean<IndexVideoListItemBean>> indexVideoListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getIndexVideoList(url, reqType, pageSize), indexVideoListItemBeanObserver);
    }

    /**
     * Amount and code go out as the caller's strings. No numeric parsing or range check happens
     * here, so a malformed amount reaches the server unchanged.
     */
    public static void withdrawMoney(Context context, String amount, String code, ResponseObserver withdrawMoneyObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().withdrawMoney(amount, code), withdrawMoneyObserver);
    }

    public static void getVideoStatus(Context context, String id, ResponseObserver videoStatusObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getVideoStatus(id), videoStatusObserver);
    }

    public static void getPrizeCreate(Context context, ResponseObserver<PrizeCreateBean> prizeCreateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getPrizeCreate(), prizeCreateBeanObserver);
    }

    public static void getIncomeList(Context context, String page, String pageSize, ResponseObserver<IncomeListBean> incomeListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getIncomeList(page, pageSize), incomeListBeanObserver);
    }

    public static void getVideoInfo(Context context, String id, ResponseObserver videoInfoObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getVideoInfo(id), videoInfoObserver);
    }

    /**
     * The month count is taken as a string and forwarded as is, so the caller formats it.
     */
    public static void getExpireDate(Context context, String months, ResponseObserver<ExpireDateBean> expireDateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getExpireDate(months), expireDateBeanObserver);
    }

    public static void getIsSub(Context context, String type, ResponseObserver<IsSubBean> isSubBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getIsSub(type), isSubBeanObserver);
    }

    /**
     * Only non-empty arguments become query fields. Passing null or "" for all of them sends an
     * empty map.
     */
    public static void getNearbyUsers(Context context, String page, String pageSize, String sex, String isOnline, String province, String city, ResponseObserver<BaseListBean<HomeInfoBean>> homeInfoBeanObserver) {
        // A fresh map per call means parameters from one search never leak into the next.
        Map<String, String> params = new HashMap<>();
        // Note the renamed keys: pageSize is sent as "limit" and isOnline as "is_online". For
        // example, page "1", pageSize "20", sex "" and the rest null give the map {page=1,
        // limit=20}.
        if (!TextUtils.isEmpty(page)) params.put("page", page);
        if (!TextUtils.isEmpty(pageSize)) params.put("limit", pageSize);
        if (!TextUtils.isEmpty(sex)) params.put("sex", sex);
        if (!TextUtils.isEmpty(isOnline)) params.put("is_online", isOnline);
        if (!TextUtils.isEmpty(province)) params.put("province", province);
        if (!TextUtils.isEmpty(city)) params.put("city", city);
        // The map goes to getNearbyUsers unchanged. Unlike postWithLocation, an empty map here is
        // not filled with the device location.
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getNearbyUsers(params), homeInfoBeanObserver);
    }

    /**
     * Like the login and register calls, this reports a UserBean, so the caller can treat a
     * successful reset like a sign-in result.
     */
    public static void resetPassword(Context context, String phone, String password, String code, ResponseObserver<UserBean> userBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().resetPassword(phone, password, code), userBeanObserver);
    }

    public static void getVideoPlayUrl(Context context, String id, ResponseObserver videoPlayUrlObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getVideoPlayUrl(id), videoPlayUrlObserver);
    }

    public static void submitItemId(Context context, String id, ResponseObserver submitItemIdObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().submitItemId(id), submitItemIdObserver);
    }

    public static void getFollowState(Context context, String uid, ResponseObserver followStateObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getFollowState(uid), followStateObserver);
    }

    public static void getReceivedGiftStatistics(Context context, ResponseObserver<ReceivedGiftStatisticsBean> receivedGiftStatisticsBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getReceivedGiftStatistics(), receivedGiftStatisticsBeanObserver);
    }

    public static void getHotVideoListByPath(Context context, String url, String reqType, String pageSize, ResponseObserver<BaseListBean<HotVideoListItemBean>> hotVideoListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getHotVideoListByPath(url, reqType, pageSize), hotVideoListItemBeanObserver);
    }

    /**
     * getVideoInfo, getVideoDetail, getVideoStatus and getVideoPlayUrl all take just the id and a
     * raw observer. They differ only in which service method is called.
     */
    public static void getVideoDetail(Context context, String id, ResponseObserver videoDetailObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getVideoDetail(id), videoDetailObserver);
    }

    public static void getPrizeList(Context context, ResponseObserver<PrizeListBean> prizeListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getPrizeList(), prizeListBeanObserver);
    }

    public static void getHomeListByPath(Context context, String url, String reqType, String pageSize, ResponseObserver<BaseListBean<HomeInfoBean>> homeInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getHomeListByPath(url, reqType, pageSize), homeInfoBeanObserver);
    }

    public static void getReceivedGiftList(Context context, String page, String pageSize, ResponseObserver<BaseListBean<ReceivedGiftItemBean>> receivedGiftItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getReceivedGiftList(page, pageSize), receivedGiftItemBeanObserver);
    }

    /**
     * Goes to getYouService, not getApiService, so it is answered by a different service than the
     * account and video calls around it.
     */
    public static void getVideoFormats(Context context, String id, ResponseObserver<VideoFormatBean> videoFormatBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getVideoFormats(id), videoFormatBeanObserver);
    }

    public static void getWithdrawList(Context context, String page, String pageSize, ResponseObserver<WithDrawListBean> withDrawListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getWithdrawList(page, pageSize), withDrawListBeanObserver);
    }

    public static void getIndexVideoInfo(Context context, String id, ResponseObserver<IndexVideoInfoBean> indexVideoInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getIndexVideoInfo(id), indexVideoInfoBeanObserver);
    }

    public static void getMyPrizeList(Context context, ResponseObserver<MyPrizeListBean> myPrizeListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getMyPrizeList(), myPrizeListBeanObserver);
    }

    /**
     * Same argument shape as createWxPay and withdrawMoney (amount, code). Only the service method
     * and the result bean differ.
     */
    public static void createAlipay(Context context, String amount, String code, ResponseObserver<AlipayResultBean> alipayResultBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().createAlipay(amount, code), alipayResultBeanObserver);
    }

    public static void getUserInfo(Context context, ResponseObserver<UserInfoBean> userInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getUserInfo(), userInfoBeanObserver);
    }

    /**
     * Takes the url as well as uid, page and pageSize, and passes all four to the service in that
     * order.
     */
    public static void getPersonalVideoList(Context context, String url, String uid, String page, String pageSize, ResponseObserver<BaseListBean<PersonalVideoListItemBean>> personalVideoListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getPersonalVideoList(url, uid, page, pageSize), personalVideoListItemBeanObserver);
    }

    public static void getIncomeState(Context context, ResponseObserver<IncomeStateBean> incomeStateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getIncomeState(), incomeStateBeanObserver);
    }

    public static void getInviteState(Context context, ResponseObserver<InviteStateBean> inviteStateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getInviteState(), inviteStateBeanObserver);
    }

    public static void getChannelState(Context context, ResponseObserver<ChannelStateBean> channelStateBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getChannelState(), channelStateBeanObserver);
    }

    public static void getAliStsInfo(Context context, ResponseObserver<AliYunStsInfoBean> aliYunStsInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getAliStsInfo(), aliYunStsInfoBeanObserver);
    }

    public static void getFireValue(Context context, ResponseObserver<FireValueBean> fireValueBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getFireValue(), fireValueBeanObserver);
    }

    public static void addFireValue(Context context, String id, ResponseObserver<AddFireValueBean> addFireValueBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().addFireValue(id), addFireValueBeanObserver);
    }

    public static void createChannel(Context context, String id, String name, String intro, ResponseObserver createChannelObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().createChannel(id, name, intro), createChannelObserver);
    }

    public static void subscribeChannelUser(Context context, String channelUid, ResponseObserver subscribeChannelUserObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().subscribeChannelUser(channelUid), subscribeChannelUserObserver);
    }

    public static void getSessionStatus(Context context, String type, ResponseObserver sessionStatusObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getSessionStatus(type), sessionStatusObserver);
    }

    public static void getHomeInfo(Context context, String type, ResponseObserver<HomeInfoBean> homeInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getHomeInfo(type), homeInfoBeanObserver);
    }

    /**
     * Returns an AliVideoUrlBean for the given id through the main api service.
     */
    public static void getAliVideoUrl(Context context, String id, ResponseObserver<AliVideoUrlBean> aliVideoUrlBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getAliVideoUrl(id), aliVideoUrlBeanObserver);
    }

    public static void getInviteList(Context context, String page, String pageSize, ResponseObserver<InviteListBean> inviteListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getInviteList(page, pageSize), inviteListBeanObserver);
    }

    public static void getBannerListPaged(Context context, String page, String pageSize, ResponseObserver<BaseListBean<BannerItem>> bannerItemObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getBannerListPaged(page, pageSize), bannerItemObserver);
    }

    public static void sendFriendRequest(Context context, String targetUid, ResponseObserver sendFriendRequestObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().sendFriendRequest(targetUid), sendFriendRequestObserver);
    }

    /**
     * Both pageSize and limit are forwarded as separate arguments. Nothing here derives one from
     * the other, so callers must set whichever the server reads.
     */
    public static void getMessageList(Context context, String id, String page, String pageSize, String limit, ResponseObserver<MessageBean> messageBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getMessageList(id, page, pageSize, limit), messageBeanObserver);
    }

    /**
     * Sends message text and type as strings. msgType is not checked here.
     */
    public static void sendMessage(Context context, String targetUid, String msg, String msgType, ResponseObserver<SendMessageBean> sendMessageBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().sendMessage(targetUid, msg, msgType), sendMessageBeanObserver);
    }

    public static void getTaskList(Context context, String page, String pageSize, String type, ResponseObserver<BaseListBean<TaskItemBean>> taskItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getTaskList(page, pageSize, type), taskItemBeanObserver);
    }

    public static void getSearchSuggestions(Context context, String keyword, ResponseObserver searchSuggestionsObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getSearchSuggestions(keyword), searchSuggestionsObserver);
    }

    public static void getBannerList(Context context, ResponseObserver<BannerList> bannerListObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getBannerList(), bannerListObserver);
    }

    public static void createWxPay(Context context, String amount, String code, ResponseObserver<WxPayResultBean> wxPayResultBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().createWxPay(amount, code), wxPayResultBeanObserver);
    }

    /**
     * Forwards eight metadata strings in a fixed order after an upload. Changing the order breaks
     * the mapping to the service method's parameters.
     */
    public static void uploadVideoInfo(Context context, String url, String duration, String width, String height, String thumbUrl, String srcRes, String srcResId, String videoType, ResponseObserver uploadVideoInfoObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().uploadVideoInfo(url, duration, width, height, thumbUrl, srcRes, srcResId, videoType), uploadVideoInfoObserver);
    }

    public static void sendGift(Context context, String targetUid, String goodsId, int num, ResponseObserver<SendGiftBean> sendGiftBeanObserver) {
        // The int count is turned into its decimal string before sending. For example, num 3 is
        // sent as "3".
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().sendGift(targetUid, goodsId, String.valueOf(num)), sendGiftBeanObserver);
    }

    public static void getShareInfo(Context context, ResponseObserver<ShareInfoBean> shareInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getShareInfo(), shareInfoBeanObserver);
    }

    public static void setCallType(Context context, String id, ResponseObserver callTypeObserver) {
        // Logs the argument under the label "type=" even though the parameter is named id.
        Log.e("mamz setCallType", "type=" + id);
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().setCallType(id), callTypeObserver);
    }

    public static void getAgentInfo(Context context, ResponseObserver<AgentInfoBean> agentInfoBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getAgentInfo(), agentInfoBeanObserver);
    }

    public static void sendVerifyCode(Context context, String type, String value, ResponseObserver sendVerifyCodeObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().sendVerifyCode(type, value), sendVerifyCodeObserver);
    }

    /**
     * The built body's parts are sent in this order: device_id, auth_code, sign, pro_id, file,
     * width. The width is the caller's string, passed unchanged.
     */
    public static void uploadImageWithWidth(Context context, String filePath, String width, ResponseObserver<UploadImageBean> uploadImageBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadImageWithWidth(createFilePartBuilder(filePath).addFormDataPart("width", width).build().parts()), uploadImageBeanObserver);
    }

    public static void uploadAudio(Context context, String filePath, ResponseObserver<UploadAudioBean> uploadAudioBeanObserver) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("audio/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // Device and auth data go as one header string, not as form parts, so the service receives
        // a single file part plus that string.
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadAudio(part, buildDeviceHeaders()), uploadAudioBeanObserver);
    }

    public static void getDynamicList(Context context, String page, String pageSize, ResponseObserver<BaseListBean<DynamicItemBean>> dynamicItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getDynamicList(page, pageSize), dynamicItemBeanObserver);
    }

    /**
     * Both password and repassword are sent. They are not compared here.
     */
    public static void registerWithPassword(Context context, String phone, String password, String repassword, ResponseObserver<UserBean> userBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().registerWithPassword(phone, password, repassword), userBeanObserver);
    }

    public static void getSearchHistoryList(Context context, String page, String pageSize, ResponseObserver<BaseListBean<YouSearchHistoryItemBean>> youSearchHistoryItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getSearchHistoryList(page, pageSize), youSearchHistoryItemBeanObserver);
    }

    public static void uploadImage(Context context, String filePath, ResponseObserver<UploadImageBean> uploadImageBeanObserver) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // The part is named "file" and carries only the last path segment as its file name. For
        // example, "/sdcard/pic/a.jpg" is sent as "a.jpg".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        String headers = buildDeviceHeaders();
        // Appends a fixed width to the header string. For example, the header ends in
        // "...;pro_id=0;width=300", and the width cannot be changed per call.
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadImage(part, headers + ";width=300"), uploadImageBeanObserver);
    }

    /**
     * The observer is typed for a plain List rather than a BaseListBean, so this response is not
     * wrapped in the paged list bean.
     */
    public static void getCommentList(Context context, String id, ResponseObserver<List<CommentListItemBean>> commentListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getCommentList(id), commentListItemBeanObserver);
    }

    public static void getChannelSubscribers(Context context, String id, ResponseObserver channelSubscribersObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getChannelSubscribers(id), channelSubscribersObserver);
    }

    public static void fetchGeoAddress(Context context, double lng, double lat, Observer<ResponseBody> geoResponseObserver) {
        // Longitude comes first, then latitude, each in Java's default double format. For example,
        // lng 116.4 and lat 39.9 give "116.4,39.9".
        String location = lng + "," + lat;
        // Asks for a json response, but the observer gets the raw ResponseBody through
        // rawBodyTransformer. Parsing is left to the observer, and ApiCallHelper is not used.
        ApiServiceFactory.getGeoService().fetchGeoAddress("json", location, "YOUR_GEO_API_KEY").compose(RequestTransformer.rawBodyTransformer(context)).subscribe(geoResponseObserver);
    }

    public static void uploadVideo(Context context, String filePath, ResponseObserver<UploadVideoBean> uploadVideoBeanObserver) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("video/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

        String headers = buildDeviceHeaders();
        // Sends the same ";width=300" suffix as uploadImage.
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadVideo(part, headers + ";width=300"), uploadVideoBeanObserver);
    }

    public static void uploadAudioFile(Context context, String filePath, ResponseObserver<UploadAudioBean> uploadAudioBeanObserver) {
        // Unlike uploadAudio, this form sends the device fields as form parts and takes the media
        // type from the file name. No width part is added.
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadAudioFile(createFilePartBuilder(filePath).build().parts()), uploadAudioBeanObserver);
    }

    public static void getYouSubItemList(Context context, String page, String pageSize, ResponseObserver<BaseListBean<YouSubItemBean>> youSubItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouSubItemList(page, pageSize), youSubItemBeanObserver);
    }

    public static void verifyMobileCode(Context context, String mobile, String code, ResponseObserver verifyMobileCodeObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().verifyMobileCode(mobile, code), verifyMobileCodeObserver);
    }

    /**
     * Goes to getYouService, and the observer is typed for a list of plain strings.
     */
    public static void searchYouWords(Context context, String query, ResponseObserver<BaseListBean<String>> stringObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().searchYouWords(query), stringObserver);

    }

    public static void postSingleParam(Context context, String key, String value, ResponseObserver objectObserver) {
        // A one-entry map has size 1, so postWithLocation never adds location fields to it. For
        // example, ("nick", "abc") posts only {nick=abc}.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        postWithLocation(context, params, objectObserver);
    }

    public static void getCollectState(Context context, String id, ResponseObserver<IsCollectBean> collectBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getCollectState(id), collectBeanObserver);
    }

    public static void removeFavorite(Context context, String id, ResponseObserver removeFavoriteObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().removeFavorite(id), removeFavoriteObserver);
    }

    /**
     * The caller's map is the one sent and, when empty, the one filled with location, so an empty
     * map handed in holds those fields after the call returns.
     */
    public static void postWithLocation(Context context, Map<String, String> params, ResponseObserver objectObserver) {
        // With no fields given, the current location is sent instead
        if (params.size() == 0) {
            // Read positionally as province, city, district, lng, lat, so the array is expected to
            // have at least five entries. A null result leaves the map empty, and an empty body is
            // posted.
            String[] city = LocationUtils.getLocationInfo(context);
            if (city != null) {
                // Each field is added only when its value is non-empty. For example, a location
                // with no district sends province, city, lng and lat.
                if (!TextUtils.isEmpty(city[0])) params.put("province", city[0]);
                if (!TextUtils.isEmpty(city[1])) params.put("city", city[1]);
                if (!TextUtils.isEmpty(city[2])) params.put("district", city[2]);
                if (!TextUtils.isEmpty(city[3])) params.put("lng", city[3]);
                if (!TextUtils.isEmpty(city[4])) params.put("lat", city[4]);
            }
        }
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().postParams(params), objectObserver);
    }

    /**
     * Only types 2, 3 and 4 send a request. Any other type returns without calling the observer,
     * so the caller gets no callback at all. For type 3, id is used as the search keyword and
     * searchType as the search type. searchType is ignored for the other two types.
     */
    public static void getYouListByType(int type, Context context, String id, String searchType, ResponseObserver<YouListBean> youListBeanObserver) {
        // Type 1 has no case here, though getYouListPageByType does handle type 1.
        switch (type) {
            case 2:
                getYouListById(context, id, youListBeanObserver);
                break;
            case 3:
                // The id argument is reused as the search keyword here, so callers pass the query
                // text in id.
                getYouSearchSuggestions(context, id, searchType, youListBeanObserver);
                break;
            case 4:
                getYouListByVideoId(context, id, youListBeanObserver);
                break;
        }
    }

    public static void getYouSubItemListByUid(Context context, String page, String pageSize, String id, ResponseObserver<BaseListBean<YouSubItemBean>> youSubItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouSubItemListByUid(page, pageSize, id), youSubItemBeanObserver);
    }

    public static void getYouListById(Context context, String id, ResponseObserver<YouListBean> youListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouListById(id), youListBeanObserver);
    }


    /**
     * The three config services are called with identical arguments. Nothing here chooses between
     * A, B and C.
     */
    public static void getConfigByInstallA(Context context, String install, ResponseObserver<ConfigBean> configBeanObserver) {
        // Composes beanTransformer and subscribes the observer directly instead of using
        // ApiCallHelper, so any handling that helper adds does not apply to config requests.
        ApiServiceFactory.getPrimaryConfigService().getConfigByInstall(install).compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);

    }

    public static void getYouListByVideoId(Context context, String id, ResponseObserver<YouListBean> youListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouListByVideoId(id), youListBeanObserver);
    }

    /**
     * Dispatches on type: 1 goes to getYouChannelPage, 2 to getYouPersonalPage, 3 to
     * getYouSearchPage and 4 to getYouHostPage. Any other value sends nothing and never calls the
     * observer.
     */
    public static void getYouListPageByType(int type, Context context, YouPageParamsBean youPageParamsBean, ResponseObserver<YouListBean> youListBeanObserver) {
        if (type == 1) {
            getYouChannelPage(context, youPageParamsBean, youListBeanObserver);
        } else if (type == 2) {
            getYouPersonalPage(context, youPageParamsBean, youListBeanObserver);
        } else if (type == 3) {
            getYouSearchPage(context, youPageParamsBean, youListBeanObserver);
        } else if (type == 4) {
            getYouHostPage(context, youPageParamsBean, youListBeanObserver);
        }

    }

    public static void getConfigByInstallB(Context context, String install, ResponseObserver<ConfigBean> configBeanObserver) {
        ApiServiceFactory.getSecondaryConfigService().getConfigByInstall(install).compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);
    }

    public static void getConfigByInstallC(Context context, String install, ResponseObserver<ConfigBean> configBeanObserver) {
        ApiServiceFactory.getTertiaryConfigService().getConfigByInstall(install).compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);
    }

    public static void getConfigA(Context context, ResponseObserver<ConfigBean> configBeanObserver) {
        ApiServiceFactory.getPrimaryConfigService().getConfig().compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);
    }

    public static void getYouSearchSuggestions(Context context, String keyword, String type, ResponseObserver<YouListBean> youListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouSearchSuggestions(keyword, type), youListBeanObserver);
    }

    public static void getConfigB(Context context, ResponseObserver<ConfigBean> configBeanObserver) {
        ApiServiceFactory.getSecondaryConfigService().getConfig().compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);
    }

    public static void getYouSearchPage(Context context, YouPageParamsBean youPageParamsBean, ResponseObserver<YouListBean> youListBeanObserver) {
        // youPageParamsBean must be non-null, because its getters are called before any request is
        // made. The eight values go in order: words, sp, itct, token, id_token, page_cl,
        // variants_checksum, xsrf_token.
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouSearchPage(
                youPageParamsBean.getWords(), youPageParamsBean.getSp(), youPageParamsBean.getItct(),
                youPageParamsBean.getToken(), youPageParamsBean.getId_token(), youPageParamsBean.getPage_cl(),
                youPageParamsBean.getVariants_checksum(), youPageParamsBean.getXsrf_token()
        ), youListBeanObserver);
    }

    public static void getYouChannelPage(Context context, YouPageParamsBean youPageParamsBean, ResponseObserver<YouListBean> youListBeanObserver) {
        // Takes five fields, with checksum fourth and page_cl last. getYouHostPage passes its own
        // six fields in a different order, so the two cannot share a call shape.
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouChannelPage(
                youPageParamsBean.getChannel_id(), youPageParamsBean.getContinuation(), youPageParamsBean.getItct(),
                youPageParamsBean.getChecksum(), youPageParamsBean.getPage_cl()
        ), youListBeanObserver);
    }

    public static void getConfigC(Context context, ResponseObserver<ConfigBean> configBeanObserver) {
        ApiServiceFactory.getTertiaryConfigService().getConfig().compose(RequestTransformer.beanTransformer(context)).subscribe(configBeanObserver);
    }

    public static void getYouPersonalPage(Context context, YouPageParamsBean youPageParamsBean, ResponseObserver<YouListBean> youListBeanObserver) {
        // Passes id, itct, token, id_token, page_cl and variants_checksum. There is no channel_id
        // or continuation, unlike the channel and host pages.
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouPersonalPage(
                youPageParamsBean.getId(), youPageParamsBean.getItct(), youPageParamsBean.getToken(),
                youPageParamsBean.getId_token(), youPageParamsBean.getPage_cl(), youPageParamsBean.getVariants_checksum()
        ), youListBeanObserver);
    }

    public static void getYouHostPage(Context context, YouPageParamsBean youPageParamsBean, ResponseObserver<YouListBean> youListBeanObserver) {
        // Compared with the channel page, this adds id_token in fourth place and moves checksum to
        // the end.
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouHostPage(
                youPageParamsBean.getChannel_id(), youPageParamsBean.getContinuation(), youPageParamsBean.getItct(),
                youPageParamsBean.getId_token(), youPageParamsBean.getPage_cl(), youPageParamsBean.getChecksum()
        ), youListBeanObserver);
    }

    public static void uploadVideoWithWidth(Context context, String filePath, ResponseObserver<UploadVideoBean> uploadVideoBeanObserver) {
        // Unlike uploadImageWithWidth, the width form part here is always "300" and cannot be set
        // by the caller.
        ApiCallHelper.request(context, ApiServiceFactory.getUploadService().uploadVideoWithWidth(createFilePartBuilder(filePath).addFormDataPart("width", "300").build().parts()), uploadVideoBeanObserver);
    }

    public static void getYouDownloadInfo(Context context, String vid, String format_id, ResponseObserver<YouDownloadInfoBean> youDownloadInfoBeanObserver) {
        // Uses getYouDownloadService, separate from the other "You" calls, and forwards format_id
        // as given.
        ApiCallHelper.request(context, ApiServiceFactory.getYouDownloadService().getYouDownloadInfo(vid, format_id), youDownloadInfoBeanObserver);
    }

    public static void getYouListByCategory(Context context, String page, String pageSize, String type, ResponseObserver<BaseListBean<YouListItemBean>> youListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouListByCategory(page, pageSize, type), youListItemBeanObserver);
    }

    public static void getYouChannelInfo(Context context, String channel_id, ResponseObserver<YouChannelListBean> youChannelListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouService().getYouChannelInfo(channel_id), youChannelListBeanObserver);
    }

    /**
     * Passes page, pageSize and userId in that order, as do the other by-user "You" list calls
     * below.
     */
    public static void getYouSubscriptions(Context context, String page, String pageSize, String userId, ResponseObserver<YouSubBean> youSubBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouSubscriptions(page, pageSize, userId), youSubBeanObserver);
    }

    public static void getYouMoreListByUid(Context context, String page, String pageSize, String userId, ResponseObserver<BaseListBean<YouMoreListItemBean>> youMoreListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouMoreListByUid(page, pageSize, userId), youMoreListItemBeanObserver);
    }

    public static void getYouListItemsByUid(Context context, String page, String pageSize, String userId, ResponseObserver<BaseListBean<YouListItemBean>> youListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouListItemsByUid(page, pageSize, userId), youListItemBeanObserver);
    }

    /**
     * Takes no paging arguments and uses getYouHostService.
     */
    public static void getYouHostList(Context context, ResponseObserver<BaseListBean<YouHostListItemBean>> youHostListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getYouHostService().getYouHostList(), youHostListItemBeanObserver);
    }

    public static void getChannelList(Context context, String page, String pageSize, ResponseObserver<ChannelListBean> channelListBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getChannelList(page, pageSize), channelListBeanObserver);
    }

    /**
     * Same arguments and result type as getYouMoreListByUid. Only the service method differs.
     */
    public static void getYouMoreListByPath(Context context, String page, String pageSize, String userId, ResponseObserver<BaseListBean<YouMoreListItemBean>> youMoreListItemBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getYouMoreListByPath(page, pageSize, userId), youMoreListItemBeanObserver);
    }

    public static void getExchangeVipDay(Context context, ResponseObserver<ExchangeVipDayBean> exchangeVipDayBeanObserver) {
        ApiCallHelper.request(context, ApiServiceFactory.getApiService().getExchangeVipDay(), exchangeVipDayBeanObserver);
    }

    // Device and auth fields, sent as one header string with the single-part uploads
    private static String buildDeviceHeaders() {
        // Builds semicolon-separated key=value pairs. For example, device id "d1" and auth code
        // "c1" give "device_id=d1;auth_code=c1;sign=sign;pro_id=0". The auth code is read from
        // AppPrefs on each call, so a code saved after login is used.
        return "device_id=" + DeviceInfo.getDeviceId() + ";" +
                "auth_code=" + AppPrefs.getString(AppPrefs.KEY_AUTH_CODE) + ";" +
                "sign=" + "sign" + ";" +
                "pro_id=" + "0";
    }

    /**
     * Returns the builder unbuilt so callers can add more form fields, such as width, before
     * build(). The file part comes after the four device fields added by newHeaderBuilder. Its
     * part name is "file", and its file name is the file's name, the last segment of the path.
     */
    private static MultipartBody.Builder createFilePartBuilder(String filePath) {
        File file = new File(filePath);
        // The media type comes from resolveMimeType, using the file's last path segment, so a file
        // with an unknown extension still gets a content type.
        RequestBody body = RequestBody.create(resolveMimeType(file.getName()), file);
        return newHeaderBuilder().addFormDataPart("file", file.getName(), body);
    }

    private static MultipartBody.Builder newHeaderBuilder() {
        // Sets multipart/form-data and adds four fields in a fixed order. The sign and pro_id
        // values are the fixed strings "sign" and "0". A new builder is made on each call because
        // each upload adds its own file and extra parts.
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("device_id", DeviceInfo.getDeviceId()).addFormDataPart("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE)).addFormDataPart("sign", "sign").addFormDataPart("pro_id", "0");
    }

    /**
     * The argument is a file name, not a path. Any '#' characters are
     * removed before the lookup. For example, "a#b.png" is looked up as "ab.png", which the
     * platform file-name map usually resolves to image/png. A name with no known extension falls
     * back to application/octet-stream, so the part always carries a content type.
     */
    private static MediaType resolveMimeType(String fileName) {
        // Only the lookup name drops '#'. The part's file name set in createFilePartBuilder keeps
        // it, so "a#b.png" is still sent as "a#b.png".
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
    }
}

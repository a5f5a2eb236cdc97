package app.api;

import gc.Unit;

import gf.Response;

import if_.Body;
import if_.DELETE;
import if_.Field;
import if_.FormUrlEncoded;
import if_.GET;
import if_.Multipart;
import if_.POST;
import if_.PUT;
import if_.Part;
import if_.Path;
import if_.Query;

import java.util.List;
import java.util.Map;

import kc.Continuation;

import kr.pelvara.common.LottieServerProperty;
import kr.pelvara.common.PointProperty;
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest;
import kr.pelvara.common.auth.AuthIdTokenRequest;
import kr.pelvara.common.auth.AuthTypeProperty;
import kr.pelvara.common.avatar.AvatarDto;
import kr.pelvara.common.chatting.http.ChatForm;
import kr.pelvara.common.chatting.http.ConnectForm;
import kr.pelvara.common.chatting.http.DisconnectForm;
import kr.pelvara.common.chatting.http.FaceTalkForm;
import kr.pelvara.common.chatting.http.VoiceTalkForm;
import kr.pelvara.common.country.CountryDto;
import kr.pelvara.common.friend.MessageForm;
import kr.pelvara.common.friend.OtherUserDto;
import kr.pelvara.common.friend.SearchProperty;
import kr.pelvara.common.matching.MatchingHistoryDto;
import kr.pelvara.common.message.MessageBulkForm;
import kr.pelvara.common.message.MessageDto;
import kr.pelvara.common.payment.PurchaseRequest;
import kr.pelvara.common.payment.SkuItemDto;
import kr.pelvara.common.payment.SubscribeDto;
import kr.pelvara.common.ranchatuser.RanchatUserDto;
import kr.pelvara.common.room.RoomCountDto;
import kr.pelvara.common.room.RoomDto;
import kr.pelvara.common.room.RoomMessageResponse;
import kr.pelvara.common.setting.FaqDto;
import kr.pelvara.common.setting.premium.SubscribeBenefitDto;
import kr.pelvara.common.twilio.TwilioAccessTokenDto;
import kr.pelvara.common.twilio.TwilioRoomDto;
import kr.pelvara.common.twilio.TwilioRoomType;

import pe.MultipartBody;
import pe.RequestBody;

/**
 * Each method maps to one server endpoint. The annotation strings are the names sent over the
 * wire, so Java parameter names can change freely but paths, field, query and part names must
 * match what the server expects. API versions are set per method, so changing one path does not
 * change the others.
 */
public interface RanchatApi {

    /**
     * This is the only call whose continuation takes Unit rather than a Response, so callers get
     * no status or body back from it.
     */
    @POST("/api/v1/ranchatusers/install_referer")
    @FormUrlEncoded
    Object sendInstallReferer(
            @Field("install_referer") String referer,
            Continuation<? super Unit> continuation
    );

    @POST("/api/v1/ranchatusers/request_auth_sms")
    @FormUrlEncoded
    Object requestAuthSms(@Field("phone") String phone, Continuation<? super Response<Unit>> continuation);

    @POST("/api/v1/ranchatusers/approve_auth_sms")
    @FormUrlEncoded
    Object approveAuthSms(@Field("phone") String phone,
                          @Field("code") String code,
                          Continuation<? super Response<Unit>> continuation);

    @PUT("/api/v1/ranchatusers/nickname")
    @FormUrlEncoded
    Object updateNickname(@Field("nickname") String nickname,
                          Continuation<? super Response<Unit>> continuation);

    @PUT("/api/v1/ranchatusers/fcm-token")
    @FormUrlEncoded
    Object updateFcmToken(@Field("fcmToken") String fcmToken,
                          Continuation<? super Response<Unit>> continuation);

    @GET("/api/v1/ranchatusers")
    Object getRanchatUser(Continuation<? super Response<RanchatUserDto>> continuation);

    @GET("/api/v1/avatars")
    Object getAvatars(Continuation<? super Response<List<AvatarDto>>> continuation);

    @PUT("/api/v1/avatars/{avatarId}")
    Object updateAvatar(@Path("avatarId") long avatarId,
                        Continuation<? super Response<Unit>> continuation);

    @GET("/api/v1/matching/histories")
    Object getMatchingHistories(Continuation<? super Response<List<MatchingHistoryDto>>> continuation);

    @GET("/api/v1/properties/search")
    Object getSearchProperty(Continuation<? super Response<SearchProperty>> continuation);

    @GET("/api/v1/properties/point")
    Object getPointProperty(Continuation<? super Response<PointProperty>> continuation);

    @GET("/api/v1/properties/lottie")
    Object getLottieProperty(Continuation<? super Response<LottieServerProperty>> continuation);

    @GET("/api/v1/properties/auth_type")
    Object getAuthTypeProperty(Continuation<? super Response<AuthTypeProperty>> continuation);

    /**
     * The three use-* toggles all send the same field name, use, and differ only by path.
     */
    @PUT("/api/v1/ranchatusers/use-alarm")
    @FormUrlEncoded
    Object updateUseAlarm(@Field("use") boolean use,
                          Continuation<? super Response<Unit>> continuation);

    @PUT("/api/v1/ranchatusers/use-search")
    @FormUrlEncoded
    Object updateUseSearch(@Field("use") boolean use,
                           Continuation<? super Response<Unit>> continuation);

    @PUT("/api/v1/ranchatusers/use-allow-room-accept")
    @FormUrlEncoded
    Object updateUseAllowRoomAccept(@Field("use") boolean use,
                                    Continuation<? super Response<Unit>> continuation);

    @DELETE("/api/v1/ranchatusers")
    Object deleteRanchatUser(Continuation<? super Response<Unit>> continuation);

    @POST("/api/v2/payments/charge")
    Object chargePayment(@Body PurchaseRequest body, Continuation<? super Response<Unit>> continuation);

    @GET("/api/v2/payments/skunames")
    Object getSkuItems(Continuation<? super Response<List<SkuItemDto>>> continuation);

    @GET("/api/v1/payments/subscribe")
    Object getSubscribe(Continuation<? super Response<SubscribeDto>> continuation);

    @GET("/api/v1/payments/subscribe/benefit")
    Object getSubscribeBenefit(Continuation<? super Response<SubscribeBenefitDto>> continuation);

    @GET("/api/v1/faqs")
    Object getFaqs(Continuation<? super Response<List<FaqDto>>> continuation);

    @POST("/api/v1/feedbacks")
    @FormUrlEncoded
    Object sendFeedback(@Field("feedback") String feedback, Continuation<? super Response<Unit>> continuation);

    /**
     * The error report body is a map of strings to strings, so every value must be text before it
     * is sent.
     */
    @POST("/api/v1/error")
    Object reportError(@Body Map<String, String> error, Continuation<? super Response<Unit>> continuation);

    /**
     * Filing a report uses a v3 path, while listing and removing reports use /api/v1/report.
     */
    @POST("/api/v3/report")
    @FormUrlEncoded
    Object reportUser(@Field("otherUserId") Long otherUserId,
                      @Field("reasonType") String reasonType,
                      @Field("reasonDetail") String reasonDetail,
                      Continuation<? super Response<Unit>> continuation);

    @GET("/api/v2/rooms")
    Object getRooms(Continuation<? super Response<List<RoomDto>>> continuation);

    @GET("/api/v2/rooms/count")
    Object getRoomCount(Continuation<? super Response<RoomCountDto>> continuation);

    @DELETE("/api/v1/rooms")
    Object deleteRoom(@Query("roomId") Long roomId, Continuation<? super Response<Unit>> continuation);

    @POST("/api/v1/rooms")
    @FormUrlEncoded
    Object createRoom(@Field("otherUserId") Long otherUserId,
                      Continuation<? super Response<Integer>> continuation);

    @PUT("/api/v1/rooms/allow")
    @FormUrlEncoded
    Object updateRoomAllow(@Field("roomId") Long roomId,
                           Continuation<? super Response<Unit>> continuation);

    /**
     * lastMessageId is boxed so it can be null, which is also what the default path in Defaults
     * sends. size becomes 100 when the default is taken.
     */
    @GET("/api/v1/rooms/{roomId}/messages")
    Object getRoomMessages(@Path("roomId") long roomId,
                           @Query("lastMessageId") Long lastMessageId,
                           @Query("size") int size,
                           Continuation<? super Response<List<RoomMessageResponse>>> continuation);

    @GET("/api/v1/messages")
    Object getMessages(Continuation<? super Response<List<MessageDto>>> continuation);

    /**
     * Unlike the other deletes, this call expects a list of messages in its response rather than
     * Unit.
     */
    @DELETE("/api/v1/messages")
    Object deleteMessage(@Query("messageId") Long messageId, Continuation<? super Response<List<MessageDto>>> continuation);

    @GET("/api/v1/ranchatusers/blocked")
    Object getBlockedUsers(Continuation<? super Response<List<OtherUserDto>>> continuation);

    /**
     * The Java parameter is named otherUserId but the query key is userId. Keep the key unchanged
     * if the parameter is renamed.
     */
    @DELETE("/api/v1/ranchatusers/blocked")
    Object deleteBlockedUser(@Query("userId") Long otherUserId,
                             Continuation<? super Response<Unit>> continuation);

    @GET("/api/v1/report")
    Object getReportedUsers(Continuation<? super Response<List<OtherUserDto>>> continuation);

    /**
     * reportedUserId is a primitive long here, so it can never be null, unlike the boxed ids used
     * by the other deletes.
     */
    @DELETE("/api/v1/report")
    Object deleteReport(@Query("reportedUserId") long reportedUserId,
                        Continuation<? super Response<Unit>> continuation);

    @GET("/api/v1/ranchatusers/others")
    Object searchOtherUsers(@Query("query") String query, Continuation<? super Response<List<OtherUserDto>>> continuation);

    @POST("/api/v1/ranchatusers/block")
    @FormUrlEncoded
    Object blockUser(@Field("otherUserId") Long otherUserId,
                     Continuation<? super Response<Unit>> continuation);

    /**
     * The target user goes in the path, and only the amount is sent as a form field.
     */
    @POST("/api/v1/ranchatusers/{otherUserId}/transfer/point")
    @FormUrlEncoded
    Object transferPoint(@Path("otherUserId") long otherUserId,
                         @Field("amount") int amount,
                         Continuation<? super Response<Unit>> continuation);

    @GET("/api/v1/twilio/token/{roomName}")
    Object getTwilioToken(@Path("roomName") String roomName, Continuation<? super Response<TwilioAccessTokenDto>> continuation);

    @POST("/api/v1/twilio/rooms")
    @FormUrlEncoded
    Object createTwilioRoom(@Field("type") TwilioRoomType type,
                            Continuation<? super Response<TwilioRoomDto>> continuation);

    @POST("/api/v1/admob/impression_level_revenues")
    Object uploadAdmobImpressionLevelRevenue(@Body AdmobImpressionLevelRevenueRequest body,
                                             Continuation<? super Response<Unit>> continuation);

    @GET("/api/v2/enable-languages")
    Object getEnableLanguages(Continuation<? super Response<List<String>>> continuation);

    @GET("/api/v2/country/me")
    Object getMyCountry(Continuation<? super Response<CountryDto>> continuation);

    @POST("/api/v3/connect")
    Object connectChat(@Body ConnectForm body,
                       Continuation<? super Response<Unit>> continuation);

    @POST("/api/v2/disconnect")
    Object disconnectChat(@Body DisconnectForm body,
                          Continuation<? super Response<Unit>> continuation);

    @POST("/api/v1/ranchatusers/auth/token")
    Object authWithIdToken(@Body AuthIdTokenRequest body,
                           Continuation<? super Response<Unit>> continuation);

    @POST("/api/v2/messages")
    Object sendMessage(@Body MessageForm body,
                       Continuation<? super Response<Unit>> continuation);

    @POST("/api/v1/bulk-messages")
    Object sendBulkMessages(@Body MessageBulkForm body,
                            Continuation<? super Response<List<String>>> continuation);

    /**
     * The part names here must stay in step with sendImageMessage. This variant differs by the
     * extra timeout part and its v2 path.
     */
    @Multipart
    @POST("/api/v2/image-timeout-message/send")
    Object sendImageTimeoutMessage(
            @Part("otherUserId") long otherUserId,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part image,
            @Part("timeout") long timeout,
            @Part("width") int width,
            @Part("height") int height,
            @Part("otherClientType") RequestBody otherClientType,
            @Part("roomId") Long roomId,
            Continuation<? super Response<Unit>> continuation
    );

    /**
     * The file part has no name in its annotation, so the name it is sent under must come from the
     * part object itself.
     */
    @Multipart
    @POST("/api/v3/image-message/send")
    Object sendImageMessage(
            @Part("otherUserId") long otherUserId,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part image,
            @Part("width") int width,
            @Part("height") int height,
            @Part("otherClientType") RequestBody otherClientType,
            @Part("roomId") Long roomId,
            Continuation<? super Response<Unit>> continuation
    );

    /**
     * Audio sends no size parts, only the file together with the same recipient, token, client
     * type and room parts as the other media sends.
     */
    @Multipart
    @POST("/api/v3/audio-message/send")
    Object sendAudioMessage(
            @Part("otherUserId") long otherUserId,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part audio,
            @Part("otherClientType") RequestBody otherClientType,
            @Part("roomId") Long roomId,
            Continuation<? super Response<Unit>> continuation
    );

    /**
     * Unlike the other media sends, this one carries two file parts, video and thumb, and sends
     * dimensions only for the thumb.
     */
    @Multipart
    @POST("/api/v2/video-message/send")
    Object sendVideoMessage(
            @Part("otherUserId") long otherUserId,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part video,
            @Part MultipartBody.Part thumb,
            @Part("thumbWidth") int thumbWidth,
            @Part("thumbHeight") int thumbHeight,
            @Part("otherClientType") RequestBody otherClientType,
            @Part("roomId") Long roomId,
            Continuation<? super Response<Unit>> continuation
    );

    @POST("/api/v3/text-message/send")
    Object sendTextMessage(
            @Body ChatForm body,
            Continuation<? super Response<Unit>> continuation
    );

    @POST("/api/v1/voicetalk-message/send")
    Object sendVoiceTalkMessage(@Body VoiceTalkForm body, Continuation<? super Response<Unit>> continuation);

    @POST("/api/v1/facetalk-message/send")
    Object sendFaceTalkMessage(@Body FaceTalkForm body, Continuation<? super Response<Unit>> continuation);

    /**
     * Holds the helper that fills in default arguments for getRoomMessages and then calls the
     * interface method.
     */
    static final class Defaults {
        // Bit 2 of the mask selects the default lastMessageId (null), bit 4 the default size (100).
        public static Object getRoomMessages$default(RanchatApi ranchatApi, long roomId, Long lastMessageId, int size, Continuation continuation, int mask, Object handler) {
            // A non-null handler is always rejected, so only calls with a null handler reach the
            // request below.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRoomMessages");
            }
            // Mask 6 sends lastMessageId null and size 100. Mask 2 sends null with the caller's
            // size, and mask 0 passes both values as given. Other bits are ignored, and roomId and
            // the continuation are always passed through unchanged.
            return ranchatApi.getRoomMessages(roomId, (mask & 2) != 0 ? null : lastMessageId, (mask & 4) != 0 ? 100 : size, continuation);
        }
    }
}

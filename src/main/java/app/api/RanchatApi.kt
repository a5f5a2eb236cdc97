/*
 * Declares the app's HTTP endpoints for Retrofit: each suspend method builds one request from its
 * annotations and suspends the calling coroutine until the reply arrives. Every method returns a
 * Retrofit Response, so an HTTP error status comes back as a Response whose isSuccessful is false
 * rather than as an exception, while a connection failure is still thrown. Three body styles are
 * used: @FormUrlEncoded methods send their @Field values as a form, @Body methods send one object
 * through the configured converter, and @Multipart methods send named parts beside file parts.
 * Every path starts with a slash, so it resolves against the host of the base URL and replaces any
 * path the base URL has.
 */
package app.api

import kotlin.Unit

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import kr.pelvara.common.LottieServerProperty
import kr.pelvara.common.PointProperty
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest
import kr.pelvara.common.auth.AuthIdTokenRequest
import kr.pelvara.common.auth.AuthTypeProperty
import kr.pelvara.common.avatar.AvatarDto
import kr.pelvara.common.chatting.http.ChatForm
import kr.pelvara.common.chatting.http.ConnectForm
import kr.pelvara.common.chatting.http.DisconnectForm
import kr.pelvara.common.chatting.http.FaceTalkForm
import kr.pelvara.common.chatting.http.VoiceTalkForm
import kr.pelvara.common.country.CountryDto
import kr.pelvara.common.friend.MessageForm
import kr.pelvara.common.friend.OtherUserDto
import kr.pelvara.common.friend.SearchProperty
import kr.pelvara.common.matching.MatchingHistoryDto
import kr.pelvara.common.message.MessageBulkForm
import kr.pelvara.common.message.MessageDto
import kr.pelvara.common.payment.PurchaseRequest
import kr.pelvara.common.payment.SkuItemDto
import kr.pelvara.common.payment.SubscribeDto
import kr.pelvara.common.ranchatuser.RanchatUserDto
import kr.pelvara.common.room.RoomCountDto
import kr.pelvara.common.room.RoomDto
import kr.pelvara.common.room.RoomMessageResponse
import kr.pelvara.common.setting.FaqDto
import kr.pelvara.common.setting.premium.SubscribeBenefitDto
import kr.pelvara.common.twilio.TwilioAccessTokenDto
import kr.pelvara.common.twilio.TwilioRoomDto
import kr.pelvara.common.twilio.TwilioRoomType

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Each method maps to one server endpoint. The annotation strings are the names sent over the
 * wire, so Kotlin parameter names can change freely but paths, field, query and part names must
 * match what the server expects. API versions are set per method, so changing one path does not
 * change the others.
 */
interface RanchatApi {

    @POST("/api/v1/ranchatusers/install_referer")
    @FormUrlEncoded
    suspend fun sendInstallReferer(
            @Field("install_referer") referer: String?
    ): Response<Unit>

    @POST("/api/v1/ranchatusers/request_auth_sms")
    @FormUrlEncoded
    suspend fun requestAuthSms(@Field("phone") phone: String?): Response<Unit>

    /**
     * Phone and code travel together in one form body, for example phone=X&code=Y; either key is
     * dropped when its value is null.
     */
    @POST("/api/v1/ranchatusers/approve_auth_sms")
    @FormUrlEncoded
    suspend fun approveAuthSms(
            @Field("phone") phone: String?,
            @Field("code") code: String?
    ): Response<Unit>

    @PUT("/api/v1/ranchatusers/nickname")
    @FormUrlEncoded
    suspend fun updateNickname(
            @Field("nickname") nickname: String?
    ): Response<Unit>

    /**
     * Form keys mix styles (install_referer, fcmToken, nickname), so each must be copied exactly
     * as the server spells it.
     */
    @PUT("/api/v1/ranchatusers/fcm-token")
    @FormUrlEncoded
    suspend fun updateFcmToken(
            @Field("fcmToken") fcmToken: String?
    ): Response<Unit>

    /**
     * No id is passed, so the user is the one named by the Session-Key header that
     * RequestInterceptor adds to every request.
     */
    @GET("/api/v1/ranchatusers")
    suspend fun getRanchatUser(): Response<RanchatUserDto>

    @GET("/api/v1/avatars")
    suspend fun getAvatars(): Response<List<AvatarDto>>

    @PUT("/api/v1/avatars/{avatarId}")
    suspend fun updateAvatar(
            @Path("avatarId") avatarId: Long
    ): Response<Unit>

    @GET("/api/v1/matching/histories")
    suspend fun getMatchingHistories(): Response<List<MatchingHistoryDto>>

    /**
     * These property lookups take no parameters and differ only in the last path segment and the
     * reply type.
     */
    @GET("/api/v1/properties/search")
    suspend fun getSearchProperty(): Response<SearchProperty>

    @GET("/api/v1/properties/point")
    suspend fun getPointProperty(): Response<PointProperty>

    @GET("/api/v1/properties/lottie")
    suspend fun getLottieProperty(): Response<LottieServerProperty>

    @GET("/api/v1/properties/auth_type")
    suspend fun getAuthTypeProperty(): Response<AuthTypeProperty>

    /**
     * The three toggles below all send the same form key, use, as true or false; only the path
     * picks which setting changes.
     */
    @PUT("/api/v1/ranchatusers/use-alarm")
    @FormUrlEncoded
    suspend fun updateUseAlarm(
            @Field("use") use: Boolean
    ): Response<Unit>

    @PUT("/api/v1/ranchatusers/use-search")
    @FormUrlEncoded
    suspend fun updateUseSearch(
            @Field("use") use: Boolean
    ): Response<Unit>

    @PUT("/api/v1/ranchatusers/use-allow-room-accept")
    @FormUrlEncoded
    suspend fun updateUseAllowRoomAccept(
            @Field("use") use: Boolean
    ): Response<Unit>

    /**
     * No id is sent, so the account removed is the one the Session-Key header names.
     */
    @DELETE("/api/v1/ranchatusers")
    suspend fun deleteRanchatUser(): Response<Unit>

    /**
     * PurchaseRequest is serialized by the converter Retrofit was built with, so its property
     * names become the body's keys.
     */
    @POST("/api/v2/payments/charge")
    suspend fun chargePayment(@Body body: PurchaseRequest): Response<Unit>

    @GET("/api/v2/payments/skunames")
    suspend fun getSkuItems(): Response<List<SkuItemDto>>

    /**
     * The subscription endpoints are on v1 while charging and SKU names are on v2.
     */
    @GET("/api/v1/payments/subscribe")
    suspend fun getSubscribe(): Response<SubscribeDto>

    @GET("/api/v1/payments/subscribe/benefit")
    suspend fun getSubscribeBenefit(): Response<SubscribeBenefitDto>

    @GET("/api/v1/faqs")
    suspend fun getFaqs(): Response<List<FaqDto>>

    @POST("/api/v1/feedbacks")
    @FormUrlEncoded
    suspend fun sendFeedback(@Field("feedback") feedback: String?): Response<Unit>

    /**
     * Each map entry becomes one key and value of the serialized body.
     */
    @POST("/api/v1/error")
    suspend fun reportError(@Body error: Map<String, String>): Response<Unit>

    /**
     * Reporting posts to /api/v3/report, while listing and withdrawing reports use /api/v1/report.
     */
    @POST("/api/v3/report")
    @FormUrlEncoded
    suspend fun reportUser(
            @Field("otherUserId") otherUserId: Long?,
            @Field("reasonType") reasonType: String?,
            @Field("reasonDetail") reasonDetail: String?
    ): Response<Unit>

    @GET("/api/v2/rooms")
    suspend fun getRooms(): Response<List<RoomDto>>

    @GET("/api/v2/rooms/count")
    suspend fun getRoomCount(): Response<RoomCountDto>

    /**
     * roomId goes in the query string, for example 42 gives DELETE /api/v1/rooms?roomId=42;
     * Retrofit drops a null query value, leaving a bare DELETE /api/v1/rooms.
     */
    @DELETE("/api/v1/rooms")
    suspend fun deleteRoom(@Query("roomId") roomId: Long?): Response<Unit>

    /**
     * The reply body is read as an Int, whereas the room ids this interface sends are Long.
     */
    @POST("/api/v1/rooms")
    @FormUrlEncoded
    suspend fun createRoom(
            @Field("otherUserId") otherUserId: Long?
    ): Response<Int>

    @PUT("/api/v1/rooms/allow")
    @FormUrlEncoded
    suspend fun updateRoomAllow(
            @Field("roomId") roomId: Long?
    ): Response<Unit>

    /**
     * lastMessageId can be null, which is also its default. size defaults to 100.
     */
    @GET("/api/v1/rooms/{roomId}/messages")
    suspend fun getRoomMessages(
            @Path("roomId") roomId: Long,
            @Query("lastMessageId") lastMessageId: Long? = null,
            @Query("size") size: Int = 100
    ): Response<List<RoomMessageResponse>>

    @GET("/api/v1/messages")
    suspend fun getMessages(): Response<List<MessageDto>>

    /**
     * messageId is a query value, dropped when null; unlike the other deletes, the reply carries a
     * list of MessageDto.
     */
    @DELETE("/api/v1/messages")
    suspend fun deleteMessage(@Query("messageId") messageId: Long?): Response<List<MessageDto>>

    @GET("/api/v1/ranchatusers/blocked")
    suspend fun getBlockedUsers(): Response<List<OtherUserDto>>

    /**
     * The Kotlin parameter is named otherUserId but the query key is userId. Keep the key unchanged
     * if the parameter is renamed.
     */
    @DELETE("/api/v1/ranchatusers/blocked")
    suspend fun deleteBlockedUser(
            @Query("userId") otherUserId: Long?
    ): Response<Unit>

    /**
     * Same path as deleteReport; only the HTTP method tells listing from withdrawing.
     */
    @GET("/api/v1/report")
    suspend fun getReportedUsers(): Response<List<OtherUserDto>>

    /**
     * reportedUserId is a Long, not a Long?, so it can never be null, unlike the nullable ids used
     * by the other deletes.
     */
    @DELETE("/api/v1/report")
    suspend fun deleteReport(
            @Query("reportedUserId") reportedUserId: Long
    ): Response<Unit>

    /**
     * The search text is sent as the query value query; a null search sends the GET with no query
     * string.
     */
    @GET("/api/v1/ranchatusers/others")
    suspend fun searchOtherUsers(@Query("query") query: String?): Response<List<OtherUserDto>>

    /**
     * Blocking posts to /block, while listing and unblocking use /blocked.
     */
    @POST("/api/v1/ranchatusers/block")
    @FormUrlEncoded
    suspend fun blockUser(
            @Field("otherUserId") otherUserId: Long?
    ): Response<Unit>

    /**
     * The user id goes in the path and the amount in the form, for example 7 and 100 give POST
     * /api/v1/ranchatusers/7/transfer/point with body amount=100.
     */
    @POST("/api/v1/ranchatusers/{otherUserId}/transfer/point")
    @FormUrlEncoded
    suspend fun transferPoint(
            @Path("otherUserId") otherUserId: Long,
            @Field("amount") amount: Int
    ): Response<Unit>

    @GET("/api/v1/twilio/token/{roomName}")
    suspend fun getTwilioToken(@Path("roomName") roomName: String?): Response<TwilioAccessTokenDto>

    @POST("/api/v1/twilio/rooms")
    @FormUrlEncoded
    suspend fun createTwilioRoom(
            @Field("type") type: TwilioRoomType
    ): Response<TwilioRoomDto>

    /**
     * BannerAdWrapper and InterstitialAdHelper build this request with the ad format as its last
     * argument, "banner_ad" or "interstitial_ad", and send it through the repository's method of
     * the same name.
     */
    @POST("/api/v1/admob/impression_level_revenues")
    suspend fun uploadAdmobImpressionLevelRevenue(
            @Body body: AdmobImpressionLevelRevenueRequest
    ): Response<Unit>

    @GET("/api/v2/enable-languages")
    suspend fun getEnableLanguages(): Response<List<String>>

    @GET("/api/v2/country/me")
    suspend fun getMyCountry(): Response<CountryDto>

    /**
     * Connecting uses v3 and disconnecting v2, so a version change to one does not carry over to
     * the other.
     */
    @POST("/api/v3/connect")
    suspend fun connectChat(
            @Body body: ConnectForm
    ): Response<Unit>

    @POST("/api/v2/disconnect")
    suspend fun disconnectChat(
            @Body body: DisconnectForm
    ): Response<Unit>

    @POST("/api/v1/ranchatusers/auth/token")
    suspend fun authWithIdToken(
            @Body body: AuthIdTokenRequest
    ): Response<Unit>

    /**
     * Plain messages use MessageForm on v2, while chat text uses ChatForm on
     * /api/v3/text-message/send.
     */
    @POST("/api/v2/messages")
    suspend fun sendMessage(
            @Body body: MessageForm
    ): Response<Unit>

    /**
     * The only send whose reply is read, as a list of strings.
     */
    @POST("/api/v1/bulk-messages")
    suspend fun sendBulkMessages(
            @Body body: MessageBulkForm
    ): Response<List<String>>

    /**
     * Named parts such as otherUserId, timeout and width go through the converter into parts of
     * those names; image is a ready MultipartBody.Part that carries its own name, so its
     * annotation has none; Retrofit skips a null otherUserId or roomId part.
     */
    @Multipart
    @POST("/api/v2/image-timeout-message/send")
    suspend fun sendImageTimeoutMessage(
            @Part("otherUserId") otherUserId: Long?,
            @Part("fcmOtherToken") fcmOtherToken: RequestBody,
            @Part image: MultipartBody.Part,
            @Part("timeout") timeout: Long,
            @Part("width") width: Int,
            @Part("height") height: Int,
            @Part("otherClientType") otherClientType: RequestBody,
            @Part("roomId") roomId: Long?
    ): Response<Unit>

    /**
     * The same parts as the timed image send minus timeout, on v3.
     */
    @Multipart
    @POST("/api/v3/image-message/send")
    suspend fun sendImageMessage(
            @Part("otherUserId") otherUserId: Long?,
            @Part("fcmOtherToken") fcmOtherToken: RequestBody,
            @Part image: MultipartBody.Part,
            @Part("width") width: Int,
            @Part("height") height: Int,
            @Part("otherClientType") otherClientType: RequestBody,
            @Part("roomId") roomId: Long?
    ): Response<Unit>

    /**
     * Audio sends one file part and no dimensions.
     */
    @Multipart
    @POST("/api/v3/audio-message/send")
    suspend fun sendAudioMessage(
            @Part("otherUserId") otherUserId: Long?,
            @Part("fcmOtherToken") fcmOtherToken: RequestBody,
            @Part audio: MultipartBody.Part,
            @Part("otherClientType") otherClientType: RequestBody,
            @Part("roomId") roomId: Long?
    ): Response<Unit>

    /**
     * Two file parts are sent; the width and height given are the thumbnail's, not the video's.
     */
    @Multipart
    @POST("/api/v2/video-message/send")
    suspend fun sendVideoMessage(
            @Part("otherUserId") otherUserId: Long?,
            @Part("fcmOtherToken") fcmOtherToken: RequestBody,
            @Part video: MultipartBody.Part,
            @Part thumb: MultipartBody.Part,
            @Part("thumbWidth") thumbWidth: Int,
            @Part("thumbHeight") thumbHeight: Int,
            @Part("otherClientType") otherClientType: RequestBody,
            @Part("roomId") roomId: Long?
    ): Response<Unit>

    @POST("/api/v3/text-message/send")
    suspend fun sendTextMessage(
            @Body body: ChatForm
    ): Response<Unit>

    /**
     * Voice and face talk sends are on v1 and take a whole form object as the body.
     */
    @POST("/api/v1/voicetalk-message/send")
    suspend fun sendVoiceTalkMessage(@Body body: VoiceTalkForm): Response<Unit>

    @POST("/api/v1/facetalk-message/send")
    suspend fun sendFaceTalkMessage(@Body body: FaceTalkForm): Response<Unit>
}

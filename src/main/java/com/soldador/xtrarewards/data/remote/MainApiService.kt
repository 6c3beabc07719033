/*
 * Declares the Retrofit endpoints for the main backend, covering profile, points, payment methods,
 * withdrawals, leaderboard, offers, codes, milestones, config, referrals, notifications, server
 * time and tutorials. Most calls return a parsed DTO directly, so a non-2xx status surfaces as an
 * exception from Retrofit. The few that return Response leave the status for the caller to check.
 * No call here declares an Authorization header.
 */
package com.soldador.xtrarewards.data.remote

import com.soldador.xtrarewards.data.remote.dto.AppConfigResponse
import com.soldador.xtrarewards.data.remote.dto.BasicResponseDto
import com.soldador.xtrarewards.data.remote.dto.LeaderboardResponseDto
import com.soldador.xtrarewards.data.remote.dto.MilestoneResponseDto
import com.soldador.xtrarewards.data.remote.dto.OffersResponseDto
import com.soldador.xtrarewards.data.remote.dto.PaymentMethodsResponseDto
import com.soldador.xtrarewards.data.remote.dto.PointsSummaryDto
import com.soldador.xtrarewards.data.remote.dto.RedeemCodeRequestDto
import com.soldador.xtrarewards.data.remote.dto.RedeemCodeResponseDto
import com.soldador.xtrarewards.data.remote.dto.ReferralCodeRequestDto
import com.soldador.xtrarewards.data.remote.dto.ServerTimeDto
import com.soldador.xtrarewards.data.remote.dto.TutorialLanguagesResponseDto
import com.soldador.xtrarewards.data.remote.dto.TutorialVideosResponseDto
import com.soldador.xtrarewards.data.remote.dto.UserProfileDto
import com.soldador.xtrarewards.data.remote.dto.WithdrawRequestDto
import com.soldador.xtrarewards.data.remote.dto.WithdrawalHistoryResponseDto
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MainApiService {

    @GET("user/profile")
    suspend fun getUserProfile(): UserProfileDto

    @GET("user/points")
    suspend fun getPointsSummary(): PointsSummaryDto

    @GET("user/payment-methods")
    suspend fun getPaymentMethods(): PaymentMethodsResponseDto

    @POST("request-withdrawal")
    suspend fun requestWithdrawal(@Body body: WithdrawRequestDto): BasicResponseDto

    @GET("user/withdrawal-history")
    suspend fun getWithdrawalHistory(): WithdrawalHistoryResponseDto

    @GET("leaderboard/weekly")
    suspend fun getWeeklyLeaderboard(): LeaderboardResponseDto

    /**
     * This is the only call with an explicit header: the secret goes in x-app-version-secret,
     * while username and siteId become query parameters.
     */
    @GET("offers")
    suspend fun getOffers(
        @Header("x-app-version-secret") appSecret: String,
        @Query("username") username: String,
        @Query("siteId") siteId: String
    ): OffersResponseDto

    @POST("redeem-code")
    suspend fun redeemCode(@Body body: RedeemCodeRequestDto): RedeemCodeResponseDto

    /**
     * Wrapping Unit in Response lets the caller read the status without any body being parsed.
     */
    @POST("user/fcm-token")
    suspend fun updateFcmToken(@Body body: Map<String, String?>): Response<Unit>

    /**
     * There is no return type: the body is discarded and any HTTP error is thrown.
     */
    @POST("offers/click")
    suspend fun recordOfferClick(@Body body: Map<String, String?>)

    @GET("user/milestone-progress")
    suspend fun getMilestoneProgress(): MilestoneResponseDto

    /**
     * Returns the raw JsonObject inside Response, leaving the status check and field reading to
     * the caller.
     */
    @POST("user/claim-milestone")
    suspend fun claimMilestoneBonus(): Response<JsonObject>

    @GET("app-config")
    suspend fun getAppConfig(): AppConfigResponse

    @POST("user/submit-referral-code")
    suspend fun submitReferralCode(@Body body: ReferralCodeRequestDto): BasicResponseDto

    /**
     * The Int id is inserted into the path segment; as with recordOfferClick, the result is
     * ignored and failures throw.
     */
    @POST("user/notifications/{notificationId}/seen")
    suspend fun markNotificationAsSeen(@Path("notificationId") notificationId: Int)

    @GET("server-time")
    suspend fun getServerTime(): ServerTimeDto

    @GET("tutorials/languages")
    suspend fun getTutorialLanguages(): TutorialLanguagesResponseDto

    /**
     * Retrofit URL-encodes idOrSlug, so a slug containing slashes stays one path segment.
     */
    @GET("tutorials/{idOrSlug}/videos")
    suspend fun getTutorialVideos(@Path("idOrSlug") idOrSlug: String): TutorialVideosResponseDto
}

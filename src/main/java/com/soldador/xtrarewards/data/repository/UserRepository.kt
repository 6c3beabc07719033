/*
 * Wraps MainApiService calls for offers, points, milestones, withdrawals, referrals, leaderboard,
 * profile and tutorials, and hands each server response to callers in the shape they consume. No
 * mutable state is kept, so the methods can be called in any order. Error handling differs by
 * method: some let exceptions propagate, some wrap outcomes in Result, and updateFcmToken logs
 * failures and swallows them. For HTTP errors, getOffers and submitReferralCode read the error
 * body to turn backend codes or messages into exceptions or failures the caller can act on.
 */
package com.soldador.xtrarewards.data.repository

import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.MainApiService
import com.soldador.xtrarewards.data.remote.dto.AppConfigResponse
import com.soldador.xtrarewards.data.remote.dto.MilestoneProgressDataDto
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.data.remote.dto.PointsSummaryDto
import com.soldador.xtrarewards.data.remote.dto.WithdrawRequestDto
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class UserRepository @Inject constructor(
    private val mainApiService: MainApiService,
    private val sessionManager: SessionManager 
) {
    /**
     * Passed as the appSecret argument only by getOffers; no other method here sends it.
     */
    private val appSecret = "APP_SECRET_PLACEHOLDER"

    suspend fun getOffers(username: String): List<OfferDto> {
        try {
            val response = mainApiService.getOffers(
                appSecret = appSecret,
                username = username,
                siteId = "xtrarewards"
            )
            // Only the offers list is returned, and any other fields of the response are dropped.
            return response.offers
        } catch (e: HttpException) {
            // Detect VPN block returned by backend (403 + code: VPN_DETECTED)
            if (e.code() == 403) {
                // string() consumes the error body, so it is read once here; a missing body
                // becomes an empty string and the check below then fails.
                val body = e.response()?.errorBody()?.string() ?: ""
                // This is a literal substring match with no whitespace around the colon, so any
                // other 403 body falls through to the rethrow below.
                if (body.contains("\"code\":\"VPN_DETECTED\"")) {
                    throw com.soldador.xtrarewards.data.remote.exceptions.VpnDetectedException()
                }
            }
            // Non-403 errors, and 403s without the VPN code, reach the caller unchanged.
            throw e
        }
    }

    // ✅ Fetch Live Points Summary
    suspend fun getPointsSummary(): PointsSummaryDto {
        return mainApiService.getPointsSummary()
    }

    suspend fun getMilestoneProgress(): MilestoneProgressDataDto {
        return mainApiService.getMilestoneProgress().progress
    }

    suspend fun claimMilestoneBonus(): JsonObject? {
        val response = mainApiService.claimMilestoneBonus()
        // A non-2xx response yields null instead of throwing, so callers must null-check the
        // result.
        return if (response.isSuccessful) response.body() else null
    }

    // ✅ Fetch Payment Methods
    suspend fun getPaymentMethods() = mainApiService.getPaymentMethods()

    suspend fun markNotificationAsSeen(notificationId: Int) {
        mainApiService.markNotificationAsSeen(notificationId)
    }

    suspend fun getAppConfig(): AppConfigResponse = mainApiService.getAppConfig()

    suspend fun recordOfferClick(offerId: String?) {
        // A null offerId is still put in the map rather than left out.
        val body = mapOf("offerIdExternal" to offerId)
        mainApiService.recordOfferClick(body)
    }

    // ✅ Fetch server time
    suspend fun getServerTime(): com.soldador.xtrarewards.data.remote.dto.ServerTimeDto {
        return mainApiService.getServerTime()
    }

    suspend fun updateFcmToken(token: String?) {
        try {
            val body = mapOf("fcmToken" to token)
            mainApiService.updateFcmToken(body)
        } catch (e: Exception) {
            // The failure is only logged, so callers never learn that the token update failed.
            android.util.Log.e("UserRepository", "Failed to update FCM token", e)
        }
    }

    suspend fun requestWithdrawal(body: WithdrawRequestDto): Result<String> {
        return try {
            val res = mainApiService.requestWithdrawal(body)
            // A null message becomes an empty string in both the success and the failure branch.
            if (res.success) {
                Result.success(res.message.orEmpty())
            } else {
                Result.failure(IllegalStateException(res.message.orEmpty()))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getWithdrawalHistory(): Result<List<com.soldador.xtrarewards.data.remote.dto.HistoryItem>> {
        return try {
            val res = mainApiService.getWithdrawalHistory()
            // Only the exact lowercase status "success" counts; for example "SUCCESS" becomes a
            // failure whose message is "Backend status=SUCCESS".
            if (res.status == "success") Result.success(res.history)
            else Result.failure(IllegalStateException("Backend status=${res.status}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The code is trimmed before sending, and unlike the Result-returning methods, exceptions
     * propagate to the caller.
     */
    suspend fun redeemCode(code: String): com.soldador.xtrarewards.data.remote.dto.RedeemCodeResponseDto =
        mainApiService.redeemCode(
            com.soldador.xtrarewards.data.remote.dto.RedeemCodeRequestDto(code.trim())
        )

    suspend fun getWeeklyLeaderboard(): Result<com.soldador.xtrarewards.data.remote.dto.LeaderboardResponseDto> {
        return try {
            // Any exception, HTTP errors included, becomes Result.failure.
            Result.success(mainApiService.getWeeklyLeaderboard())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getUserProfile(): Result<com.soldador.xtrarewards.data.remote.dto.UserProfileDto> {
        return try {
            val res = mainApiService.getUserProfile()
            // On success the whole DTO is returned; on failure the message is fixed text with no
            // server detail.
            if (res.success) Result.success(res)
            else Result.failure(IllegalStateException("Failed"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun submitReferralCode(code: String): Result<String> {
        return try {
            val res = mainApiService.submitReferralCode(
                com.soldador.xtrarewards.data.remote.dto.ReferralCodeRequestDto(code.trim())
            )
            if (res.success) Result.success(res.message.orEmpty())
            else Result.failure(IllegalStateException(res.message.orEmpty()))
        } catch (e: HttpException) {
            // Try to extract backend message
            val errBody = e.response()?.errorBody()?.string()
            // The error body is parsed as JSON and its "message" kept if non-blank, so a body
            // {"message":"Invalid code"} gives a failure with "Invalid code", while malformed or
            // missing bodies give an empty message.
            val errMsg = try {
                org.json.JSONObject(errBody ?: "").optString("message").takeIf { it.isNotBlank() }
            } catch (_: Exception) { null }
            Result.failure(IllegalStateException(errMsg ?: ""))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ── Tutorial videos ────────────────────────────────────────────────────
    suspend fun getTutorialLanguages() = mainApiService.getTutorialLanguages().languages
    /**
     * Both tutorial methods return only the list field of their responses and let exceptions
     * propagate.
     */
    suspend fun getTutorialVideos(idOrSlug: String) = mainApiService.getTutorialVideos(idOrSlug).videos

}

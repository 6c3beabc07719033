// Stand-in for the app's backend server (not the real service); see the class comment and README.md.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the XtraRewards backend, the REST API behind the app's AuthApiService and
 * MainApiService, which can't be reached here. It serves the same paths and JSON names on
 * 127.0.0.1 for the start program and the tests. State lives in memory, seeded from
 * stubs/backend-data.json, and every answer is computed from that state and the request.
 * Sign-in takes the unsigned ID token issued by [GoogleSignInStandIn] and reads its claims.
 * Access tokens expire after accessTokenTtlSeconds (data file, or the system property
 * "xtrarewards.accessTokenTtlSeconds").
 */
class BackendStandIn(dataFile: File = File("stubs/backend-data.json")) {

    class User(
        var fullName: String = "", var email: String = "", var pictureUrl: String = "", var username: String = "",
        var accountStatus: String = "active", var riskLevel: String = "green",
        var blocked: Boolean = false, var onVpn: Boolean = false,
        var points: Double = 0.0, var earned: Double = 0.0, var bonusesClaimed: Int = 0,
        var weeklyScore: Double = 0.0, var countryCode: String? = null,
        var referralCode: String = "", var referredBy: String? = null,
        var fcmTokens: MutableList<String> = mutableListOf()
    )
    class Notification(var id: Int = 0, var email: String = "", var type: String = "gift", var message: String = "", var seen: Boolean = false)
    class RedeemCode(var code: String = "", var points: Double = 0.0, var usedBy: String? = null)
    class Withdrawal(
        var id: Int = 0, var email: String = "", var optionId: Int = 0, var points: Double = 0.0,
        var status: String = "PENDING", var createdAt: String = "", var voucherCode: String? = null,
        var rejectionReason: String? = null, var fields: Map<String, String> = emptyMap()
    )
    class Data(
        var accessTokenTtlSeconds: Long = 900, var milestoneTarget: Int = 10, var milestoneBonusPoints: Double = 1.0,
        var leaderboardThreshold: Int = 10, var appConfig: MutableMap<String, String> = mutableMapOf(),
        var users: MutableList<User> = mutableListOf(), var notifications: MutableList<Notification> = mutableListOf(),
        var offers: JsonArray = JsonArray(), var redeemCodes: MutableList<RedeemCode> = mutableListOf(),
        var discountEvent: JsonObject? = null, var paymentMethods: JsonArray = JsonArray(),
        var withdrawals: MutableList<Withdrawal> = mutableListOf(), var tutorialLanguages: JsonArray = JsonArray()
    )
    class Click(val email: String, val offerId: String, val at: Instant)

    private val gson = Gson()
    val state: Data = gson.fromJson(dataFile.readText(), Data::class.java)
    var accessTokenTtlSeconds: Long = System.getProperty("xtrarewards.accessTokenTtlSeconds")?.toLong() ?: state.accessTokenTtlSeconds
    val offerClicks = mutableListOf<Click>()
    /** "METHOD path status" of every request served, oldest first. */
    val log = mutableListOf<String>()
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()
    private var server: HttpServer? = null

    fun user(email: String): User? = state.users.firstOrNull { it.email.equals(email, ignoreCase = true) }

    /** Makes every access token issued so far expired, as if its lifetime had passed. */
    @Synchronized fun expireAccessTokens() = accessTokens.replaceAll { _, v -> v.first to 0L }

    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/api/") { handle(it) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/api/"
    }

    fun stop() { server?.stop(0); server = null }

    private class Reply(val code: Int, val body: Any)
    private fun ok(body: Any) = Reply(200, body)
    private fun fail(code: Int, message: String, vararg extra: Pair<String, Any>) =
        Reply(code, linkedMapOf(*extra, "success" to false, "message" to message))

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/")
        val reply = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            synchronized(this) { route(ex, ex.requestMethod, path, body, query) }
        } catch (e: Exception) {
            fail(500, e.toString())
        }
        synchronized(this) { log += "${ex.requestMethod} $path ${reply.code}" }
        val bytes = gson.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun route(ex: HttpExchange, method: String, path: String, body: JsonObject, query: Map<String, String>): Reply {
        val parts = path.split('/')
        when ("$method $path") {
            "POST auth/google/user" -> return googleLogin(body.str("token"))
            "POST auth/refresh-token" -> {
                val email = refreshTokens[body.str("refreshToken")] ?: return fail(401, "Invalid refresh token")
                return ok(session(user(email)!!, body.str("refreshToken")!!))
            }
            "GET app-config" -> return ok(mapOf("config" to state.appConfig))
            "GET server-time" -> return ok(mapOf("unix_ms" to System.currentTimeMillis()))
            "GET tutorials/languages" -> return ok(mapOf("languages" to state.tutorialLanguages.map { l ->
                JsonObject().also { o -> listOf("id", "slug", "name").forEach { o.add(it, l.asJsonObject[it]) } }
            }))
        }
        if (method == "GET" && parts.size == 3 && parts[0] == "tutorials" && parts[2] == "videos") {
            val lang = state.tutorialLanguages.map { it.asJsonObject }
                .firstOrNull { it.str("id") == parts[1] || it.str("slug") == parts[1] }
                ?: return fail(404, "Unknown language")
            return ok(mapOf("videos" to lang["videos"]))
        }

        // Everything below needs a live access token.
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (email, expires) = accessTokens[token] ?: return fail(401, "Unauthorized")
        if (expires < System.currentTimeMillis()) return fail(401, "Access token expired")
        val u = user(email)!!
        if (u.blocked) return fail(403, "This account is blocked", "code" to "ACCOUNT_BLOCKED")

        if (method == "POST" && parts.size == 4 && parts[0] == "user" && parts[1] == "notifications" && parts[3] == "seen") {
            val n = state.notifications.firstOrNull { it.id.toString() == parts[2] && it.email == u.email }
                ?: return fail(404, "Unknown notification")
            n.seen = true
            return ok(mapOf("success" to true))
        }
        return when ("$method $path") {
            "GET user/points" -> ok(linkedMapOf(
                "points" to u.points, "username" to u.username,
                "unread_gift" to unread(u, "gift"), "unread_leaderboard" to unread(u, "leaderboard")
            ))
            "GET user/milestone-progress" -> ok(mapOf(
                "status" to "success", "timestamp" to Instant.now().toString(),
                "progress" to mapOf(
                    "current_progress" to u.earned % state.milestoneTarget,
                    "target" to state.milestoneTarget, "unclaimed_bonuses" to unclaimed(u)
                )
            ))
            "POST user/claim-milestone" -> {
                val n = unclaimed(u)
                if (n == 0) return fail(400, "No milestone bonus to claim")
                u.bonusesClaimed += n
                u.points += n * state.milestoneBonusPoints
                ok(mapOf("success" to true, "new_points_balance" to u.points,
                    "unclaimed_bonuses_remaining" to unclaimed(u), "claimed_bonuses" to n))
            }
            "GET offers" -> offers(u, ex.requestHeaders.getFirst("x-app-version-secret"), query)
            "POST offers/click" -> {
                val id = body.str("offerIdExternal")
                if (state.offers.none { it.asJsonObject.str("id") == id }) return fail(404, "Unknown offer")
                offerClicks += Click(u.email, id!!, Instant.now())
                ok(mapOf("success" to true))
            }
            "POST redeem-code" -> redeem(u, body.str("code")?.trim().orEmpty())
            "GET user/payment-methods" -> ok(linkedMapOf(
                "status" to "success", "active_discount_event" to activeDiscount(),
                "payment_methods" to state.paymentMethods.map { m ->
                    m.deepCopy().asJsonObject.also { mo -> mo["options"].asJsonArray.forEach { o ->
                        price(o.asJsonObject).takeIf { activeDiscount() != null }
                            ?.let { o.asJsonObject.addProperty("discounted_points_required", it) }
                    } }
                }
            ))
            "POST request-withdrawal" -> withdraw(u, body)
            "GET user/withdrawal-history" -> ok(mapOf("status" to "success", "history" to
                state.withdrawals.filter { it.email == u.email }
                    .sortedWith(compareByDescending<Withdrawal> { it.createdAt }.thenByDescending { it.id })
                    .map { historyItem(it) }))
            "GET leaderboard/weekly" -> leaderboard(u)
            "GET user/profile" -> ok(mapOf("success" to true, "referral" to mapOf(
                "code" to u.referralCode,
                "referred_users_count" to state.users.count { it.referredBy == u.referralCode }.toString(),
                "has_entered_code" to (u.referredBy != null)
            )))
            "POST user/submit-referral-code" -> {
                val code = body.str("referralCode")?.trim().orEmpty()
                val owner = state.users.firstOrNull { it.referralCode.equals(code, ignoreCase = true) }
                when {
                    code.isEmpty() -> fail(400, "Please enter a referral code")
                    u.referredBy != null -> fail(400, "You have already used a referral code")
                    owner === u -> fail(400, "You cannot use your own referral code")
                    owner == null -> fail(404, "Invalid referral code")
                    else -> { u.referredBy = owner.referralCode; ok(mapOf("success" to true, "message" to "Referral code applied")) }
                }
            }
            "POST user/fcm-token" -> {
                val t = body.str("fcmToken")
                if (t.isNullOrBlank()) fail(400, "Missing FCM token")
                else { u.fcmTokens += t; ok(mapOf("success" to true)) }
            }
            else -> fail(404, "Not found: $method $path")
        }
    }

    private fun googleLogin(idToken: String?): Reply {
        val claims = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(idToken!!.split('.')[1]))).asJsonObject
        } catch (e: Exception) { return fail(401, "Invalid Google ID token") }
        val email = claims.str("email") ?: return fail(401, "Google ID token has no email")
        if ((claims.get("exp")?.asLong ?: Long.MAX_VALUE) * 1000 < System.currentTimeMillis()) return fail(401, "Google ID token expired")
        val u = user(email) ?: User(email = email).also { nu ->
            val base = email.substringBefore('@').filter { it.isLetterOrDigit() }.lowercase().ifEmpty { "user" }
            nu.username = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base$it" }
                .first { n -> state.users.none { it.username == n } }
            nu.referralCode = "XR" + nu.username.uppercase().take(8) + (state.users.size + 1)
            state.users += nu
        }
        claims.str("name")?.let { u.fullName = it }
        claims.str("picture")?.let { u.pictureUrl = it }
        val refresh = "rt-" + UUID.randomUUID()
        refreshTokens[refresh] = u.email
        return ok(session(u, refresh))
    }

    private fun session(u: User, refresh: String): Map<String, Any> {
        val access = "at-" + UUID.randomUUID()
        accessTokens[access] = u.email to System.currentTimeMillis() + accessTokenTtlSeconds * 1000
        return mapOf("accessToken" to access, "refreshToken" to refresh, "user" to mapOf(
            "fullName" to u.fullName, "pictureUrl" to u.pictureUrl, "username" to u.username,
            "email" to u.email, "accountStatus" to u.accountStatus, "riskLevel" to u.riskLevel
        ))
    }

    private fun unread(u: User, type: String) = state.notifications
        .firstOrNull { it.email == u.email && it.type == type && !it.seen }
        ?.let { mapOf("id" to it.id, "message" to it.message) }

    private fun unclaimed(u: User) = (u.earned / state.milestoneTarget).toInt() - u.bonusesClaimed

    private fun offers(u: User, secret: String?, query: Map<String, String>): Reply {
        if (secret.isNullOrBlank()) return fail(403, "Missing app secret")
        if (u.onVpn) return fail(403, "VPN detected", "code" to "VPN_DETECTED")
        fun enc(s: String?) = URLEncoder.encode(s ?: "", "UTF-8")
        return ok(mapOf("status" to "success", "offers" to state.offers.map { o ->
            o.deepCopy().asJsonObject.also {
                it.addProperty("offer_url", it.str("offer_url")!!.replace("{username}", enc(query["username"]))
                    .replace("{siteId}", enc(query["siteId"])))
            }
        }))
    }

    private fun redeem(u: User, code: String): Reply {
        val rc = state.redeemCodes.firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: return ok(mapOf("status" to "error", "message" to "Invalid code"))
        if (rc.usedBy != null) return ok(mapOf("status" to "error", "message" to "This code has already been used"))
        rc.usedBy = u.email
        u.points += rc.points; u.earned += rc.points; u.weeklyScore += rc.points
        return ok(mapOf("status" to "success", "message" to "Code redeemed: +${fmt(rc.points)} points",
            "pointsAdded" to rc.points, "new_points_balance" to u.points))
    }

    private fun fmt(d: Double) = if (d % 1.0 == 0.0) d.toLong().toString() else d.toString()

    /** The discount event while now lies between its optional "start" and "end". */
    private fun activeDiscount(): Map<String, Any?>? {
        val e = state.discountEvent ?: return null
        val now = Instant.now()
        if (e.str("start")?.let { now < Instant.parse(it) } == true || e.str("end")?.let { now > Instant.parse(it) } == true) return null
        return mapOf("description" to e.str("description"), "discount_percentage" to e["discount_percentage"].asInt)
    }

    /** Points an option costs now, discounted while an event is active. */
    private fun price(o: JsonObject): Double {
        val full = o["points_required"].asDouble
        val pct = activeDiscount()?.get("discount_percentage") as Int? ?: return full
        return Math.round(full * (100 - pct)) / 100.0
    }

    private fun findOption(id: Int): Pair<JsonObject, JsonObject>? = state.paymentMethods.map { it.asJsonObject }
        .flatMap { m -> m["options"].asJsonArray.map { m to it.asJsonObject } }.firstOrNull { it.second["id"].asInt == id }

    private fun withdraw(u: User, body: JsonObject): Reply {
        // Refusals answer 200 with success=false and a message, which the app shows.
        fun refuse(msg: String) = ok(mapOf("success" to false, "message" to msg))
        val (_, opt) = body.str("optionId")?.toIntOrNull()?.let { findOption(it) } ?: return refuse("Unknown payment option")
        val required = listOf("requires_email" to "userProvidedEmail", "requires_phone" to "userProvidedPhone",
            "requires_username" to "userProvidedUsername", "requires_id" to "userProvidedId", "requires_country" to "userProvidedCountry")
            .filter { opt[it.first]?.asBoolean == true }.map { it.second } +
            listOfNotNull(opt.str("custom_field_name")?.let { "customFieldInput" })
        required.firstOrNull { body.str(it).isNullOrBlank() }?.let { return refuse("Missing required field: $it") }
        if (opt["requires_email"]?.asBoolean == true && '@' !in body.str("userProvidedEmail")!!) return refuse("Invalid email address")
        val allowed = opt["allowed_countries"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }
        if (opt["requires_country"]?.asBoolean == true && allowed != null && body.str("userProvidedCountry") !in allowed)
            return refuse("This option is not available in your country")
        val cost = price(opt)
        if (u.points < cost) return refuse("Not enough points: ${fmt(cost)} needed")
        u.points -= cost
        state.withdrawals += Withdrawal(
            id = (state.withdrawals.maxOfOrNull { it.id } ?: 0) + 1, email = u.email, optionId = opt["id"].asInt,
            points = cost, createdAt = Instant.now().toString(),
            fields = required.associateWith { body.str(it)!! }
        )
        return ok(mapOf("success" to true, "message" to "Withdrawal requested: ${opt.str("amount_value")} ${opt.str("amount_currency")}"))
    }

    private fun historyItem(w: Withdrawal): Map<String, Any?> {
        val (m, o) = findOption(w.optionId)!!
        return mapOf(
            "id" to w.id, "points_requested" to w.points, "method" to m.str("name"), "status" to w.status,
            "created_at" to w.createdAt, "icon_url" to m.str("icon_url"), "voucher_code" to w.voucherCode,
            "rejection_reason" to w.rejectionReason, "amount_value" to o["amount_value"].asDouble,
            "amount_currency" to o.str("amount_currency"), "description_full" to o.str("description")
        )
    }

    private fun leaderboard(u: User): Reply {
        val now = Instant.now()
        val start = now.atZone(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS)
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toInstant()
        val end = start.plus(7, ChronoUnit.DAYS)
        val t = state.leaderboardThreshold
        val ranked = state.users.filter { it.weeklyScore >= t }.sortedByDescending { it.weeklyScore }
        return ok(mapOf(
            "status" to "success", "threshold" to t,
            "week_range" to mapOf("start" to start.toString(), "end" to end.toString()),
            "leaderboard" to ranked.mapIndexed { i, r -> mapOf("rank" to i + 1, "name" to r.fullName,
                "picture" to r.pictureUrl, "country_code" to r.countryCode, "weekly_score" to r.weeklyScore) },
            "me" to mapOf("weekly_score" to u.weeklyScore, "eligible" to (u.weeklyScore >= t),
                "required_to_enter" to maxOf(0.0, t - u.weeklyScore)),
            "next_reset" to end.toString(), "server_now" to now.toString(),
            "seconds_to_reset" to ChronoUnit.SECONDS.between(now, end).toInt()
        ))
    }
}

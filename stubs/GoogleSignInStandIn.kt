// Stand-in for Google Play services' sign-in (not the real service); see the object comment and README.md.
package stubs

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.gson.JsonObject
import java.util.Base64

/**
 * Stand-in for Google Play services' sign-in (the account chooser behind googleSignInClient's
 * sign-in intent), which can't run here. For the Google account given to it, it issues an ID
 * token, an unsigned JWT (alg "none") whose claims name the account and which [BackendStandIn]
 * reads, and builds the sign-in activity's result as Play services returns it: the
 * GoogleSignInAccount parcel under "googleSignInAccount" and the status under
 * "googleSignInStatus".
 */
object GoogleSignInStandIn {

    fun idToken(name: String, email: String, picture: String): String {
        val now = System.currentTimeMillis() / 1000
        fun part(o: JsonObject) = Base64.getUrlEncoder().withoutPadding().encodeToString(o.toString().toByteArray())
        val header = JsonObject().apply { addProperty("alg", "none"); addProperty("typ", "JWT") }
        val claims = JsonObject().apply {
            addProperty("iss", "https://accounts.google.com")
            addProperty("sub", subject(email))
            addProperty("email", email)
            addProperty("email_verified", true)
            addProperty("name", name)
            addProperty("picture", picture)
            addProperty("iat", now)
            addProperty("exp", now + 3600)
        }
        return "${part(header)}.${part(claims)}."
    }

    fun resultIntent(name: String, email: String, picture: String): Intent {
        val p = Parcel.obtain()
        try {
            // Field numbers of GoogleSignInAccount's safe parcel (3 is the ID token).
            val header = SafeParcelWriter.beginObjectHeader(p)
            SafeParcelWriter.writeInt(p, 1, 3)
            SafeParcelWriter.writeString(p, 2, subject(email), false)
            SafeParcelWriter.writeString(p, 3, idToken(name, email, picture), false)
            SafeParcelWriter.writeString(p, 4, email, false)
            SafeParcelWriter.writeString(p, 5, name, false)
            SafeParcelWriter.writeParcelable(p, 6, Uri.parse(picture), 0, false)
            SafeParcelWriter.writeLong(p, 8, System.currentTimeMillis() / 1000 + 3600)
            SafeParcelWriter.writeString(p, 9, subject(email), false)
            SafeParcelWriter.writeTypedList(p, 10, listOf(Scope("openid"), Scope("email"), Scope("profile")), false)
            SafeParcelWriter.finishObjectHeader(p, header)
            p.setDataPosition(0)
            return Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(p))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        } finally {
            p.recycle()
        }
    }

    private fun subject(email: String) = (email.lowercase().hashCode().toLong() and 0xffffffffL).toString()
}

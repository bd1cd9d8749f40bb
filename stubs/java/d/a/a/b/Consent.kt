// Stand-in for the User Messaging Platform consent SDK (not served), under the obfuscated names the callers use: f_2 = UserMessagingPlatform, c_2 = ConsentInformation, d_2 = ConsentRequestParameters, e_2 = FormError, b = ConsentForm.
package d.a.a.b

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import d.a.a.b.b as ConsentForm

/** ConsentForm: shows a plain dialog only when a caller asks it to; closing it marks consent as obtained. */
class b internal constructor() {
    /** OnConsentFormDismissedListener */
    interface a {
        fun a(error: e_2?)
    }

    fun show(activity: Activity, listener: a) {
        AlertDialog.Builder(activity)
            .setTitle("Ads consent")
            .setMessage("May the ads shown in this app be personalised?")
            .setPositiveButton("Yes") { _, _ -> c_2.instance.type = 2 }
            .setNegativeButton("No") { _, _ -> c_2.instance.type = 1 }
            .setOnDismissListener {
                c_2.instance.status = 3
                listener.a(null)
            }
            .show()
    }
}

/** ConsentInformation: status 0 unknown, 1 not required, 2 required, 3 obtained; type 0 unknown, 1 non-personalised, 2 personalised. */
class c_2 private constructor() {
    /** OnConsentInfoUpdateFailureListener */
    interface a {
        fun a(error: e_2)
    }

    /** OnConsentInfoUpdateSuccessListener */
    interface b {
        fun a()
    }

    internal var status = 0
    internal var type = 0

    val isConsentFormAvailable: Boolean
        get() = true

    fun getConsentStatus(): Int = status

    fun getConsentType(): Int = type

    fun requestConsentInfoUpdate(activity: Activity, params: d_2, success: c_2.b, failure: c_2.a) {
        Handler(Looper.getMainLooper()).post {
            if (status == 0) status = 1
            success.a()
        }
    }

    internal companion object {
        val instance = c_2()
    }
}

/** ConsentRequestParameters, built with its Builder a. */
class d_2 private constructor() {
    class a {
        fun a(): d_2 = d_2()
    }
}

/** FormError: a() = error code, b() = message. */
class e_2(private val code: Int, private val message: String) {
    fun a(): Int = code
    fun b(): String = message
}

/** UserMessagingPlatform: a(context) = getConsentInformation, b(context, success, failure) = loadConsentForm. */
class f_2 private constructor() {
    /** OnConsentFormLoadFailureListener */
    interface a {
        fun a(error: e_2)
    }

    /** OnConsentFormLoadSuccessListener */
    interface b {
        fun b(consentForm: ConsentForm)
    }

    companion object {
        fun a(context: Context): c_2 = c_2.instance

        fun b(context: Context, success: f_2.b, failure: f_2.a) {
            Handler(Looper.getMainLooper()).post { success.b(ConsentForm()) }
        }
    }
}

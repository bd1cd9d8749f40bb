// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served): reports the consent status and shows a plain consent dialog only when asked.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Shows a plain dialog only when a caller asks it to; closing it marks consent as obtained. */
class ConsentForm internal constructor() {
    interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        // A plain AlertDialog stands in for the SDK's hosted consent form.
        AlertDialog.Builder(activity)
            .setTitle("Ads consent")
            .setMessage("May the ads shown in this app be personalised?")
            .setPositiveButton("Yes") { _, _ -> ConsentInformation.instance.type = 2 }
            .setNegativeButton("No") { _, _ -> ConsentInformation.instance.type = 1 }
            .setOnDismissListener {
                ConsentInformation.instance.status = 3
                listener.onConsentFormDismissed(null)
            }
            .show()
    }
}

/** Status 0 unknown, 1 not required, 2 required, 3 obtained; type 0 unknown, 1 non-personalised, 2 personalised. */
class ConsentInformation private constructor() {
    interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    internal var status = 0
    internal var type = 0

    val isConsentFormAvailable: Boolean
        get() = true

    fun getConsentStatus(): Int = status

    fun getConsentType(): Int = type

    /**
     * Moves an unknown status to 1, not required, and always reports success without any request,
     * unlike the UMP SDK, which fetches the status from Google's servers and can call the failure
     * listener.
     */
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters, success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener) {
        Handler(Looper.getMainLooper()).post {
            if (status == 0) status = 1
            success.onConsentInfoUpdateSuccess()
        }
    }

    internal companion object {
        val instance = ConsentInformation()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)

class UserMessagingPlatform private constructor() {
    interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }

    interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    companion object {
        fun getConsentInformation(context: Context): ConsentInformation = ConsentInformation.instance

        fun loadConsentForm(context: Context, success: OnConsentFormLoadSuccessListener, failure: OnConsentFormLoadFailureListener) {
            Handler(Looper.getMainLooper()).post { success.onConsentFormLoadSuccess(ConsentForm()) }
        }
    }
}

/*
 * Failure callback for the info update, passing both error fields in one message to Timber.e.
 */
package com.selterex.app.utils

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import timber.log.Timber

internal object ConsentUpdateFailureListener : ConsentInformation.OnConsentInfoUpdateFailureListener {

  override fun onConsentInfoUpdateFailure(error: FormError) {
    Timber.e("checkConsent error code: " + error.errorCode + ", " + error.message)
  }
}

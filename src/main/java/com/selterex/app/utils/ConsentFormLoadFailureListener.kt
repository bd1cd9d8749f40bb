/*
 * Failure callback for form loading, passing both error fields in one message to Timber.e.
 */
package com.selterex.app.utils

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import timber.log.Timber

internal object ConsentFormLoadFailureListener : UserMessagingPlatform.OnConsentFormLoadFailureListener {

  override fun onConsentFormLoadFailure(error: FormError) {
    Timber.e("loadConsentForm error code: " + error.errorCode + ", " + error.message)
  }
}

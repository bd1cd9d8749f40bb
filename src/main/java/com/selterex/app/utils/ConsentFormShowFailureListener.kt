/*
 * Failure callback for showing the form; a null error puts "null" in place of both fields.
 */
package com.selterex.app.utils

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import timber.log.Timber

internal object ConsentFormShowFailureListener : ConsentForm.OnConsentFormDismissedListener {

  override fun onConsentFormDismissed(error: FormError?) {
    Timber.e("showForm error code: " + error?.errorCode + ", " + error?.message)
  }
}

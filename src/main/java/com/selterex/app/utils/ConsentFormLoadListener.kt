/*
 * Runs once the form loads: passes it to retainForm, then shows it only if alwaysShow is set or
 * the status is 2, the same value isConsentRequired checks.
 */
package com.selterex.app.utils

import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

internal class ConsentFormLoadListener(
  private val alwaysShow: Boolean,
  private val consentInfo: ConsentInformation,
  private val activity: AppCompatActivity) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {

  override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
    ConsentManager.retainForm(consentForm)
    if (alwaysShow || consentInfo.getConsentStatus() == 2) {
      ConsentManager.displayForm(consentForm, activity)
    }
  }
}

/*
 * Runs after a successful consent info update and loads the form only when one is available,
 * carrying the activity and alwaysShow along.
 */
package com.selterex.app.utils

import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentInformation

internal class ConsentUpdateListener(
  private val consentInfo: ConsentInformation,
  private val activity: AppCompatActivity,
  private val alwaysShow: Boolean) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

  override fun onConsentInfoUpdateSuccess() {
    if (consentInfo.isConsentFormAvailable) {
      ConsentManager.loadConsentForm(activity, consentInfo, alwaysShow)
    }
  }
}

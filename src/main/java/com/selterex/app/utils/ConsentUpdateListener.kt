/*
 * Runs after a successful consent info update and loads the form only when one is available,
 * carrying the activity and alwaysShow along.
 */
package com.selterex.app.utils

import androidx.appcompat.app.AppCompatActivity
import d.a.a.b.c_2

internal class ConsentUpdateListener(
  private val consentInfo: c_2,
  private val activity: AppCompatActivity,
  private val alwaysShow: Boolean) : c_2.b {

  override fun a() {
    if (consentInfo.isConsentFormAvailable) {
      ConsentManager.loadConsentForm(activity, consentInfo, alwaysShow)
    }
  }
}

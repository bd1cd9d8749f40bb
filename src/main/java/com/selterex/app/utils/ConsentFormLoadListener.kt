/*
 * Runs once the form loads: passes it to retainForm, then shows it only if alwaysShow is set or
 * the status is 2, the same value isConsentRequired checks.
 */
package com.selterex.app.utils

import androidx.appcompat.app.AppCompatActivity
import d.a.a.b.b
import d.a.a.b.c_2
import d.a.a.b.f_2

internal class ConsentFormLoadListener(
  private val alwaysShow: Boolean,
  private val consentInfo: c_2,
  private val activity: AppCompatActivity) : f_2.b {

  override fun b(consentForm: b) {
    ConsentManager.retainForm(consentForm)
    if (alwaysShow || consentInfo.getConsentStatus() == 2) {
      ConsentManager.displayForm(consentForm, activity)
    }
  }
}

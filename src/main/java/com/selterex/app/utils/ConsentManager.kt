/*
 * Reads consent state through f_2.a and drives the consent form flow. Status 2 is treated as
 * required and 3 as obtained, and each check queries the consent info afresh. requestConsent
 * starts an update whose success listener loads the form, and the load listener may then call
 * displayForm. Each failure step is handled by its own listener object.
 */
package com.selterex.app.utils

import android.content.Context
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import d.a.a.b.b
import d.a.a.b.c_2
import d.a.a.b.d_2
import d.a.a.b.f_2

object ConsentManager {

  fun isConsentPersonalized(ctx: Context): Boolean {
    return getConsentType(ctx) == 2
  }

  fun isConsentRequired(ctx: Context): Boolean {
    return getConsentStatus(ctx) == 2
  }

  fun isConsentRequiredOrObtained(ctx: Context): Boolean {
    return isConsentRequired(ctx) || isConsentObtained(ctx)
  }

  fun isConsentObtained(ctx: Context): Boolean {
    return getConsentStatus(ctx) == 3
  }

  fun getConsentStatus(ctx: Context): Int {
    val consentInfo = f_2.a(ctx)
    return consentInfo.getConsentStatus()
  }

  fun getConsentType(ctx: Context): Int {
    val consentInfo = f_2.a(ctx)
    return consentInfo.getConsentType()
  }

  /**
   * Must run on the UI thread; alwaysShow makes the form display after loading even when the
   * status is not 2.
   */
  @UiThread
  fun requestConsent(activity: AppCompatActivity, alwaysShow: Boolean = false) {

    // Build the consent request parameters.
    val params = d_2.a()

    val consentInformation: c_2 = f_2.a(activity)

    val listener = ConsentUpdateListener(consentInformation, activity, alwaysShow)
    consentInformation.requestConsentInfoUpdate(activity, params.a(), listener,
        ConsentUpdateFailureListener)
  }

  fun showConsentForm(activity: AppCompatActivity) = requestConsent(activity)
  fun showConsent(activity: AppCompatActivity?, alwaysShow: Boolean) { activity?.let { requestConsent(it, alwaysShow) } }

  internal fun loadConsentForm(activity: AppCompatActivity,
      consentInformation: c_2,
      alwaysShow: Boolean) {
    val listener = ConsentFormLoadListener(alwaysShow, consentInformation, activity)
    f_2.b(activity, listener, ConsentFormLoadFailureListener)
  }

  internal fun retainForm(consentForm: b) {
  }

  internal fun displayForm(consentForm: b, activity: AppCompatActivity) {
    consentForm.show(activity, ConsentFormShowFailureListener)
  }
}

/*
 * Reads consent state through UserMessagingPlatform.getConsentInformation and drives the consent form flow. Status 2 is treated as
 * required and 3 as obtained, and each check queries the consent info afresh. requestConsent
 * starts an update whose success listener loads the form, and the load listener may then call
 * displayForm. Each failure step is handled by its own listener object.
 */
package com.selterex.app.utils

import android.content.Context
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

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
    val consentInfo = UserMessagingPlatform.getConsentInformation(ctx)
    return consentInfo.getConsentStatus()
  }

  fun getConsentType(ctx: Context): Int {
    val consentInfo = UserMessagingPlatform.getConsentInformation(ctx)
    return consentInfo.getConsentType()
  }

  /**
   * Must run on the UI thread; alwaysShow makes the form display after loading even when the
   * status is not 2.
   */
  @UiThread
  fun requestConsent(activity: AppCompatActivity, alwaysShow: Boolean = false) {

    // Build the consent request parameters.
    val params = ConsentRequestParameters.Builder()

    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    val listener = ConsentUpdateListener(consentInformation, activity, alwaysShow)
    consentInformation.requestConsentInfoUpdate(activity, params.build(), listener,
        ConsentUpdateFailureListener)
  }

  fun showConsentForm(activity: AppCompatActivity) = requestConsent(activity)
  fun showConsent(activity: AppCompatActivity?, alwaysShow: Boolean) { activity?.let { requestConsent(it, alwaysShow) } }

  internal fun loadConsentForm(activity: AppCompatActivity,
      consentInformation: ConsentInformation,
      alwaysShow: Boolean) {
    val listener = ConsentFormLoadListener(alwaysShow, consentInformation, activity)
    UserMessagingPlatform.loadConsentForm(activity, listener, ConsentFormLoadFailureListener)
  }

  internal fun retainForm(consentForm: ConsentForm) {
  }

  internal fun displayForm(consentForm: ConsentForm, activity: AppCompatActivity) {
    consentForm.show(activity, ConsentFormShowFailureListener)
  }
}

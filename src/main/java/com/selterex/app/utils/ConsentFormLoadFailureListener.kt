/*
 * Failure callback for form loading, passing both error fields in one message to Timber.e.
 */
package com.selterex.app.utils

import d.a.a.b.e_2
import d.a.a.b.f_2
import timber.log.Timber

internal object ConsentFormLoadFailureListener : f_2.a {

  override fun a(error: e_2) {
    Timber.e("loadConsentForm error code: " + error.a() + ", " + error.b())
  }
}

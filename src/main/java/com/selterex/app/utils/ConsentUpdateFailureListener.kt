/*
 * Failure callback for the info update, passing both error fields in one message to Timber.e.
 */
package com.selterex.app.utils

import d.a.a.b.c_2
import d.a.a.b.e_2
import timber.log.Timber

internal object ConsentUpdateFailureListener : c_2.a {

  override fun a(error: e_2) {
    Timber.e("checkConsent error code: " + error.a() + ", " + error.b())
  }
}

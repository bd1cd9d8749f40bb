/*
 * Failure callback for showing the form; a null error puts "null" in place of both fields.
 */
package com.selterex.app.utils

import d.a.a.b.b
import d.a.a.b.e_2
import timber.log.Timber

internal object ConsentFormShowFailureListener : b.a {

  override fun a(error: e_2?) {
    Timber.e("showForm error code: " + error?.a() + ", " + error?.b())
  }
}

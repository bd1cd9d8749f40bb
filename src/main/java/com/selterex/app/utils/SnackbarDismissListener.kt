/*
 * Click listener bound to one Snackbar; any click dismisses that Snackbar.
 */
package com.selterex.app.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

internal class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {
  override fun onClick(v: View?) {
    snackbar.dismiss()
  }
}

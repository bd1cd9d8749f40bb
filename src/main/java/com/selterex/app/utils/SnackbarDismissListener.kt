/*
 * Click listener bound to one Snackbar; any click calls that Snackbar's s().
 */
package com.selterex.app.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

internal class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {
  override fun onClick(v: View?) {
    snackbar.s()
  }
}

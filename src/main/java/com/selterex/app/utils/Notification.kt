/*
 * Shows short messages in a Snackbar attached to the current activity's notification layout.
 * showSnackbar returns false without showing anything when the message is null or blank, or when
 * there is no activity or layout. showInNextActivity waits before calling it, and showStringRes
 * shows a resource string that stays until dismissed.
 */
package com.selterex.app.utils

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.selterex.app.SportsApp
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object Notification {

  fun showSnackbar(
      msg: CharSequence?,
      @StringRes actionRes: Int? = null,
      actionListener: View.OnClickListener? = null,
      length: Int = BaseTransientBottomBar.LENGTH_LONG,
      withDismiss: Boolean = false): Boolean {

    if (msg.isNullOrBlank()) {
      return false
    }

    val sportsActivity = SportsApp.get.sportsActivity ?: return false
    val view = sportsActivity.notificationLayout ?: return false
    val snackBar = Snackbar.make(view, msg, length)

    // Styling errors are caught, so a failed lookup keeps the default text and the Snackbar still
    // goes on to its action and show steps.
    try {
      val sbView = snackBar.view
      val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
      textView.maxLines = 6  // show multiple line
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

    } catch (e: Exception) {
      Timber.w(e, "showSnackBar")
    }

    // A custom action needs both the resource and the listener; otherwise withDismiss adds a
    // dismiss button, and with neither the Snackbar has no action.
    if (actionRes != null && actionListener != null) {
      snackBar.setAction(actionRes, actionListener)
    } else if (withDismiss) {
      snackBar.setAction(R.string.dismiss, SnackbarDismissListener(snackBar))
    }

    val scope = SportsApp.get.sportsActivity?.lifecycleScope
    scope?.launch {
      snackBar.show()
    }

    return true
  }

  fun show(msg: CharSequence?, @StringRes actionRes: Int? = null, actionListener: View.OnClickListener? = null) =
      showSnackbar(msg, actionRes, actionListener)

  // The alarm screen closes as it saves: its message belongs to the screen below
  fun showMessage(msg: CharSequence?) = showInNextActivity(msg)
  fun showError(msg: CharSequence?) = showSnackbar(msg)
  fun error(msg: CharSequence?) = showSnackbar(msg)

  fun showInNextActivity(
      msg: CharSequence?,
      @StringRes actionRes: Int? = null,
      actionListener: View.OnClickListener? = null,
      length: Int = BaseTransientBottomBar.LENGTH_LONG,
      withDismiss: Boolean = false) {

    // The scope is not tied to an activity. showSnackbar looks up the activity only after the 1200
    // ms delay, so the message goes to whichever one is current then, and its result is discarded.
    val scope = CoroutineScope(Dispatchers.Default)
    scope.launch {
      delay(1200)

      withContext(Dispatchers.Main) {
        showSnackbar(msg, actionRes, actionListener, length, withDismiss)
      }
    }
  }

  fun showStringRes(@StringRes id: Int): Boolean {
    val msg = AppHelper.instance.getString(id)
    return showSnackbar(msg,
        length = BaseTransientBottomBar.LENGTH_INDEFINITE,
        withDismiss = true)
  }
}

/*
 * Checks for an active network connection and shows no-internet or no-server messages, each
 * limited to once per two minutes. A timestamp is stored only when showStringRes reports that the
 * Snackbar was shown, so a message that could not be shown is tried again on the next call.
 */
package com.selterex.app.utils

import android.content.Context
import android.net.ConnectivityManager
import com.selterex.app.SportsApp
import com.sports.scores.football.schedule.new_england.patriots.R
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import timber.log.Timber

object ConnectivityHelper {

  private var lastNoInternetToastTime: Long = 0
  private var lastNoServerToastTime: Long = 0
  private const val toastDelay = 2 * 60 * 1000 // 2 minutes

  fun isNetworkConnected(): Boolean {
    val connectivityManager =
        SportsApp.get.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    val info = connectivityManager?.activeNetworkInfo
    return info?.isConnected ?: false
  }

  // The other forms callers use
  val instance get() = this
  val isNetworkConnected @JvmName("networkConnected") get() = isNetworkConnected()
  fun isConnected() = isNetworkConnected()
  val checker get() = this
  val ConnectivityChecker get() = this
  val isConnected @JvmName("connected") get() = isNetworkConnected()
  fun isOnline() = isNetworkConnected()
  fun isNetworkAvailable() = isNetworkConnected()
  fun logError(msg: String, t: Throwable) = logNetworkError(msg, t)
  fun logException(msg: String, t: Throwable) = logNetworkError(msg, t)
  // The API client's loading callbacks: the app shows no loading indicator
  fun showLoading() {}
  fun hideLoading() {}

  fun isConnectedOrWarn(): Boolean {
    val isConnected = isNetworkConnected()

    if (!isConnected) {
      showNoInternetToast()
    }
    return isConnected
  }

  fun logNetworkError(msg: String, t: Throwable) {
    Timber.e(t, msg)

    // Any IOException, which already includes the two subclasses named, shows the no-server
    // message.
    if (t is IOException || t is SocketTimeoutException || t is SSLHandshakeException) {
      showNoServerToast()
    }
  }

  fun showNoServerToast() {
    if (timeToShowToast(lastNoServerToastTime)) {
      if (Notification.showStringRes(R.string.no_server_connection)) {
        lastNoServerToastTime = System.currentTimeMillis()
      }
    }
  }

  /**
   * With the initial time of 0, the first call always passes; after a show at 1,000,000 ms, the
   * next one is allowed once the current time exceeds 1,120,000.
   */
  private fun timeToShowToast(toastTime: Long): Boolean {
    return System.currentTimeMillis() - toastDelay > toastTime
  }

  private fun showNoInternetToast() {

    if (timeToShowToast(lastNoInternetToastTime)) {
      if (Notification.showStringRes(R.string.no_internet_connection)) {
        lastNoInternetToastTime = System.currentTimeMillis()
      }
    }
  }
}

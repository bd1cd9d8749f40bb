/*
 * Describes an alert that shows itself as a dialog at most once per non-null id. show reads the
 * shown ids from AppPreferences, returns early on a match, builds and shows the dialog, then
 * stores the set with the new id added.
 */
package com.selterex.library.base.model

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.selterex.library.base.R
import com.selterex.library.base.preferences.AppPreferences
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AlertInfo(
    val id: String? = null,
    val title: String? = null,
    val msg: String? = null,
    val button: String? = null,
    val buttonUrl: String? = null,
    val cancelButton: Boolean? = false
) {
    fun show(context: Context) {
        // Alerts that were already shown are skipped
        val existingSeenIds = AppPreferences.shared.alertsShown ?: setOf()
        if (existingSeenIds.contains(id)) {
            return
        }
        val builder = AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(button ?: "OK") { _, _ ->
                buttonUrl?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        if (cancelButton == true) {
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
        // A null id is never stored, so such an alert shows on every call.
        id?.let {
            val newSeenIds = existingSeenIds.toMutableSet()
            newSeenIds.add(it)
            AppPreferences.shared.alertsShown = newSeenIds
        }
    }
}

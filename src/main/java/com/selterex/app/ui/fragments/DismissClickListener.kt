/*
 * Dismisses the dialog on any button click, and the companion holds one shared instance for reuse.
 */
package com.selterex.app.ui.fragments

import android.content.DialogInterface

internal class DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val dismissListener = DismissClickListener()
    }
}

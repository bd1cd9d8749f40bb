/*
 * Base for dialog fragments that show a subclass's layout as a title-less dialog whose window
 * fills the screen. Subclasses supply layoutResourceId, and onCreateDialog inflates it into
 * dialogView. Subclasses can therefore use dialogView only after the dialog has been created.
 */
package com.selterex.app.ui.fragments.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.selterex.app.AppConfig
import com.selterex.app.ui.activities.BaseActivity

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set only in onCreateDialog. Because it is lateinit, reading it earlier throws.
     */
    protected lateinit var dialogView: ViewGroup

    @get:LayoutRes
    abstract val layoutResourceId: Int

    protected val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached to an activity, since the !! throws when there is
        // none.
        val activity = activity!!
        val alertDialog = Dialog(activity)

        alertDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        dialogView = activity.layoutInflater.inflate(layoutResourceId, null) as ViewGroup
        alertDialog.setContentView(dialogView)

        alertDialog.window?.apply {
            // A dark theme gets a translucent black window background, and any other theme gets a
            // fully transparent one.
            val backgroundColor = if (AppConfig.isDarkTheme()) Color.parseColor("#aa000000") else Color.TRANSPARENT
            setBackgroundDrawable(ColorDrawable(backgroundColor))
        }

        val params = alertDialog.window?.attributes
        params?.gravity = Gravity.CENTER
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        alertDialog.window?.attributes = params
        return alertDialog
    }

}

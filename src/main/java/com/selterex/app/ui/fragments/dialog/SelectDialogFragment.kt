/*
 * Shows a titled single-choice list of SelectItem entries as radio buttons in a plain Dialog.
 * onCreate sets the layout and the header text, then attaches ListAdapter, which binds each row by
 * position. Tapping a row reports that item's value through SelectionListener and then closes the
 * dialog.
 */
package com.selterex.app.ui.fragments.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.R.id
import com.selterex.app.ui.SelectItem
import com.sports.scores.football.schedule.new_england.patriots.R

class SelectDialogFragment(
    @StringRes private val itemsTitleId: Int,
    val items: List<SelectItem>,
    context: Context,
    val listener: SelectionListener,
) : Dialog(context) {

    interface SelectionListener {
        /**
         * Receives the tapped item's value exactly as stored in SelectItem, typed as Any.
         */
        fun onSelect(value: Any)
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // An anonymous ViewHolder is enough because binding works on itemView directly and
            // keeps no child references.
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_select_item, parent, false),
            ) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as? RadioButton)?.apply {
                text = item.label
                isChecked = item.selected
                // Tapping any row, including the one already checked, calls the listener and
                // closes the dialog.
                setOnClickListener {
                    listener.onSelect(item.value)
                    dismiss()
                }
            }
        }

        override fun getItemCount() = items.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_dialog_select)

        findViewById<AppCompatTextView>(id.headerView).setText(itemsTitleId)

        // A vertical LinearLayoutManager lays out one row per item, in list order.
        findViewById<RecyclerView>(id.list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(id.list).adapter = ListAdapter()
    }

}

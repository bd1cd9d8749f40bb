/*
 * RecyclerView holder exposing the parent ViewGroup and an Int res alongside its item view.
 */
package com.selterex.app.ui.activities

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GameFilterViewHolder internal constructor(
    val parent: ViewGroup,
    val res: Int,
    view: View)
    : RecyclerView.ViewHolder(view)

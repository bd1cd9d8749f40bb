/*
 * RecyclerView holder that keeps its parent ViewGroup and an Int res with the view.
 */
package com.selterex.app.ui.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GameListViewHolder internal constructor(val parent: ViewGroup, val res : Int, view: View): RecyclerView.ViewHolder(view)

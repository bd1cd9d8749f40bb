/*
 * Base for fragments that inflate the layout each subclass names, without attaching it to the
 * container, and that turn on options-menu callbacks and instance retention whenever the view is
 * created.
 */
package com.selterex.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.selterex.app.ui.activities.MainActivity

abstract class BaseFragment : Fragment() {

    protected abstract val layoutResourceId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutResourceId, container, false).apply {
        setHasOptionsMenu(true)
        retainInstance = true
    }!!

    /**
     * Null when the fragment is detached or its host is another activity type.
     */
    protected val mainActivity: MainActivity? get()= activity as? MainActivity
}

/*
 * Pairs a label with any value and a mutable selected flag for selection lists.
 */
package com.selterex.app.ui

import com.selterex.app.utils.AppHelper

data class SelectItem(val label: String, val value: Any, var selected: Boolean) {

    constructor(label: Int, value: Any, selected: Boolean) : this(AppHelper.instance.getString(label), value, selected)
}

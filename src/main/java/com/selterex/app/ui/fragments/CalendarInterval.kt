/*
 * Two-value choice between a day-sized and a month-sized calendar step.
 */
package com.selterex.app.ui.fragments

enum class CalendarInterval {
    Day,
    Month
}

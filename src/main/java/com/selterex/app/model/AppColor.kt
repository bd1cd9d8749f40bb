/*
 * Lists the fixed set of theme colors and maps each constant to its label string resource and its
 * color resource. Both lookups are exhaustive when expressions, so a new constant needs a branch
 * in each. The constant names are also compared with stored text when old theme settings are
 * migrated.
 */
package com.selterex.app.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.sports.scores.football.schedule.new_england.patriots.R

enum class AppColor {
    black,
    red,
    green,
    orange,
    brown,
    pink,
    purple,
    teal,
    gold,
    blue
    ;

    @StringRes
    fun getLabel() = when (this) {
        black -> R.string.black
        red -> R.string.red
        green -> R.string.green
        orange -> R.string.orange
        brown -> R.string.brown
        pink -> R.string.pink
        purple -> R.string.purple
        teal -> R.string.teal
        gold -> R.string.gold
        blue -> R.string.blue
    }

    @ColorRes
    fun getColor(): Int {
        return when (this) {
            black -> R.color.theme_black
            red -> R.color.theme_red
            green -> R.color.theme_green
            orange -> R.color.theme_orange
            brown -> R.color.theme_brown
            pink -> R.color.theme_pink
            purple -> R.color.theme_purple
            teal -> R.color.theme_teal
            gold -> R.color.theme_gold
            blue -> R.color.theme_blue
        }
    }
}

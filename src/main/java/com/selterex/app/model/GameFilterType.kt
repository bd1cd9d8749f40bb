/*
 * Lists the kinds of game filter, written to JSON by their constant names.
 */
package com.selterex.app.model

enum class GameFilterType {
    conference,
    division,
    team,
    collegeDivision,
    rankings,
    favorites
    ;
}

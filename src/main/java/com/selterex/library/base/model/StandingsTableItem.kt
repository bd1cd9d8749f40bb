/*
 * Marker type with no members; StandingsRow implements it.
 */
package com.selterex.library.base.model

interface StandingsTableItem{}

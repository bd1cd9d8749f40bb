package com.selterex.library.base.model

const val flagPenalty = "p"
const val flagScore = "s"

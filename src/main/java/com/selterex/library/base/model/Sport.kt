package com.selterex.library.base.model

// Enums for sports
enum class Sport {
    football,
    baseball,
    basketball,
    hockey
}

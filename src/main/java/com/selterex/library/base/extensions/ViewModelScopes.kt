package com.selterex.library.base.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Shares the job of viewModelScope, so it is cancelled together with the ViewModel
fun ViewModel.apiScope() = CoroutineScope(Dispatchers.b() + viewModelScope.coroutineContext)

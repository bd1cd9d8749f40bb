package com.selterex.library.base.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Shares the job of viewModelScope, so it is cancelled together with the ViewModel; runs on IO
fun ViewModel.apiScope() = CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)

fun ViewModel.createApiScope() = apiScope()

object ViewModelScopes {
    fun createApiScope(vm: ViewModel) = vm.apiScope()
}

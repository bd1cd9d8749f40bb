package com.selterex.library.base.api

// The app's NetworkListener: showLoading as each request goes out, hideLoading when a response fails.
interface ApiLoadingListener : NetworkListener {
    fun showLoading()
    fun hideLoading()

    override fun onRequest() = showLoading()
    override fun onFailure() = hideLoading()
}

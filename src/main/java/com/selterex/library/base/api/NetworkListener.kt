/*
 * Receives ApiClient's callbacks: one for each request sent, and one for each failing response.
 */
package com.selterex.library.base.api

interface NetworkListener {

    fun onRequest()

    fun onFailure()
}

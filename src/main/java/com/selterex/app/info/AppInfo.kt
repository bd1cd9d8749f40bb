/*
 * Makes prefs.AppInfo available as AppInfo in the info package.
 */
package com.selterex.app.info

typealias AppInfo = com.selterex.app.prefs.AppInfo

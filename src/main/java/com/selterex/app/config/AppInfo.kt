/*
 * Makes prefs.AppInfo available as AppInfo in the config package.
 */
package com.selterex.app.config

typealias AppInfo = com.selterex.app.prefs.AppInfo

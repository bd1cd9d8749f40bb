/*
 * Gives prefs.AppInfo two names in this package: AppSettings and AppInfo.
 */
package com.selterex.app.data

typealias AppSettings = com.selterex.app.prefs.AppInfo
typealias AppInfo = com.selterex.app.prefs.AppInfo

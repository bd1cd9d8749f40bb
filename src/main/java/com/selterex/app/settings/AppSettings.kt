/*
 * Makes prefs.AppInfo available under the name AppSettings in this package.
 */
package com.selterex.app.settings

typealias AppSettings = com.selterex.app.prefs.AppInfo

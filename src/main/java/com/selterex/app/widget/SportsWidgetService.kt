/*
 * Gives each widget list a SportsRemoteViewFactory built from the application context and the
 * binding intent.
 */
package com.selterex.app.widget

import android.content.Intent
import android.widget.RemoteViewsService

class SportsWidgetService : RemoteViewsService() {

  override fun onGetViewFactory(intent: Intent?) =
    SportsRemoteViewFactory(applicationContext, intent)
}

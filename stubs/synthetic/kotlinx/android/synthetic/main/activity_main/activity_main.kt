// Stand-in for the kotlinx.android.synthetic view properties of layout activity_main (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.selterex.app.ui.views.SportsMainToolbar
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Every read does a fresh findViewById, where the plugin would return the view already cached for
 * that Activity.
 */
val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val Activity.fragmentContainer: ViewGroup get() = findViewById(R.id.fragmentContainer)
val Activity.navigationView: NavigationView get() = findViewById(R.id.navigationView)
val Activity.sportsToolbar: SportsMainToolbar get() = findViewById(R.id.sportsToolbar)

// Stand-in for the kotlinx.android.synthetic view properties of layout activity_team_list (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_team_list

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.sports.scores.football.schedule.new_england.patriots.R

val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.sportsToolbar: Toolbar get() = findViewById(R.id.sportsToolbar)

// Stand-in for the kotlinx.android.synthetic view properties of layout activity_game_filter (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_game_filter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.global.SportsSearchLayout
import com.selterex.app.ui.views.SportsToolbar
import com.sports.scores.football.schedule.new_england.patriots.R

val Activity.searchContainer: SportsSearchLayout get() = findViewById(R.id.searchContainer)
val Activity.sportsToolbar: SportsToolbar get() = findViewById(R.id.sportsToolbar)
val Activity.list: RecyclerView get() = findViewById(R.id.list)

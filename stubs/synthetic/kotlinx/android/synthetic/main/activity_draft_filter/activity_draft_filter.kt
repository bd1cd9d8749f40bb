// Stand-in for the kotlinx.android.synthetic view properties of layout activity_draft_filter (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_draft_filter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.views.SportsToolbar
import com.sports.scores.football.schedule.new_england.patriots.R

val Activity.sportsToolbar: SportsToolbar get() = findViewById(R.id.sportsToolbar)
val Activity.list: RecyclerView get() = findViewById(R.id.list)

// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_team_list (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_team_list.view

import android.view.View
import androidx.appcompat.widget.SearchView
import com.sports.scores.football.schedule.new_england.patriots.R

val View.searchView: SearchView get() = findViewById(R.id.searchView)

// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_team_schedule (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_team_schedule

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sports.scores.football.schedule.new_england.patriots.R

val Fragment.list: RecyclerView get() = view!!.findViewById(R.id.list)
val Fragment.emptyView: View get() = view!!.findViewById(R.id.emptyView)

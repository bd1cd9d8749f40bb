// Stand-in for the kotlinx.android.synthetic view properties of layout view_single_stat_header_row (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.view_single_stat_header_row.view

import android.view.View
import android.widget.TextView
import com.sports.scores.football.schedule.new_england.patriots.R

val View.labelCell: TextView get() = findViewById(R.id.labelCell)
val View.moreCell: TextView get() = findViewById(R.id.moreCell)

// Stand-in for the kotlinx.android.synthetic view properties of layout view_stat_multi_header_row (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.view_stat_multi_header_row.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sports.scores.football.schedule.new_england.patriots.R

val View.numberCell: View get() = findViewById(R.id.numberCell)
val View.nameCell: TextView get() = findViewById(R.id.nameCell)
val View.layout: ViewGroup get() = findViewById(R.id.layout)

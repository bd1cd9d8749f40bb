// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_team_list (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_team_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.global.SportsSearchLayout
import com.selterex.app.ui.views.ad.BannerAdView
import com.sports.scores.football.schedule.new_england.patriots.R

val Fragment.bannerAdView: BannerAdView get() = view!!.findViewById(R.id.bannerAdView)
val Fragment.helpText: View get() = view!!.findViewById(R.id.helpText)
val Fragment.searchContainer: SportsSearchLayout get() = view!!.findViewById(R.id.searchContainer)
val Fragment.list: RecyclerView get() = view!!.findViewById(R.id.list)

// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_game_list (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_game_list

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.views.ad.BannerNativeAdView
import com.sports.scores.football.schedule.new_england.patriots.R

val Fragment.bannerAdView: BannerNativeAdView get() = view!!.findViewById(R.id.bannerAdView)
val Fragment.gameList: RecyclerView get() = view!!.findViewById(R.id.gameList)
val Fragment.emptyView: TextView get() = view!!.findViewById(R.id.emptyView)

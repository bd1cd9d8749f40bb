// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_player_stat_leaders (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_player_stat_leaders

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.ui.views.ad.BannerAdView
import com.sports.scores.football.schedule.new_england.patriots.R

val Fragment.bannerAdView: BannerAdView get() = view!!.findViewById(R.id.bannerAdView)
val Fragment.viewPager: ViewPager get() = view!!.findViewById(R.id.viewPager)
val Fragment.tabLayout: TabLayout get() = view!!.findViewById(R.id.tabLayout)
val Fragment.emptyView: View get() = view!!.findViewById(R.id.emptyView)

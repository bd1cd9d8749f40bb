// Stand-in for the kotlinx.android.synthetic view properties of layout activity_team (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_team

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selterex.app.ui.views.ad.BannerAdView
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Lookups here repeat findViewById on each access, while the real synthetic properties keep found
 * views cached inside the Activity.
 */
val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.bannerAdView: BannerAdView get() = findViewById(R.id.bannerAdView)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbarAlarmIcon: ImageView get() = findViewById(R.id.toolbarAlarmIcon)
val Activity.toolbarFavoriteIcon: ImageView get() = findViewById(R.id.toolbarFavoriteIcon)
val Activity.toolbarTicketIcon: ImageView get() = findViewById(R.id.toolbarTicketIcon)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.teamInfo: TextView get() = findViewById(R.id.teamInfo)
val Activity.logoView: ImageView get() = findViewById(R.id.logoView)

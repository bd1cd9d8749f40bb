// Stand-in for the kotlinx.android.synthetic view properties of layout activity_draft_pick_detail (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_draft_pick_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.app.ui.views.ad.BannerAdView
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Each property here calls findViewById on every read, unlike the kotlinx.android.synthetic
 * plugin, which caches found views per Activity in a map.
 */
val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.bannerAdView: BannerAdView get() = findViewById(R.id.bannerAdView)
val Activity.sportsToolbar: SportsToolbar get() = findViewById(R.id.sportsToolbar)
val Activity.profileImgView: ImageView get() = findViewById(R.id.profileImgView)
val Activity.logoView: ImageView get() = findViewById(R.id.logoView)
val Activity.schoolView: TextView get() = findViewById(R.id.schoolView)
val Activity.infoView: TextView get() = findViewById(R.id.infoView)
val Activity.teamView: TextView get() = findViewById(R.id.teamView)
val Activity.pickView: TextView get() = findViewById(R.id.pickView)
val Activity.summaryView: TextView get() = findViewById(R.id.summaryView)
val Activity.analysisText: TextView get() = findViewById(R.id.analysisText)

// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_draft (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.fragment_draft

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.ui.draft.DraftClockView
import com.selterex.app.ui.views.ad.BannerAdView
import com.sports.scores.football.schedule.new_england.patriots.R

val Fragment.bannerAdView: BannerAdView get() = view!!.findViewById(R.id.bannerAdView)
val Fragment.list: RecyclerView get() = view!!.findViewById(R.id.list)
val Fragment.clockLayout: DraftClockView get() = view!!.findViewById(R.id.clockLayout)

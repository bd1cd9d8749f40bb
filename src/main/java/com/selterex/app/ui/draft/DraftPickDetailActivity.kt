/*
 * Shows the details of one draft pick. The pick id comes in as an intent extra set by start. The
 * screen observes the view model's draftPick result, then asks the model to refresh it for the
 * current build flavor. The toolbar's sync indicator stays on until a successful result fills the
 * views and hides it. A failure posts its message through Notification and leaves the indicator
 * showing.
 */
package com.selterex.app.ui.draft

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.app.utils.Notification
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.model.data.DraftViewModel
import com.sports.scores.football.schedule.new_england.patriots.R
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_draft_pick_detail.*

class DraftPickDetailActivity : SportsActivity() {

    override val layoutResourceId get() = R.layout.activity_draft_pick_detail
    override val notificationLayout: CoordinatorLayout get() = coordinatorLayout

    // Both this field and the intent read in onCreate default to 1, so the pick with id 1 is
    // requested when no extra was passed.
    private var draftId = 1
    private val model: DraftViewModel by viewModels()
    private val toolbar: SportsToolbar get() {
        return sportsToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bannerAdView.apply { attachLifecycle(this@DraftPickDetailActivity) }

        // Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A blank title keeps the bar empty until updateViews sets the pick's name.
        supportActionBar?.title = " "

        draftId = intent.getIntExtra(intentDraftId, 1)

        // Observe draft pick
        model.draftPick.observe(this, {
            // getOrNull is null for a failed result, so the else branch shows the failure's
            // exception message, if it has one.
            val draftPick = it.getOrNull()
            if (draftPick != null) {
                updateViews(draftPick)
                toolbar.hideSync()
            }
            else {
                it.exceptionOrNull()?.let { ex ->
                    Notification.error(ex.message)
                }
            }
        })

        // Invoke API
        model.refreshDraftPick(BuildFlavor.instance.flavorId, draftId)
        toolbar.showSync()

    }

    // UI

    private fun updateViews(draftPick: DraftPick) {

        // Toolbar
        supportActionBar?.title = draftPick.name

        val info = draftPick.info
        val pictureUrl = info?.pictureUrl

        // The picture loads only when logos are enabled and a URL is present, otherwise the image
        // view is removed from the layout.
        if (Settings.instance.showLogos && !pictureUrl.isNullOrBlank()) {
            Picasso.get().load(pictureUrl).into(profileImgView)
        }
        else {
            profileImgView.visibility = View.GONE
        }

        // Joins position and school with a bullet, so position QB and school Alabama read "QB •
        // Alabama".
        schoolView.text = draftPick.position + " \u2022 " + draftPick.school
        infoView.text = draftPick.height + ", " + draftPick.weight + "\n" + draftPick.homeTown

        if (Settings.instance.showLogos) {
            logoView.setImageDrawable(draftPick.team?.logo(this))
        }
        else {
            logoView.visibility = View.GONE
        }

        teamView.text = draftPick.team?.nameModified.toString()
        pickView.text = "Round ${draftPick.roundDisplay}, Pick ${draftPick.roundPick}"
        summaryView.text = info?.summary
        analysisText.text = info?.analysis

    }

    // Navigation

    companion object {
        private const val intentDraftId = "draft_id"

        /**
         * Other screens open this one through here, which stores the id under the same key
         * onCreate reads.
         */
        fun start(id: Int, context: Context) {
            val intent = Intent(context, DraftPickDetailActivity::class.java)
            intent.putExtra(intentDraftId, id)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows a draft as a list of round headers and picks that refreshes itself while a draft is
 * running. Each successful draft result from the shared view model is stored in response, whose
 * setter rebuilds the list on a background coroutine, and filter changes rebuild it too. While the
 * fragment is resumed, a timer asks the model for new data every 15 seconds as long as
 * pickingToday is true, and the timer is cancelled on pause. The adapter and the sticky layout
 * manager both read items, so round entries stay pinned as headers while scrolling.
 */
package com.selterex.app.ui.draft

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.selterex.app.AppConfig
import com.selterex.app.global.BuildFlavor
import com.selterex.app.model.data.DraftFilterViewModel
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.decorators.BottomBorderDecoration
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.spanFont
import com.selterex.library.base.extensions.spanSize
import com.selterex.library.base.model.DraftPick
import com.selterex.library.base.model.data.DraftViewModel
import com.selterex.library.base.network.responses.DraftResponse
import com.sports.scores.football.schedule.new_england.patriots.R
import kotlinx.android.synthetic.main.fragment_draft.*
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Timer

class DraftFragment : BaseFragment() {

	/**
	 * Two items are equal only when both are PickItem with equal picks, and the hash follows the
	 * pick so it agrees with equals.
	 */
	class PickItem(val pick: DraftPick) : DraftItem {
		override fun equals(other: Any?) = when {
				this === other -> true
				javaClass != other?.javaClass -> false
				else -> pick == (other as PickItem).pick
		}

		override fun hashCode() = pick.hashCode()
	}

	interface DraftItem

	/**
	 * Implementing StickyHeader lets the layout manager pin this row while the list scrolls.
	 */
	inner class RoundItem(val round: String, val time: DateTime?) : DraftItem,
			StickyHeader


	val model: DraftViewModel by activityViewModels()
	val filterModel: DraftFilterViewModel by activityViewModels()
	override val layoutResourceId: Int = R.layout.fragment_draft

	internal var response: DraftResponse? = null
		/**
		 * Every assignment triggers a rebuild, even when the same result is set again.
		 */
		private set(value) {
			field = value
			updateItems()
		}

	var items: List<DraftItem> = emptyList()
	var pickingToday = true
	internal var picking = false
	var initiallyScrolled = false

	private fun updateItems() {
		(activity as? MainActivity)?.hideToolbarSync()

		// Nothing is built until a response has arrived, and the builder runs as the coroutine
		// body on a background dispatcher.
		response?.let { response ->
			lifecycleScope.launch(
					Dispatchers.Default,
					block = DraftItemsBuilder(this@DraftFragment, response)
			)
		}
	}

	private var timer: Timer? = null

	override fun onResume() {
		super.onResume()

		// Cancelling first keeps a second resume from leaving two timers running.
		timer?.cancel()
		// Fires at once, then every 15000 ms on the timer's own thread rather than the main
		// thread.
		timer = fixedRateTimer("draft", false, 0, 15000) {
			if (pickingToday) {
				model.refreshDraft(BuildFlavor.instance.flavorId)
				// The toolbar change goes through the lifecycle scope, which runs it on the main
				// thread.
				lifecycleScope.launch {
					(activity as? MainActivity)?.showToolbarSync()
				}
			}
		}
	}

	override fun onPause() {
		timer?.cancel()
		super.onPause()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		bannerAdView.attachLifecycle(this)

		model.draft.observe(viewLifecycleOwner) {
			// Failed results are ignored, so the last good response stays on screen.
			it.getOrNull()?.let { result -> response = result }
		}

		filterModel.draftFilters.observe(viewLifecycleOwner) {
			updateItems()
		}

		mainActivity?.updateToolbarForDraftList(AppConfig.league.shortName + " Draft")

		list.layoutManager =
				StickyLayoutManager(context, object : StickyHeaderHandler {
					override fun getAdapterData(): List<*> = items
				})
		list.adapter = ListAdapter()
		list.addItemDecoration(BottomBorderDecoration())
	}

	inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		/**
		 * Round entries get type 1 and all other items get type 0, which decides the layout
		 * inflated below.
		 */
		override fun getItemViewType(position: Int): Int =
				if (items[position] is RoundItem) 1 else 0

		override fun onCreateViewHolder(
				parent: ViewGroup,
				viewType: Int
		): RecyclerView.ViewHolder {
			val layout = when (viewType) {
				1 -> R.layout.view_draft_round
				else -> R.layout.view_draft_item
			}
			return object : RecyclerView.ViewHolder(
					LayoutInflater.from(parent.context)
							.inflate(layout, parent, false)
			) {}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when (val item = items[position]) {
				is PickItem -> {
					(holder.itemView as DraftItemView).pick = item.pick
				}
				is RoundItem -> {
					val time = item.time
					when {
						// A null or past time shows only the round name.
						time != null && time.isAfterNow -> {
							val round = item.round
							val subject = "Round $round\n" + "${
								time.formatDate(requireContext())
							} ${time.formatTime(requireContext())}"
							val string = SpannableString(subject)
							// Style the text after the line break
							val start = string.indexOf("\n") + 1
							string.spanSize(0.85f, start)
							string.spanFont("sans-serif-light", start)
							(holder.itemView as TextView).text = string
						}
						else -> (holder.itemView as TextView).text = "Round ${item.round}"
					}
				}
			}
		}

		override fun getItemCount() = items.size
	}

}

/*
 * Shows news in two swipeable pages: favorite-team news at position 0 and league news at position
 * 1, each page a RecyclerView. onResume requests a fetch with the flavor id and favorite team ids.
 * When the model's newsItems emits, the response is turned into entry lists with ad slots
 * inserted, every live RecyclerView in lists is notified, and the empty view is toggled. Pages add
 * and remove their RecyclerViews from lists as the pager creates and destroys them. Each
 * ListAdapter reads the fragment's current list through a getter, so a replaced list shows up on
 * the next notify.
 */
package com.selterex.app.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selterex.app.AppConfig
import com.selterex.app.R
import com.selterex.app.global.BuildFlavor
import com.selterex.app.ui.views.NewsItemView
import com.selterex.app.ui.views.SportsTabLayout
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.Notification
import com.selterex.library.base.model.NewsItem
import com.selterex.library.base.model.data.NewsViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.network.responses.NewsResponse
import com.selterex.library.base.repository.TeamRepo
import java.net.URLDecoder
import kotlinx.coroutines.launch
import timber.log.Timber

class NewsFragment : BaseFragment() {
    override val layoutResourceId = R.layout.fragment_news

    /**
     * Index of the first ad slot in a list of news entries.
     */
    private val initialPosition = 3
    /**
     * Spacing between ad slots after the first one.
     */
    private val repeatPosition = 10

    override fun onResume() {
        super.onResume()
        model.fetchNews(BuildFlavor.flavorId, favoriteTeamIds)
        // Tabs start visible only if there are favorite ids; updateNews later re-decides this from
        // whether team news actually arrived.
        requireView().findViewById<SportsTabLayout>(R.id.tabLayout).isVisible = favoriteTeamIds.isNotEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A failed result leaves the previous lists in place, but the empty state is still
        // refreshed.
        model.newsItems.observe(viewLifecycleOwner) { it.getOrNull()?.let { res -> updateNews(res) }; checkEmptyState() }

        mainActivity?.updateToolbar(R.string.news)

        requireView().findViewById<SportsTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = NewsPagerAdapter()
    }

    override fun onDestroyView() {
        // These RecyclerViews belong to the destroyed view hierarchy, so keeping them would notify
        // views that are gone.
        lists.clear()
        super.onDestroyView()
    }

    private val model by activityViewModels<NewsViewModel>()
    private val teamModel by activityViewModels<TeamViewModel>()

    private var leagueItems: List<NewsListItem> = listOf()
    private var teamItems: List<NewsListItem> = listOf()


    inner class NewsPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = 2

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = RecyclerView(container.context)
            view.layoutManager = LinearLayoutManager(activity)
            // Page 0 reads teamItems and page 1 reads leagueItems.
            val adapter = ListAdapter(position == 0)
            view.adapter = adapter
            container.addView(view)

            lists.add(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            lists.remove(view)
            container.removeView(view)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val teamIds = favoriteTeamIds
            return when {
                // One favorite shows that team's name, which may be null if the repo lacks it.
                // Several favorites show a fixed label. With no favorites, both pages fall through
                // to the league short name.
                teamIds.isNotEmpty() && position == 0 -> when (teamIds.size) {
                    1 -> TeamRepo.instance.getTeamById(teamIds.first())?.name
                    else -> "Favorite Teams"
                }
                else -> AppConfig.league.shortName
            }
        }
    }

    private var lists: MutableList<RecyclerView> = mutableListOf()

    inner class ListAdapter(val teams: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val newsItems: List<NewsListItem>
            get() = if (teams) teamItems else leagueItems

        override fun getItemCount(): Int {
            return newsItems.size
        }

        // The type numbers must match onCreateViewHolder: 1 selects the ad layout and anything
        // else selects the news layout.
        override fun getItemViewType(position: Int): Int {
            val item = newsItems[position]
            return when (item) {
                is NewsItemEntry -> 0
                is AdEntry -> 1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = newsItems[position]
            if (item is NewsItemEntry) {
                // The cast assumes the news layout's root view is a NewsItemView; any other root
                // throws here.
                holder.itemView.let { it as NewsItemView }.bindItem(item.newsItem)
                holder.itemView.setOnClickListener { openArticle(item.newsItem) }
            } else {
                // Ad slots carry no data, so binding only ties the banner to this fragment's
                // lifecycle.
                holder.itemView.let { it as BannerAdView }.attachLifecycle(
                    this@NewsFragment,
                    BannerAdView.AdType.BannerAndRectangle
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = when (viewType) {
                1 -> R.layout.view_ad_banner
                else -> R.layout.view_newsitem
            }
            val itemView = LayoutInflater.from(activity).inflate(layout, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        }
    }

    private fun checkEmptyState() {
        // The pager is hidden only when both lists are empty. One empty list still leaves its page
        // blank inside the visible pager.
        val empty = leagueItems.isEmpty() && teamItems.isEmpty()
        requireView().findViewById<TextView>(R.id.emptyView).isVisible = empty
        requireView().findViewById<ViewPager>(R.id.viewPager).isVisible = !empty
        if (empty) {
            var text = getString(R.string.game_empty_news)
            if (!ConnectivityHelper.isConnected()) {
                text += "\n\nPlease check your internet connection"
            }
            requireView().findViewById<TextView>(R.id.emptyView).text = text
        }
    }

    private fun createNewsItems(news: List<NewsItem>?): List<NewsListItem> {
        // A null or empty list falls to the else branch and yields an empty list, with no ad.
        return when (news?.isEmpty()) {
            // Example with 25 items: the slots are 3, 13 and 23. They are inserted in reverse
            // order (23, 13, 3) so that earlier inserts do not shift the indices still to come.
            // Lists of 1 or 2 items get a single ad appended at the end.
            false -> news.map { NewsItemEntry(it) }.toMutableList<NewsListItem>().also { items ->
                // Short lists get one trailing ad; otherwise ads go in at a fixed interval
                when {
                    items.size < initialPosition -> items.add(AdEntry())
                    else -> ((initialPosition until news.size) step repeatPosition).reversed().forEach { position ->
                        items.add(position, AdEntry())
                    }
                }
            }
            else -> listOf()
        }
    }

    private fun doOpenArticle(item: NewsItem) {
        try {
            // The stored link is URL-decoded before parsing. Any failure, such as bad encoding or
            // no app to handle the intent, is only logged.
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(item.link, "UTF-8"))))
        } catch (e: Exception) {
            Timber.i(e, "openBrowser")
        }
    }

    /**
     * Combines the user's favorites with the configured team id, if there is one. The set keeps an
     * id that appears in both from being counted twice.
     */
    private val favoriteTeamIds: Set<Int>
        get() = teamModel.favoriteIds
            .toMutableSet()
            .also { set -> AppConfig.team?.id?.let { set += it } }

    private fun openArticle(item: NewsItem) {
        Notification.show(
            "You are now leaving the app for an outside news website"
        )
        // The launch is tied to the fragment's lifecycle, so it is dropped if the fragment is
        // destroyed first.
        lifecycleScope.launch { doOpenArticle(item) }
    }

    private fun updateNews(res: NewsResponse) {
        leagueItems = createNewsItems(res.league)
        teamItems = createNewsItems(res.team)
        lists.forEach{ it.adapter?.notifyDataSetChanged() }
        // Without team news, the tabs are hidden and the pager jumps straight to the league page
        // without animating.
        requireView().findViewById<SportsTabLayout>(R.id.tabLayout).isVisible = teamItems.isNotEmpty()
        when (teamItems.isEmpty()) {
            true -> requireView().findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(1, false)
            else -> {}
        }
        // Notifying the pager adapter refreshes the page titles, which depend on the current
        // favorites.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Sealed, so the when in getItemViewType covers every subtype without an else.
     */
    sealed interface NewsListItem

    inner class NewsItemEntry(val newsItem: NewsItem) : NewsListItem

    inner class AdEntry : NewsListItem
}

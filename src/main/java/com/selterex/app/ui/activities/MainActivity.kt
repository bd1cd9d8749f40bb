/*
 * Hosts the app's main screen, where a navigation drawer swaps one top-level fragment at a time
 * into a single container and a shared toolbar is reconfigured by fragments through the public
 * update methods. Fragments are tagged and looked up by class simple name, so showBaseFragment
 * reuses an existing instance and keeps the drawer's checked item in step with what is shown.
 * Incoming intents (a game id extra, shortcut actions, search queries) go through checkIntent on
 * every new intent and every post-resume. The checked drawer item is saved and replayed across
 * recreation, and Play in-app updates are checked on create and resumed on resume when
 * AppConfig.showUpgrade is set.
 */
package com.selterex.app.ui.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.iterator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import com.selterex.app.AppConfig
import com.selterex.app.R
import com.selterex.app.prefs.AppSettings
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AppViewModel
import com.selterex.app.notification.PushNotificationManager
import com.selterex.app.ui.draft.DraftFilterActivity
import com.selterex.app.ui.draft.DraftFragment
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.fragments.GameListFragment
import com.selterex.app.ui.fragments.NewsFragment
import com.selterex.app.ui.fragments.SettingsFragment
import com.selterex.app.ui.fragments.StandingsFragment
import com.selterex.app.ui.stats.StatLeadersFragment
import com.selterex.app.ui.team.TeamListFragment
import com.selterex.app.ui.views.SportsMainToolbar
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.ConsentManager
import com.selterex.library.base.extensions.isOlderThan
import com.selterex.library.base.extensions.launchDelayed
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Registers itself as the NavigationView's item listener in onCreate, so drawer clicks arrive in
 * onNavigationItemSelected.
 */
class MainActivity : SportsActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * The store comes from MainActivityModelStoreProducer and the factory is the activity's
     * default one; onResume reads lastServerCheck from this model to decide whether to call
     * initializeApp.
     */
    private val model: AppViewModel by ViewModelLazy(
        AppViewModel::class,
        MainActivityModelStoreProducer(this),
        { defaultViewModelProviderFactory }
    )

    /**
     * Null until onCreate builds it; the toolbar enable and disable methods use safe calls, so
     * they do nothing to the toggle before then.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Bundle key written by onSaveInstanceState and read back by onRestoreInstanceState.
     */
    private val keyMenuItemId = "menuItemId"
    /**
     * Request code passed to both update flows, so their results come back under this value.
     */
    private val appUpdateRequestCode = 78

    final override val layoutResourceId: Int = R.layout.activity_main

    override val notificationLayout: CoordinatorLayout
        get() = coordinatorLayout

    /**
     * The update info arrives asynchronously, and reading task.result on a failed task throws, so
     * the try turns a failed lookup into a log entry instead of a crash.
     */
    private fun checkForAppUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo.addOnCompleteListener(object : OnCompleteListener<AppUpdateInfo> {
            override fun onComplete(task: Task<AppUpdateInfo>) {
                try {
                    Timber.d("code: ${task.result.availableVersionCode()}")

                    // 2 = update available, 1 = immediate update
                    if (task.result.updateAvailability() == 2) {
                        if (task.result.isUpdateTypeAllowed(1)) {
                            appUpdateManager.startUpdateFlowForResult(task.result, 1, this@MainActivity, appUpdateRequestCode)
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "checkAppUpdate, addOnCompleteListener")
                }
            }
        })
    }

    /**
     * Only the first matching branch runs, so a "gid" extra wins over any action. The four custom
     * actions each select a top-level fragment, and a search action is handed only to a
     * TeamListFragment that already exists; otherwise the query is dropped.
     */
    private fun checkIntent(intent: Intent) {
        when {
            intent.hasExtra("gid") -> {
                GameActivity.start(intent.getIntExtra("gid", 0), this)

                // Removing the extra keeps each later onPostResume from reopening the same game.
                // onNewIntent calls setIntent first, so this.intent is the same object as the
                // parameter there.
                this.intent.removeExtra("gid")
            }
            intent.action == "com.sports.schedules.action.NEWS" -> {
                showBaseFragment(NewsFragment::class.java)
            }
            intent.action == "com.sports.schedules.action.STANDINGS" -> {
                showBaseFragment(StandingsFragment::class.java)
            }
            intent.action == "com.sports.schedules.action.STATS" -> {
                showBaseFragment(StatLeadersFragment::class.java)
            }
            intent.action == "com.sports.schedules.action.GAMES" -> {
                showBaseFragment(GameListFragment::class.java)
            }
            intent.action == Intent.ACTION_SEARCH -> {
                val fragment: TeamListFragment? = getFragment(TeamListFragment::class.java)

                if (fragment != null) {
                    val query = intent.getStringExtra(SearchManager.QUERY)

                    if (query != null) {
                        fragment.searchMade(query)
                    }
                }
            }
        }
        // Clearing the action after every pass stops the next onPostResume from showing the same
        // fragment again.
        this.intent.action = null
    }

    /**
     * Uses a success listener rather than a completion listener, so a failed lookup produces no
     * callback at all.
     */
    private fun checkResumeAppUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        appUpdateManager.appUpdateInfo.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                try {
                    // 3 = update already in progress, resume it
                    if (appUpdateInfo.updateAvailability() == 3) {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this@MainActivity, appUpdateRequestCode)
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "checkResumeAppUpdate")
                }
            }
        })
    }

    /**
     * Puts the toolbar into Up-arrow mode: the hamburger is hidden, its click goes to
     * onBackPressed, and the drawer is locked closed so it cannot be swiped open.
     * enableToolbarMenu reverses each of these steps.
     */
    fun disableToolbarMenu() {
        drawerToggle?.isDrawerIndicatorEnabled = false

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        drawerToggle?.setToolbarNavigationClickListener(View.OnClickListener {
            onBackPressed()
        })

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun enableToolbarMenu() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        drawerToggle?.isDrawerIndicatorEnabled = true
        drawerToggle?.setToolbarNavigationClickListener(null)

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * The tag is the class simple name, matching the tag showBaseFragment uses on replace. The
     * result is null when no fragment carries that tag.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : BaseFragment> getFragment(cls: Class<T>): T? {
        return supportFragmentManager.findFragmentByTag(cls.simpleName) as? T
    }

    private fun getToolbar(): SportsMainToolbar {
        return sportsToolbar
    }

    fun hideToolbarSync() {
        getToolbar().hideSync()
    }

    /**
     * Back closes an open drawer first. Otherwise, if no game list fragment is present, it returns
     * to the game list, and only from the game list does back reach super and leave.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            toggleDrawer(navigationView)
        } else if (getFragment(GameListFragment::class.java) == null) {
            showBaseFragment(GameListFragment::class.java)

            // Relies on item 0 being the games entry, as setGameListDrawerSelected also does.
            navigationView.menu.getItem(0)?.isChecked = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Applies the keep-screen-on setting, then wires the toolbar and drawer, then picks the first
     * fragment. The restart-from-settings extra wins, a first launch forces the game list, and
     * otherwise the saved start screen is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Settings.getInstance().keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        setSupportActionBar(getToolbar())

        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close)
        drawerToggle?.syncState()

        navigationView.setNavigationItemSelectedListener(this)

        drawerLayout.addDrawerListener(object : androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // The header is recoloured on every open, so the current theme colour is applied
                // whenever the drawer is shown.
                findViewById<View>(R.id.drawerHeader).setBackgroundColor(Settings.getInstance().theme.color)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        navigationView.itemBackground = Settings.getInstance().theme.rippleMenuDrawable(true)

        navigationView.menu.getItem(0).setIcon(AppConfig.iconRes)

        if (intent.getBooleanExtra("showSettings", false)) {
            showBaseFragment(SettingsFragment::class.java)

            // Removing the extra stops a later recreation from landing on settings again. The
            // return also skips the update check and the consent form for this launch.
            intent.removeExtra("showSettings")
            return
        } else if (AppSettings.isFirstLaunch()) {
            showBaseFragment(GameListFragment::class.java)

            // Clearing the flag after the first launch lets every later launch honour startScreen.
            AppSettings.setFirstLaunch(false)
        } else {
            // For example, "stand" shows standings, while an unknown or empty value falls through
            // to the game list.
            when (AppSettings.startScreen) {
                "stand" -> {
                    showBaseFragment(StandingsFragment::class.java)
                }
                "draft" -> {
                    showBaseFragment(DraftFragment::class.java)
                }
                "news" -> {
                    showBaseFragment(NewsFragment::class.java)
                }
                "stats" -> {
                    showBaseFragment(StatLeadersFragment::class.java)
                }
                "teams" -> {
                    showBaseFragment(TeamListFragment::class.java)
                }
                else -> {
                    showBaseFragment(GameListFragment::class.java)
                }
            }
        }

        if (AppConfig.showUpgrade) {
            checkForAppUpdate()
        }

        ConsentManager.showConsentForm(this)
    }

    fun onDraftFilterClick() {
        DraftFilterActivity.start(this)
    }

    fun onGameFilterClick() {
        GameFilterActivity.start(this)
    }

    /**
     * The hardware menu key toggles the drawer and consumes the event, so super never sees it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer(navigationView)

            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The fragment swap runs in a lifecycleScope coroutine, so it is cancelled if the activity is
     * destroyed. Closing the drawer is launched separately after a delay, letting the swap start
     * before the drawer shuts. Unknown ids, including the games item, fall to the game list.
     */
    private fun onMenuItemSelected(menuItemId: Int) {
        lifecycleScope.launch {
            when (menuItemId) {
                R.id.drawer_draft -> showBaseFragment(DraftFragment::class.java)
                R.id.drawer_news -> showBaseFragment(NewsFragment::class.java)
                R.id.drawer_teams -> showBaseFragment(TeamListFragment::class.java)
                R.id.drawer_stats -> showBaseFragment(StatLeadersFragment::class.java)
                R.id.drawer_standings -> showBaseFragment(StandingsFragment::class.java)
                R.id.drawer_settings -> showBaseFragment(SettingsFragment::class.java)
                else -> showBaseFragment(GameListFragment::class.java)
            }
        }

        lifecycleScope.launchDelayed(200L) {
            drawerLayout.closeDrawer(navigationView)
        }
    }

    /**
     * Returning true tells NavigationView to show the clicked item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        onMenuItemSelected(item.itemId)

        return true
    }

    /**
     * setIntent makes later getIntent calls, including the one in onPostResume, see this intent
     * rather than the launching one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        checkIntent(intent)
    }

    /**
     * The launching intent is handled here rather than in onCreate, after fragments have resumed,
     * so its fragment transactions and the TeamListFragment lookup run against a resumed activity.
     */
    override fun onPostResume() {
        super.onPostResume()

        checkIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // getInt yields 0 when nothing was saved, and only a positive id is replayed.
        val menuItemId = savedInstanceState.getInt(keyMenuItemId)

        if (menuItemId > 0) {
            onMenuItemSelected(menuItemId)
        }
    }

    override fun onResume() {
        super.onResume()

        // Every pending push notification is cancelled each time the screen comes back.
        PushNotificationManager.cancelAll()

        if (ConnectivityHelper.isConnected()) {
            // Re-initialisation runs only while connected, and only when the app is not subscribed
            // or lastServerCheck is older than 75 by isOlderThan's measure.
            if (AppConfig.isNotSubscribed || model.lastServerCheck.isOlderThan(75)) {
                model.initializeApp()
            }
        }

        if (AppConfig.showUpgrade) {
            checkResumeAppUpdate()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the first checked item only. If none is checked, nothing is written and restore
        // reads 0.
        for (item in navigationView.menu) {
            if (item.isChecked) {
                outState.putInt(keyMenuItemId, item.itemId)

                break
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // When alert info is set, it is shown through ShowAlertInfoAction on each start after a
        // delay of 1000.
        AppConfig.alertInfo?.let { lifecycleScope.launchDelayed(1000L, ShowAlertInfoAction(it, this)) }
    }

    /**
     * Does nothing when no game list fragment is present.
     */
    fun refreshSchedule() {
        val fragment = getFragment(GameListFragment::class.java)

        fragment?.updateSchedule()
    }

    /**
     * Finishes this instance and starts a fresh one with "showSettings", which onCreate turns into
     * the settings screen.
     */
    fun restartFromSettings() {
        finish()

        val intent = Intent(this, MainActivity::class.java)

        intent.putExtra("showSettings", true)

        startActivity(intent)
    }

    fun setGameListDrawerSelected() {
        navigationView.menu.getItem(0).isChecked = true
    }

    /**
     * Reuses the fragment found by tag, or else creates one reflectively through its no-argument
     * constructor, with a fade only for new instances. If creation fails, the error is logged and
     * nothing is committed, but the drawer's checked item is still updated below.
     */
    private fun <T : BaseFragment> showBaseFragment(cls: Class<T>) {
        val tag = cls.simpleName

        var baseFragment: androidx.fragment.app.Fragment? = getFragment(cls)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        if (baseFragment == null) {
            try {
                baseFragment = cls.newInstance() as androidx.fragment.app.Fragment

                if (AppHelper.isLollipopOrLater) {
                    baseFragment.enterTransition = androidx.transition.Fade()
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }

        }

        baseFragment?.let {
            fragmentTransaction.replace(fragmentContainer.id, it, tag)

            // commit schedules the transaction instead of running it at once, so a tag lookup made
            // right after may not yet find the new fragment.
            fragmentTransaction.commit()
        }

        // Any class not listed here, GameListFragment included, checks the games item.
        when (cls) {
            TeamListFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_teams)
            }
            StandingsFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_standings)
            }
            StatLeadersFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_stats)
            }
            SettingsFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_settings)
            }
            DraftFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_draft)
            }
            NewsFragment::class.java -> {
                navigationView.setCheckedItem(R.id.drawer_news)
            }
            else -> {
                navigationView.setCheckedItem(R.id.drawer_games)
            }
        }
    }

    fun showToolbarSync() {
        getToolbar().showSync()
    }

    private fun toggleDrawer(drawer: View) {
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer)
        } else {
            drawerLayout.openDrawer(drawer)
        }
    }

    fun updateToolbar(@StringRes res: Int) {
        updateToolbar(getString(res))
    }

    /**
     * Returns the toolbar to a plain title: it hides the sync indicator, restores hamburger mode,
     * resets the custom toolbar and clears any title click listener. The specialised updaters
     * build on this state.
     */
    fun updateToolbar(title: CharSequence) {
        hideToolbarSync()

        enableToolbarMenu()

        supportActionBar?.title = title

        getToolbar().reset()

        getToolbar().setOnClickListener(null)
    }

    /**
     * Applies the generic title first and then the draft list layout with the same text.
     */
    fun updateToolbarForDraftList(text: CharSequence) {
        updateToolbar(text)

        hideToolbarSync()

        enableToolbarMenu()

        getToolbar().reset()

        getToolbar().updateForDraftList(text)
    }

    /**
     * Leaves the action bar title untouched and passes the text and hideNav straight to the
     * toolbar's game list layout.
     */
    fun updateToolbarForGameList(text: CharSequence, hideNav: Boolean) {
        hideToolbarSync()

        enableToolbarMenu()

        getToolbar().reset()

        getToolbar().updateForGameList(text, hideNav)
    }

    /**
     * The click listener must be set after updateToolbar, because updateToolbar clears it.
     */
    fun updateToolbarForStats(title: String, titleClick: View.OnClickListener) {
        updateToolbar(title)

        getToolbar().updateForStats()

        getToolbar().setOnClickListener(titleClick)
    }
}

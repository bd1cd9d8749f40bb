/*
 * Defines the Application class, which keeps a static reference to itself and sets up every
 * library and SDK in onCreate, in a fixed order. The Moshi instance is built early and handed to
 * the API client near the end. It also remembers the activity in front, exposes typed views of it,
 * and keeps push channels in step with favorite teams through a forever observer.
 */
package com.selterex.app

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.selterex.app.analytics.Analytics
import com.selterex.app.ads.adapters.AdMobBannerAdapter
import com.selterex.app.ads.adapters.AmazonBannerAdapter
import com.selterex.app.ads.adapters.FacebookAdapter
import com.selterex.app.ads.adapters.MoPubAdapter
import com.selterex.app.ads.adapters.PubMaticAdapter
import com.selterex.app.ads.adapters.VerizonAdapter
import com.selterex.app.global.BugsnagErrorReporter
import com.selterex.app.global.BuildFlavor
import com.selterex.app.notification.PushNotificationManager
import com.selterex.app.settings.AppSettings
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.activities.SportsActivity
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.library.base.api.ApiLoadingListener
import com.selterex.library.base.api.BaseApiClient
import com.selterex.library.base.core.BaseLibrary
import com.selterex.library.base.json.JsonConverter
import com.selterex.library.base.persistence.sqlite.SQLite
import com.selterex.library.base.repository.GameRepo
import com.selterex.library.base.repository.TeamRepo
import com.selterex.library.base.repository.TimeZoneRepo
import com.selterex.library.base.util.AppUtils
import com.squareup.moshi.Moshi
import net.danlew.android.joda.JodaTimeAndroid
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.UUID

class SportsApp : MultiDexApplication(), LifecycleObserver {

    companion object {
        /**
         * Reading this before the Application is constructed throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var application: SportsApp

        val instance: SportsApp
            get() {
                return application
            }
        // The other names callers use for the application
        val get get() = application
        val context get() = application
        val appContext get() = application
        fun appContext() = application
        fun instance() = application
        /**
         * Both JvmNames avoid a JVM signature clash, because the instance and appContext
         * properties already compile to getInstance() and getAppContext().
         */
        @JvmName("instanceOf") fun getInstance() = application
        @JvmName("appContextOf") fun getAppContext() = application
    }

    init {
        // This runs at construction, before attachBaseContext and onCreate, so the singleton
        // exists early but has no base context yet.
        SportsApp.application = this
    }

    lateinit var crashLog: BugsnagErrorReporter

    var activeActivity: AppCompatActivity? = null

    /**
     * This is null when no activity is set or when the active one is a different type. The same
     * holds for sportsActivity.
     */
    val mainActivity: MainActivity?
        get() = activeActivity as? MainActivity

    val sportsActivity: SportsActivity?
        get() = activeActivity as? SportsActivity

    /**
     * The set of ids is ignored; any change to favorites rebuilds the team notification channels.
     */
    private val teamObserver = Observer<Set<Int>> {
        PushNotificationManager.updateTeamChannels(this)
    }

    /**
     * Bridges the API client's loading callbacks to the connectivity UI.
     */
    class ApiCallback : ApiLoadingListener {
        override fun showLoading() {
            ConnectivityHelper.showLoading()
        }

        override fun hideLoading() {
            ConnectivityHelper.hideLoading()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate loads classes that may live in
        // secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Timber is planted first so that failures logged by later steps are captured in
        // debuggable builds.
        initializeTimber()

        initializeJoda()

        val moshi = JsonConverter.buildMoshi()

        initializeDebugId()

        // The stored time zone and the crash reporter are set up right after the base library.
        BaseLibrary.initialize(this)

        TimeZoneRepo.applyStoredTimeZone()

        // crashLog is lateinit, so it must not be read before this assignment.
        crashLog = BugsnagErrorReporter(this)

        initializeFirebase()

        // Initialize SQLite database.
        SQLite.initialize(this)

        // Initialize Analytics.
        Analytics.start(this)

        // The league id comes from the build flavor, so game queries are scoped to this app's
        // league.
        GameRepo.setLeagueId(BuildFlavor.flavorId)

        initializeAds()

        initializeNotifications()

        // This runs after the ads and notifications are set up and uses the Moshi built at the
        // start.
        initializeApiClient(moshi)

        initializeObservers()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        TeamRepo.favoriteIdsObservable.removeObserver(teamObserver)
    }

    /**
     * Each SDK is started in its own try so a failure, even an Error, is logged and the remaining
     * SDKs still start.
     */
    private fun initializeAds() {
        try {
            AdMobBannerAdapter.initializeSdk()
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, AdMobAdapter")
        }

        try {
            PubMaticAdapter.initialize(this)
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, PubMaticAdapter")
        }

        try {
            MoPubAdapter.initialize(this)
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, MoPubAdapter")
        }

        try {
            AmazonBannerAdapter.initializeSdk()
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, AmazonAdapter")
        }

        try {
            FacebookAdapter.initialize(this)
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, FacebookAdapter")
        }

        try {
            VerizonAdapter.initialize(this)
        } catch (e: Throwable) {
            Timber.i(e, "initializeAds, VerizonAdapter")
        }
    }

    private fun initializeApiClient(moshi: Moshi) {
        // The base URL can be overridden by the sports.api.url system property. The map sends the
        // store, flavor name and version code.
        BaseApiClient.initialize(
                this,
                MoshiConverterFactory.create(moshi),
                System.getProperty("sports.api.url", "https://api.sports.example"),
                mapOf("st" to "google", "t" to BuildFlavor.flavorName, "v" to AppHelper.versionCode.toString()),
                AppHelper.isLollipopOrLater,
                ApiCallback()
        )
    }

    private fun initializeDebugId() {
        // This runs only while no id is stored. It takes a random UUID, drops its dashes (32 hex
        // characters) and keeps the first 12.
        if (AppSettings.debugId.isBlank()) {
            AppSettings.debugId = UUID.randomUUID().toString().replace("-", "").substring(0, 12)
        }
    }

    private fun initializeFirebase() {
        try {
            // Failures are logged and swallowed so startup continues without Firebase.
            FirebaseApp.initializeApp(this);
        } catch (e: Exception) {
            Timber.d(e, "initializeFirebase")
        }
    }

    private fun initializeJoda() {
        try {
            // As with Firebase, a Joda init failure is only logged.
            JodaTimeAndroid.init(this)
        } catch (e: Exception) {
            Timber.d(e, "initializeJoda")
        }
    }

    private fun initializeNotifications() {
        PushNotificationManager.createGeneralChannel(this)
    }

    private fun initializeObservers() {
        // observeForever has no lifecycle owner, so the observer stays attached until
        // removeObserver in onDestroy.
        TeamRepo.favoriteIdsObservable.observeForever(teamObserver)
    }

    private fun initializeTimber() {
        // Only debuggable builds plant a tree here, so release builds get no debug logging from
        // this step.
        if (AppUtils.isDebuggable(this)) {
            Timber.plant(Timber.DebugTree())
        }
    }
}

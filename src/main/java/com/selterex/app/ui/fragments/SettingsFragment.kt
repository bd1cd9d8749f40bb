/*
 * Builds the settings screen: onViewCreated fills each row's value label from the shared Settings
 * instance and the activity-scoped view models, shows or hides optional rows, and attaches a click
 * handler to every row. Toggle handlers flip a Settings flag, save it, refresh the row label and
 * log the change through Analytics. Picker handlers open a SelectDialogFragment whose listener
 * writes the chosen value and then updates the label. Theme color, dark mode and keep-screen-on go
 * through saveAndRestart, which saves and then calls restartFromSettings on the main activity. The
 * time zone list is parsed once from a raw XML resource and cached in _timeZones, and both the
 * picker and the label lookup read that cache.
 */
package com.selterex.app.ui.fragments

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Xml
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.selterex.app.AppConfig
import com.selterex.app.SportsApp
import com.selterex.app.analytics.Analytics
import com.selterex.app.info.AppInfo
import com.selterex.app.model.AppColor
import com.selterex.app.model.Settings
import com.selterex.app.model.Theme
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.sharing.StoreIntents
import com.selterex.app.ui.SelectItem
import com.selterex.app.ui.activities.MainActivity
import com.selterex.app.ui.fragments.dialog.SelectDialogFragment
import com.selterex.app.utils.AppHelper
import com.selterex.app.utils.ConsentManager
import com.selterex.app.widget.SportsWidgetProvider
import com.selterex.library.base.model.data.GameViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.repository.TimeZoneRepo
import com.sports.scores.football.schedule.new_england.patriots.R
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

/**
 * Most handlers call requireView, so they must run only while the fragment's view exists; this
 * includes dialog listeners that fire after a dialog closes.
 */
class SettingsFragment : BaseFragment() {

    /**
     * activityViewModels scopes these to the host activity, so the same instances are shared with
     * the activity's other fragments rather than created for this one.
     */
    private val teamModel: TeamViewModel by activityViewModels()
    private val gameModel: GameViewModel by activityViewModels()
    internal val alarmModel: AlarmViewModel by activityViewModels()

    /**
     * Null until the first getTimeZones call, then holds the same list for the fragment's life.
     * onTimeZoneClick sets the selected flags on these cached items, so those changes carry over
     * to the next time the dialog opens.
     */
    private var _timeZones: List<SelectItem>? = null

    override val layoutResourceId = R.layout.fragment_settings

    /**
     * Values have mixed types: color items carry an AppColor and team items carry a team id.
     * onColorClick relies on that difference to decide which kind of Theme to build.
     */
    private fun getColorItems(): List<SelectItem> {
        val colors = AppColor.values()
        val currentColor = Settings.instance.theme.appColor

        val colorItems = colors.map { SelectItem(
            label = it.getLabel(),
            value = it,
            selected = (it == currentColor),
        )}.toMutableList()

        // With a single configured team, its entry is inserted at index 0 so it sits above the
        // colors. Otherwise every team is appended after the colors.
        val singleTeam = AppConfig.team
        if (singleTeam != null) {
            val teamId = Settings.instance.theme.teamId
            colorItems.add(0, SelectItem(
                label = singleTeam.name,
                value = singleTeam.id,
                selected = (teamId == singleTeam.id)
            ))
        } else {
            // Teams are sorted before being filtered, and the filter keeps that order. Temporary
            // teams are never offered.
            val teamItems = teamModel.getTeams().sortedWith(TeamNameComparator())
                .filter { !it.isTemporary }
                .map { SelectItem(
                    label = it.name,
                    value = it.id,
                    selected = (Settings.instance.theme.teamId == it.id)
                )}
            colorItems.addAll(teamItems)
        }

        return colorItems
    }

    /**
     * The both-flags case is tested first; otherwise the single-flag branches would catch it. For
     * example, inList=true and onScreen=true gives channel_game_screen_and_list, and inList=true
     * with onScreen=false gives channel_game_list.
     */
    private fun getRadioValue(): Int {
        return when {
            (Settings.instance.showRadioInGameList && Settings.instance.showRadioOnGameScreen) -> R.string.channel_game_screen_and_list
            Settings.instance.showRadioInGameList -> R.string.channel_game_list
            Settings.instance.showRadioOnGameScreen -> R.string.channel_game_screen
            else -> R.string.channel_none
        }
    }

    private fun getTimeZones(): List<SelectItem> {
        // Returns the cached list as it is, including any selected flags set by earlier calls.
        _timeZones?.apply { return this }

        // Reads the bundled time zone list once and caches the resulting items
        val timezones = mutableListOf<SelectItem>()
        // Declared outside the try so the finally block can close the stream even when parsing
        // throws.
        var input: java.io.InputStream? = null
        try {
            val parser: XmlPullParser = Xml.newPullParser()
            // Namespace processing is off, so require and the name check compare plain tag names.
            parser.setFeature(
                XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                false
            )
            input = resources.openRawResource(R.raw.timezones)
            parser.setInput(input, null)
            // Moves to the first start tag, skipping any leading whitespace, so the require below
            // can check that the root is "timezones".
            parser.nextTag()

            // Added before any parsing, so this entry stays first and survives even if the XML
            // fails and the catch leaves nothing else in the list.
            timezones.add(
                SelectItem(
                    label = R.string.timezone_auto,
                    value = "",
                    selected = false
                )
            )

            // "ZZ" prints the offset with a colon, such as "+05:30". It is printed at instant 0L,
            // so each label shows the zone's offset at that instant, which can differ from its
            // current offset, for example during daylight saving time.
            val fmt = DateTimeFormat.forPattern("ZZ")

            parser.require(XmlPullParser.START_TAG, null, "timezones")
            // Each timezone element's closing tag is consumed by the nextTag at the end of the
            // body, so for well-formed children the END_TAG that stops this loop is the root's
            // closing tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
                if ("timezone" == parser.name) {
                    val id = parser.getAttributeValue(null, "id")

                    // An id that Joda does not recognize makes forID throw. The error is logged,
                    // tz stays null, that entry is skipped, and the loop moves on to the next
                    // element.
                    var tz: DateTimeZone?
                    try {
                        tz = DateTimeZone.forID(id)
                    } catch (ex: Exception) {
                        tz = null
                        Timber.e(ex, "XmlPullParser")
                    }

                    // Entries are added only when the element has text and the zone resolved. An
                    // element without text adds nothing.
                    if (parser.next() == XmlPullParser.TEXT) {
                        val text = parser.text

                        tz?.apply {
                            val offset = fmt.withZone(this).print(0L)
                            // For example, element text "Kolkata" with an offset of "+05:30"
                            // becomes the label "Kolkata (+05:30)". The value stays the raw id,
                            // which is what gameModel stores.
                            val label = "$text ($offset)"
                            timezones.add(
                                SelectItem(
                                    label = label,
                                    value = id,
                                    selected = false
                                )
                            )
                        }

                        // Consumes this element's closing tag so that the next iteration starts at
                        // the following sibling.
                        parser.nextTag()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure ends parsing early. The items gathered so far are still cached below, so
            // a failed parse is not retried while this fragment lives.
            Timber.e(e, "getTimeZones")
        } finally {
            input?.close()
        }

        _timeZones = timezones
        return timezones
    }

    /**
     * Returns the label of the cached item whose value equals the stored id. If no item matches,
     * it falls back to the auto text with the device's default zone label on a second line, such
     * as "Automatic\n(zone label)".
     */
    private fun getTimezoneValue(): String {
        val tzId = gameModel.getTimeZoneId()
        val item = getTimeZones().firstOrNull { it.value == tzId }
        item?.label?.let { return it }
        val auto = getString(R.string.timezone_auto)
        val tz = TimeZoneRepo.instance.zoneLabel(DateTimeZone.getDefault())
        return "$auto\n($tz)"
    }

    /**
     * Uses the same mapping and branch order as getRadioValue, applied to the TV flags.
     */
    private fun getTvValue(): Int {
        return when {
            (Settings.instance.showTvInGameList && Settings.instance.showTvOnGameScreen) -> R.string.channel_game_screen_and_list
            Settings.instance.showTvInGameList -> R.string.channel_game_list
            Settings.instance.showTvOnGameScreen -> R.string.channel_game_screen
            else -> R.string.channel_none
        }
    }

    /**
     * Only the positive button does any work, through ClearNotificationsClickListener, which gets
     * this fragment. Cancel just dismisses the dialog.
     */
    private fun onClearNotificationsClick(ctx: Context) {
        val listener = ClearNotificationsClickListener(this)
        AlertDialog.Builder(ctx, R.style.AlertDialog)
            .setTitle(R.string.pref_clear_notifications)
            .setMessage(R.string.pref_clear_notifications_text)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun onColorClick() {
        // If the fragment is detached there is no context for the dialog, so the method does
        // nothing.
        val activity = this.activity ?: return
        SelectDialogFragment(
            R.string.select_theme_color_title,
            getColorItems(),
            activity,
            object : SelectDialogFragment.SelectionListener {
                override fun onSelect(value: Any) {
                    val settings = Settings.instance

                    // An Int is treated as a team only when teamModel knows it. An unknown Int
                    // falls to the else branch, where the AppColor cast fails and Theme.default is
                    // used.
                    if (value is Int && teamModel.team(value) != null) {
                        settings.theme = Theme(value)
                        Analytics.setting(
                            key = "theme",
                            value = value.toString(),
                            isCore = true,
                        )
                        saveAndRestart()
                    } else {
                        // A non-AppColor value such as that unknown Int yields Theme.default.
                        // Analytics still logs the raw value that was chosen.
                        settings.theme = (value as? AppColor)?.let {
                            Theme(it)
                        } ?: Theme.default
                        Analytics.setting(
                            key = "theme",
                            value = value.toString(),
                            isCore = true,
                        )
                        saveAndRestart()
                    }
                }
            }
        ).show()
    }

    private fun onConsentClicked() {
        // This row is only shown when ConsentManager reports that consent is required (see
        // onViewCreated).
        ConsentManager.showConsent(mainActivity, true)
    }

    private fun onFeedbackClicked() {
        this.activity?.let {
            AppHelper.sendFeedback(activity = it)
        }
        Analytics.settingLink(key = "feedback")
    }

    /**
     * Takes effect without a restart: the flag is saved and only the row label is refreshed.
     */
    private fun onHideScoresClick() {
        val settings = Settings.instance
        settings.hideTodayScores = !settings.hideTodayScores
        settings.save()
        Analytics.settingFlag(
            key = "hide_scores",
            on = settings.hideTodayScores,
            isCore = true,
        )
        this.requireView().findViewById<AppCompatTextView>(R.id.hideScoresValue)
            .setText(if (settings.hideTodayScores) R.string.yes else R.string.no)
    }

    /**
     * There is no save call here; saveAndRestart saves the flag before the activity restarts.
     */
    private fun onKeepScreenOnClick() {
        val settings = Settings.instance
        settings.keepScreenOn = !settings.keepScreenOn
        Analytics.settingFlag(
            key = "keep_screen_on",
            on = settings.keepScreenOn,
            isCore = true
        )
        saveAndRestart()
    }

    private fun onLogosClick() {
        val settings = Settings.instance
        settings.showLogos = !settings.showLogos
        settings.save()
        this.requireView().findViewById<AppCompatTextView>(R.id.logosValue)
            .setText(if (settings.showLogos) R.string.yes else R.string.no)
        Analytics.settingFlag(
            key = "show_logos",
            on = settings.showLogos,
            isCore = true,
        )
    }

    private fun onLongNameClick() {
        val settings = Settings.instance
        settings.showLongTeamNames = !settings.showLongTeamNames
        settings.save()
        this.requireView().findViewById<AppCompatTextView>(R.id.longNameValue)
            .setText(if (settings.showLongTeamNames) R.string.yes else R.string.no)
        Analytics.settingFlag(
            key = "show_long_names",
            on = settings.showLongTeamNames,
            isCore = true,
        )
    }

    /**
     * The flag is saved here and again in saveAndRestart. The widget broadcast below is sent
     * between the two saves, after the new mode is already stored.
     */
    private fun onModeClick(): Unit {
        val settings = Settings.instance
        settings.darkTheme = !settings.darkTheme
        settings.save()

        Analytics.setting(
            key = "mode",
            value = if (settings.darkTheme) "dark" else "light",
            isCore = true
        )

        // A widget id above 0 means a widget is placed. The update broadcast targets only that one
        // id, so it redraws in the new mode.
        if (SportsWidgetProvider.widgetId() > 0) {
            val intent = Intent(this.getActivity(), SportsWidgetProvider::class.java)
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                intArrayOf(SportsWidgetProvider.widgetId())
            )
            this.getActivity()?.sendBroadcast(intent)
        }

        saveAndRestart()
    }

    /**
     * StoreIntents fills in the target of the empty Intent before it is started.
     */
    private fun onNoAdsClick() {
        val intent = Intent()
        StoreIntents.configurePaidApp(intent = intent)
        startActivity(intent)
        Analytics.settingLink(key = "ad_free")
    }

    private fun onOddsClick() {
        val settings = Settings.instance
        settings.showOdds = !settings.showOdds
        this.requireView().findViewById<AppCompatTextView>(R.id.oddsValue)
            .setText(if (settings.showOdds) R.string.yes else R.string.no)
        settings.save()
        Analytics.settingFlag(
            key = "show_odds",
            on = settings.showOdds,
            isCore = true,
        )
    }

    private fun onOtherAppsClicked() {
        Analytics.settingLink(key = "other_apps")
        val intent = Intent()
        StoreIntents.configureStore(intent = intent)
        startActivity(intent)
    }

    /**
     * The four options cover all four combinations of the two radio flags, so exactly one option
     * starts selected.
     */
    private fun onRadioClick(view: View) {
        val items = mutableListOf<SelectItem>()
        items.add(
            SelectItem(
                label = R.string.channel_game_list,
                value = "game_list",
                selected = Settings.instance.showRadioInGameList && !Settings.instance.showRadioOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_game_screen,
                value = "game_screen",
                selected = !Settings.instance.showRadioInGameList && Settings.instance.showRadioOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_game_screen_and_list,
                value = "game_screen_list",
                selected = Settings.instance.showRadioInGameList && Settings.instance.showRadioOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_none,
                value = "none",
                selected = !Settings.instance.showRadioInGameList && !Settings.instance.showRadioOnGameScreen,
            )
        )

        SelectDialogFragment(
            itemsTitleId = R.string.show_radio_select_title,
            items = items,
            context = view.context,
            listener = object : SelectDialogFragment.SelectionListener {
                override fun onSelect(value: Any) {
                    // The chosen string is written to showRadio, and the label below is then
                    // recomputed from the two flags. After writing, the schedule is refreshed so
                    // that game lists reflect the new choice.
                    Settings.instance.showRadio = value.toString()
                    Settings.instance.save()
                    requireView().findViewById<AppCompatTextView>(R.id.radioValue)
                        .setText(getRadioValue())
                    Analytics.setting(
                        key = "show_radio",
                        value = value.toString(),
                        isCore = true,
                    )
                    this@SettingsFragment.mainActivity?.refreshSchedule()
                }
            }
        ).show()
    }

    private fun onRateClicked() {
        val intent = Intent()
        StoreIntents.configureRateApp(intent = intent)
        startActivity(intent)
    }

    /**
     * The chooser title is a fixed English string, not a resource.
     */
    private fun onShareClicked() {
        val intent = Intent()
        StoreIntents.configureShare(intent = intent)
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    /**
     * Marks the cached item that matches the stored id before the dialog opens. If nothing
     * matches, no item is marked. The second getTimeZones call returns the same cached list.
     */
    private fun onTimeZoneClick() {
        val activity = this.activity ?: return
        val timeZoneId = gameModel.getTimeZoneId()
        getTimeZones().forEach { it.selected = (it.value == timeZoneId) }
        SelectDialogFragment(
            itemsTitleId = R.string.select_timezone_title,
            items = getTimeZones(),
            context = activity,
            listener = object : SelectDialogFragment.SelectionListener {
                override fun onSelect(value: Any) {
                    // The label is read back through getTimezoneValue after saving, so it shows
                    // the matched item or the auto fallback. Analytics logs a blank id as "auto".
                    gameModel.saveTimeZone(value.toString())
                    val field = this@SettingsFragment.requireView()
                        .findViewById<AppCompatTextView>(R.id.timeZoneValue)
                    field.setText(getTimezoneValue())
                    Analytics.setting(
                        "timezone",
                        value.toString().ifBlank { "auto" },
                        isCore = true,
                    )
                }
            }
        ).show()
    }

    /**
     * Builds the same four options as onRadioClick, based on the TV flags and writing to showTV.
     */
    private fun onTvClick(view: View) {
        val items = mutableListOf<SelectItem>()
        items.add(
            SelectItem(
                label = R.string.channel_game_list,
                value = "game_list",
                selected = Settings.instance.showTvInGameList && !Settings.instance.showTvOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_game_screen,
                value = "game_screen",
                selected = !Settings.instance.showTvInGameList && Settings.instance.showTvOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_game_screen_and_list,
                value = "game_screen_list",
                selected = Settings.instance.showTvInGameList && Settings.instance.showTvOnGameScreen,
            )
        )
        items.add(
            SelectItem(
                label = R.string.channel_none,
                value = "none",
                selected = !Settings.instance.showTvInGameList && !Settings.instance.showTvOnGameScreen,
            )
        )

        SelectDialogFragment(
            itemsTitleId = R.string.show_tv_select_title,
            items = items,
            context = view.context,
            listener = object : SelectDialogFragment.SelectionListener{
                override fun onSelect(value: Any) {
                    Settings.instance.showTV = value.toString()
                    Settings.instance.save()
                    this@SettingsFragment.requireView()
                        .findViewById<AppCompatTextView>(R.id.tvValue)
                        .setText(getTvValue())
                    Analytics.setting(
                        key = "show_tv",
                        value = value.toString(),
                        isCore = true,
                    )
                    this@SettingsFragment.mainActivity?.refreshSchedule()
                }
            }
        ).show()
    }

    /**
     * Saving comes first so that the restarted screens read the values that were just persisted.
     * If there is no main activity, the value is saved without a restart.
     */
    private fun saveAndRestart(): Unit {
        Settings.instance.save()
        mainActivity?.restartFromSettings()
    }

    /**
     * App notification settings need API 26. The row is visible only when isOreoOrLater is true
     * (see onViewCreated), and a hidden row cannot be clicked.
     */
    @TargetApi(26)
    internal fun onUpdateNotificationsClick(): Unit {
        val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, SportsApp.get.applicationContext.packageName)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the toolbar title for this screen through the main activity, if present.
        mainActivity?.updateToolbar(R.string.settings)

        val noAdsRow = this.requireView().findViewById<FrameLayout>(R.id.noAdsRow)
        noAdsRow.visibility = View.VISIBLE

        // Controls the long-name and logos rows. When it is false, those rows keep their layout
        // visibility, although their click listeners are still attached below.
        val showHidden = Settings.instance.showHiddenFeatures

        this.requireView().findViewById<AppCompatTextView>(R.id.hideScoresValue)
            .setText(if (Settings.instance.hideTodayScores) R.string.yes else R.string.no)
        this.requireView().findViewById<AppCompatTextView>(R.id.keepScreenOnValue)
            .setText(if (Settings.instance.keepScreenOn) R.string.yes else R.string.no)
        // The mode label comes from AppConfig.isDarkTheme instead of reading Settings.darkTheme
        // directly.
        this.requireView().findViewById<AppCompatTextView>(R.id.modeValue)
            .setText(if (AppConfig.isDarkTheme()) R.string.theme_dark else R.string.theme_light)
        this.requireView().findViewById<AppCompatTextView>(R.id.tvValue)
            .setText(getTvValue())
        this.requireView().findViewById<AppCompatTextView>(R.id.timeZoneValue)
            .setText(getTimezoneValue())
        this.requireView().findViewById<AppCompatTextView>(R.id.colorValue)
            .setText(Settings.instance.theme.label)

        this.requireView().findViewById<FrameLayout>(R.id.updateNotificationsRow).let {
            it.visibility = if (AppHelper.isOreoOrLater) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        this.requireView().findViewById<FrameLayout>(R.id.radioRow)
            .visibility = View.VISIBLE
        this.requireView().findViewById<AppCompatTextView>(R.id.radioValue)
            .setText(getRadioValue())

        this.requireView().findViewById<AppCompatTextView>(R.id.oddsValue)
            .setText(if (Settings.instance.showOdds) R.string.yes else R.string.no)
        this.requireView().findViewById<FrameLayout>(R.id.oddsRow)
            .visibility = View.VISIBLE

        if (showHidden) {
            this.requireView().findViewById<AppCompatTextView>(R.id.longNameValue)
                .setText(if (Settings.instance.showLongTeamNames) R.string.yes else R.string.no)
            this.requireView().findViewById<FrameLayout>(R.id.longNameRow)
                .visibility = View.VISIBLE
        }

        if (showHidden) {
            this.requireView().findViewById<AppCompatTextView>(R.id.logosValue)
                .setText(if (Settings.instance.showLogos) R.string.yes else R.string.no)
            this.requireView().findViewById<FrameLayout>(R.id.logosRow)
                .visibility = View.VISIBLE
        }

        // The text has the form "<version label> <version name> (<build number>)". The
        // SuppressLint above covers this concatenation.
        this.requireView().findViewById<AppCompatTextView>(R.id.versionTextView).text =
            "${getString(R.string.version)} ${AppHelper.getVersionName()} (${AppInfo.AppSettings.getBuildNumber()})"

        // The consent row appears only when consent is required. Otherwise it keeps its layout
        // visibility.
        if (ConsentManager.isConsentRequired(view.context)) {
            this.requireView().findViewById<FrameLayout>(R.id.consentRow)
                .visibility = View.VISIBLE
        }

        this.requireView().findViewById<FrameLayout>(R.id.hideScoresRow)
            .setOnClickListener { onHideScoresClick() }
        this.requireView().findViewById<FrameLayout>(R.id.logosRow)
            .setOnClickListener { onLogosClick() }
        this.requireView().findViewById<FrameLayout>(R.id.oddsRow)
            .setOnClickListener { onOddsClick() }
        this.requireView().findViewById<FrameLayout>(R.id.longNameRow)
            .setOnClickListener { onLongNameClick() }
        this.requireView().findViewById<FrameLayout>(R.id.tvRow)
            .setOnClickListener { onTvClick(view = it) }
        this.requireView().findViewById<FrameLayout>(R.id.radioRow)
            .setOnClickListener { onRadioClick(view = it) }
        this.requireView().findViewById<FrameLayout>(R.id.modeRow)
            .setOnClickListener { onModeClick() }
        this.requireView().findViewById<FrameLayout>(R.id.colorRow)
            .setOnClickListener { onColorClick() }
        this.requireView().findViewById<FrameLayout>(R.id.timeZoneRow)
            .setOnClickListener { onTimeZoneClick() }
        this.requireView().findViewById<FrameLayout>(R.id.noAdsRow)
            .setOnClickListener { onNoAdsClick() }
        this.requireView().findViewById<FrameLayout>(R.id.feedbackRow)
            .setOnClickListener { onFeedbackClicked() }
        this.requireView().findViewById<FrameLayout>(R.id.otherAppsRow)
            .setOnClickListener { onOtherAppsClicked() }
        this.requireView().findViewById<FrameLayout>(R.id.keepScreenOnRow)
            .setOnClickListener { onKeepScreenOnClick() }
        this.requireView().findViewById<FrameLayout>(R.id.rateRow)
            .setOnClickListener { onRateClicked() }
        this.requireView().findViewById<FrameLayout>(R.id.shareRow)
            .setOnClickListener { onShareClicked() }
        this.requireView().findViewById<FrameLayout>(R.id.notificationRow)
            .setOnClickListener { onClearNotificationsClick(ctx = it.context) }
        this.requireView().findViewById<FrameLayout>(R.id.updateNotificationsRow)
            .setOnClickListener { onUpdateNotificationsClick() }
        this.requireView().findViewById<FrameLayout>(R.id.consentRow)
            .setOnClickListener {
                onConsentClicked()
                Analytics.settingLink(key = "consent")
            }
        this.requireView().findViewById<FrameLayout>(R.id.privacyRow)
            .setOnClickListener {
                AppHelper.openPrivacyPolicy(activity = this.activity)
                Analytics.settingLink(key = "privacy")
             }
        this.requireView().findViewById<FrameLayout>(R.id.termsRow)
            .setOnClickListener {
                AppHelper.openTerms(activity = this.activity)
                Analytics.settingLink(key = "terms")
            }

        // Only direct FrameLayout children of the list are restyled, and other children are left
        // alone. rippleListDrawable is called once per row, so each row gets its own background.
        val list = this.requireView().findViewById<LinearLayout>(R.id.settingsList)
        for (i in 0 until list.childCount) {
            val item = this.requireView().findViewById<LinearLayout>(R.id.settingsList)
                .getChildAt(i)
            (item as? FrameLayout)?.apply {
                this.background = Settings.instance.theme
                    .rippleListDrawable()
            }
        }
    }
}

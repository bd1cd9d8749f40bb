// Stand-in for the kotlinx.android.synthetic view properties of layout activity_notification (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.activity_notification

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * These getters do no caching and search the view tree on each access, whereas the synthetic
 * plugin keeps each looked-up view in a per-Activity cache after its first lookup.
 */
val Activity.headerView: TextView get() = findViewById(R.id.headerView)
val Activity.changeTimeLink: View get() = findViewById(R.id.changeTimeLink)
val Activity.timeLayout: View get() = findViewById(R.id.timeLayout)
val Activity.timePicker: WheelPicker get() = findViewById(R.id.timePicker)
val Activity.gameStartSwitch: CompoundButton get() = findViewById(R.id.gameStartSwitch)
val Activity.pushScoresSwitch: CompoundButton get() = findViewById(R.id.pushScoresSwitch)
val Activity.pushPeriodSwitch: CompoundButton get() = findViewById(R.id.pushPeriodSwitch)
val Activity.pushEndGameSwitch: CompoundButton get() = findViewById(R.id.pushEndGameSwitch)
val Activity.pushOvertimeSwitch: CompoundButton get() = findViewById(R.id.pushOvertimeSwitch)
val Activity.pushRedzoneSwitch: CompoundButton get() = findViewById(R.id.pushRedzoneSwitch)
val Activity.pushCloseGameSwitch: CompoundButton get() = findViewById(R.id.pushCloseGameSwitch)
val Activity.gameStartBorder: View get() = findViewById(R.id.gameStartBorder)
val Activity.pushCloseGameBorder: View get() = findViewById(R.id.pushCloseGameBorder)
val Activity.buttonSetAll: View get() = findViewById(R.id.buttonSetAll)
val Activity.buttonRemoveAll: View get() = findViewById(R.id.buttonRemoveAll)
val Activity.buttonCancel: View get() = findViewById(R.id.buttonCancel)
val Activity.buttonSave: View get() = findViewById(R.id.buttonSave)

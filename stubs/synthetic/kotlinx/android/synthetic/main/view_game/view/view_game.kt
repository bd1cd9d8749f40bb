// Stand-in for the kotlinx.android.synthetic view properties of layout view_game (the compiler plugin can't load under Maven)
package kotlinx.android.synthetic.main.view_game.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sports.scores.football.schedule.new_england.patriots.R

/**
 * Declared non-null, so a view lacking this id fails on access in this stub, unlike the plugin's
 * platform-typed property, which gives null.
 */
val View.homeNameView: TextView get() = findViewById(R.id.homeNameView)
val View.awayNameView: TextView get() = findViewById(R.id.awayNameView)
val View.homeScoreView: TextView get() = findViewById(R.id.homeScoreView)
val View.awayScoreView: TextView get() = findViewById(R.id.awayScoreView)
val View.timeView: TextView get() = findViewById(R.id.timeView)
val View.tvTextView: TextView get() = findViewById(R.id.tvTextView)
val View.radioTextView: TextView get() = findViewById(R.id.radioTextView)
val View.rightStatusTextView: TextView get() = findViewById(R.id.rightStatusTextView)
val View.bottomStatusTextView: TextView get() = findViewById(R.id.bottomStatusTextView)
val View.bottomStatusLayout: View get() = findViewById(R.id.bottomStatusLayout)
val View.channelLayout: View get() = findViewById(R.id.channelLayout)
val View.homeTriangleView: View get() = findViewById(R.id.homeTriangleView)
val View.awayTriangleView: View get() = findViewById(R.id.awayTriangleView)
val View.alarmImageView: ImageView get() = findViewById(R.id.alarmImageView)
val View.container: View get() = findViewById(R.id.container)

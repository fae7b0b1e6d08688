// Stands in for the kotlinx.android.synthetic accessors of activity_calendar.
package kotlinx.android.synthetic.main.activity_calendar

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.diary.calcore.weiget.CalendarSTView

/**
 * Each read here calls findViewById again, whereas the plugin's generated accessors cache views
 * per activity.
 */
val Activity.rcv_diary: RecyclerView get() = findViewById(R.id.rcv_diary)
val Activity.calendarView: CalendarSTView get() = findViewById(R.id.calendarView)
val Activity.tv_solar: TextView get() = findViewById(R.id.tv_solar)
val Activity.rl_calendar_top: RelativeLayout get() = findViewById(R.id.rl_calendar_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_left: ImageView get() = findViewById(R.id.iv_left)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.iv_add: ImageView get() = findViewById(R.id.iv_add)

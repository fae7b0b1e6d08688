/*
 * Robolectric tests of the diary feature, driven through the real screens: the diary tab in
 * MainSTActivity, WriteDiaryActivityST for writing, viewing and editing, and
 * DiaryCalendarActivityST for browsing by day. Helpers open each started activity from its intent
 * and tap views with the main looper idled around the click. Entries are seeded straight into
 * DiarySTUtils with the id counter kept in step. Every date is derived from today, so expected
 * texts are built from y, m and d rather than fixed values.
 */
package com.wx.clean.systemassistant.diary

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AgreementConfig
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.diary.DiaryCalendarActivityST
import com.wx.clean.systemassistant.ui.diary.DiaryFragmentST
import com.wx.clean.systemassistant.ui.diary.DiaryOutDialogST
import com.wx.clean.systemassistant.ui.diary.DiarySTUtils
import com.wx.clean.systemassistant.ui.diary.EditDiarySTDialog
import com.wx.clean.systemassistant.ui.diary.FeelSTBean
import com.wx.clean.systemassistant.ui.diary.ImageSTBean
import com.wx.clean.systemassistant.ui.diary.WeatherSTBean
import com.wx.clean.systemassistant.ui.diary.WriteDiaryActivityST
import com.wx.clean.systemassistant.ui.diary.WriteRecordSTBean
import com.wx.clean.systemassistant.util.MmkvSTUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    private val now = Calendar.getInstance()
    private val y = now.get(Calendar.YEAR)
    private val m = now.get(Calendar.MONTH) + 1
    private val d = now.get(Calendar.DAY_OF_MONTH)
    /**
     * otherDay and emptyDay are two more days of this month that never equal d or each other. When
     * d is 3 they are 1 and 4; when d is 1 they are 2 and 3.
     */
    private val otherDay = if (d == 1) 2 else 1
    private val emptyDay = if (d == 3) 4 else 3

    /**
     * Runs main-looper work that falls due within the next second, such as posted UI updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Idling before the click lets pending layout finish, and idling after it lets the click's
     * effects settle before any assertion.
     */
    private fun tap(view: View) {
        idle()
        view.performClick()
        idle()
    }

    private fun <T : Activity> opened(from: Activity, cls: Class<T>): T {
        // nextStartedActivity consumes the intent, so each started screen is handed out once. A
        // null means nothing was started since the last call.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun text(parent: View, id: Int) = parent.findViewById<TextView>(id).text.toString()

    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    private fun item(list: RecyclerView, position: Int): View {
        idle()
        // The !! fails when no view holder is bound at that position, for example once the list is
        // hidden.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks the entry at [position] in the picker dialog now shown. */
    private fun pick(listId: Int, position: Int) =
        tap(item(ShadowDialog.getLatestDialog().findViewById(listId), position))

    private fun fill(w: Activity, title: String, content: String) {
        w.findViewById<EditText>(R.id.et_title).setText(title)
        w.findViewById<EditText>(R.id.et_content).setText(content)
    }

    /** Stores an entry as a save would: the entry, and the id counter. */
    private fun seed(id: Int, day: Int, title: String) {
        // The content is "内容" followed by the id, which the edit test reads back. Weather, feel
        // and cover are fixed, and these are what the calendar rows are checked against.
        DiarySTUtils.insertDiary(WriteRecordSTBean(id, intArrayOf(y, m, day), title, "内容$id",
            WeatherSTBean(R.mipmap.ic_weather_n, "晴天"), FeelSTBean(R.mipmap.ic_diary_feel_1_s, "幸福"),
            ImageSTBean(R.drawable.bg_diary_two)))
        // Setting the counter to the seeded id makes the next saved entry take id + 1. This is why
        // the edit test expects id 3 after seeding ids 1 and 2.
        MmkvSTUtil.set("diary_id", id)
    }

    private fun diaryTab(): Pair<MainSTActivity, View> {
        // The agreement is marked accepted before MainSTActivity starts. Tapping ll_three must
        // leave exactly one DiaryFragmentST attached, or single() throws.
        AgreementConfig.setAgreementStatus(true)
        val main = Robolectric.buildActivity(MainSTActivity::class.java).setup().get()
        tap(main.findViewById(R.id.ll_three))
        return main to main.supportFragmentManager.fragments.filterIsInstance<DiaryFragmentST>().single().requireView()
    }

    private fun dayCell(calendar: View, day: Int): TextView {
        val cells = ArrayList<TextView>()
        // Collects every TextView in the calendar's view tree whose text is exactly the day
        // number.
        fun walk(v: View) {
            if (v is TextView && v.text.toString() == "$day") cells.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(calendar)
        // single() fails if the number appears in no cell or in more than one.
        return cells.single()
    }

    /**
     * Index 3 of compoundDrawables is the bottom drawable, and a day with entries is expected to
     * carry one.
     */
    private fun marked(cell: TextView) = cell.compoundDrawables[3] != null

    @Test
    fun diaryTabShowsTodayAndWritesEntries() {
        val (main, tab) = diaryTab()
        // With m = 5 and d = 7, the header is expected to read "5.7/".
        assertEquals("$m.$d/", text(tab, R.id.tv_date))
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes the weekday characters. Wednesday
        // (4) picks index 3.
        assertEquals("星期" + "日一二三四五六"[now.get(Calendar.DAY_OF_WEEK) - 1], text(tab, R.id.tv_week))
        assertEquals("${y}年${m}月${d}日", text(tab, R.id.tv_nyr))

        tap(tab.findViewById(R.id.tv_write_rj))
        var w = opened(main, WriteDiaryActivityST::class.java)
        assertEquals("${m}月${d}日", text(w, R.id.tv_date))
        // Saving checks the title first and then the content, with a toast naming whichever is
        // missing.
        tap(w.findViewById(R.id.iv_save))
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        w.findViewById<EditText>(R.id.et_title).setText("第一篇")
        tap(w.findViewById(R.id.iv_save))
        assertEquals("请编辑日记内容", ShadowToast.getTextOfLatestToast())
        w.findViewById<EditText>(R.id.et_content).setText("今天很好")
        tap(w.findViewById(R.id.ll_select_weather))
        // The feel picker reuses the rcv_weather list id. Positions 1 and 0 are expected to give
        // the names asserted below.
        pick(R.id.rcv_weather, 1)
        tap(w.findViewById(R.id.ll_select_feel))
        pick(R.id.rcv_weather, 0)
        tap(w.findViewById(R.id.ll_img))
        pick(R.id.rcv_image, 2)
        assertEquals("多云", text(w, R.id.tv_add_weather))
        assertEquals("开心", text(w, R.id.tv_add_feel))
        // Choosing a cover hides the default placeholder and shows the picked drawable.
        assertEquals(View.GONE, w.findViewById<View>(R.id.ll_default).visibility)
        assertEquals(R.drawable.bg_diary_three,
            shadowOf(w.findViewById<ImageView>(R.id.iv_select).drawable).createdFromResId)
        tap(w.findViewById(R.id.iv_save))
        assertTrue(w.isFinishing)

        tap(tab.findViewById(R.id.tv_write_rj))
        w = opened(main, WriteDiaryActivityST::class.java)
        fill(w, "第二篇", "还是今天")
        tap(w.findViewById(R.id.iv_save))

        val list = DiarySTUtils.getDiaryList()
        // Ids follow the order of saving and start at 1 on a fresh store.
        assertEquals(listOf(1, 2), list.map { it.id })
        val first = list[0]
        assertEquals(listOf(y, m, d), first.time!!.toList())
        assertEquals(listOf("第一篇", "今天很好", "多云", "开心"),
            listOf(first.title, first.content, first.weatherBean!!.name, first.feelBean!!.name))
        assertEquals(R.drawable.bg_diary_three, first.imageBean!!.iconId)
    }

    @Test
    fun leavingAsksFirstAndASixthEntryIsRefused() {
        val (main, tab) = diaryTab()
        tap(tab.findViewById(R.id.tv_write_rj))
        var w = opened(main, WriteDiaryActivityST::class.java)
        fill(w, "只有标题", "")
        // Leaving by the back arrow with only a title set closes the screen at once, without the
        // leave dialog.
        tap(w.findViewById(R.id.iv_back))
        assertTrue(w.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog() is DiaryOutDialogST)

        tap(tab.findViewById(R.id.tv_write_rj))
        w = opened(main, WriteDiaryActivityST::class.java)
        fill(w, "标题", "内容")
        // A full back key press, down then up, with both title and content filled must ask first.
        // The writer stays open until tv_out is tapped, and nothing is saved.
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        val out = ShadowDialog.getLatestDialog()
        assertTrue(out is DiaryOutDialogST && out.isShowing)
        assertFalse(w.isFinishing)
        tap(out.findViewById(R.id.tv_out))
        assertTrue(w.isFinishing)
        assertTrue(DiarySTUtils.getDiaryList().isEmpty())

        (1..5).forEach { seed(it, d, "第${it}篇") }
        tap(tab.findViewById(R.id.tv_write_rj))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        // The earlier opened() calls already took the writer intents, so null here shows that this
        // tap started nothing.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun anEntryOpensReadOnlyAndIsEditedThenDeleted() {
        // Entry 1 is dated today and entry 2 another day. The calendar list shows today's entry in
        // row 0.
        seed(1, d, "旧标题")
        seed(2, otherDay, "另一天")
        val cal = Robolectric.buildActivity(DiaryCalendarActivityST::class.java).setup().get()
        val list = cal.findViewById<RecyclerView>(R.id.rcv_diary)
        tap(item(list, 0))
        var w = opened(cal, WriteDiaryActivityST::class.java)
        val title = w.findViewById<EditText>(R.id.et_title)
        assertEquals("旧标题", title.text.toString())
        assertEquals("内容1", text(w, R.id.et_content))
        assertEquals("晴天", text(w, R.id.tv_add_weather))
        assertEquals("幸福", text(w, R.id.tv_add_feel))
        // An existing entry opens read-only: the fields are disabled and the save button shows the
        // edit icon.
        assertFalse(title.isEnabled || w.findViewById<View>(R.id.ll_img).isEnabled)
        assertEquals(R.mipmap.ic_diary_edit, shadowOf(w.findViewById<ImageView>(R.id.iv_save).drawable).createdFromResId)

        tap(w.findViewById(R.id.iv_save))
        val sheet = ShadowDialog.getLatestDialog() as EditDiarySTDialog
        tap(sheet.findViewById(R.id.iv_edit))
        assertTrue(title.isEnabled && w.findViewById<View>(R.id.ll_select_feel).isEnabled)
        title.setText("新标题")
        tap(w.findViewById(R.id.iv_save))
        assertTrue(w.isFinishing)
        // After the edit, the store lists entry 2 first and then entry 1, which keeps its id and
        // has the new title.
        assertEquals(listOf(2 to "另一天", 1 to "新标题"), DiarySTUtils.getDiaryList().map { it.id to it.title })
        assertEquals("新标题", text(item(list, 0), R.id.tv_title))

        tap(item(list, 0))
        w = opened(cal, WriteDiaryActivityST::class.java)
        tap(w.findViewById(R.id.iv_save))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete))
        assertTrue(w.isFinishing)
        // Deleting the day's only entry closes the writer and hides the list.
        assertEquals(View.GONE, list.visibility)

        tap(cal.findViewById(R.id.iv_add))
        w = opened(cal, WriteDiaryActivityST::class.java)
        fill(w, "新的一篇", "内容")
        tap(w.findViewById(R.id.iv_save))
        // The new entry takes id 3, not the freed id 1, because the counter only grows.
        assertEquals(listOf(2 to "另一天", 3 to "新的一篇"), DiarySTUtils.getDiaryList().map { it.id to it.title })
    }

    @Test
    fun calendarMarksListsPagesAndAdds() {
        // The 16-character title exercises truncation in the row. Two entries share today and one
        // sits on otherDay.
        seed(1, d, "一二三四五六七八九十十一十二十三")
        seed(2, d, "短标题")
        seed(3, otherDay, "另一天")
        val (main, tab) = diaryTab()
        tap(tab.findViewById(R.id.iv_cal))
        val cal = opened(main, DiaryCalendarActivityST::class.java)
        val calendar = cal.findViewById<View>(R.id.calendarView)
        val list = cal.findViewById<RecyclerView>(R.id.rcv_diary)
        assertEquals("${y}年${m}月", text(cal, R.id.tv_solar))
        // Days with entries carry the bottom mark, and a day without entries does not.
        assertTrue(marked(dayCell(calendar, d)) && marked(dayCell(calendar, otherDay)))
        assertFalse(marked(dayCell(calendar, emptyDay)))

        assertEquals(2, list.adapter!!.itemCount)
        val row = item(list, 0)
        // The row keeps the first 12 characters of the title and appends "...".
        assertEquals("一二三四五六七八九十十一...", text(row, R.id.tv_title))
        assertEquals("$d", text(row, R.id.tv_day))
        assertEquals(listOf("晴天", "幸福"), listOf(text(row, R.id.tv_weather), text(row, R.id.tv_feel)))
        assertEquals(R.drawable.bg_diary_two, shadowOf(row.findViewById<ImageView>(R.id.iv_cover).drawable).createdFromResId)
        assertEquals("短标题", text(item(list, 1), R.id.tv_title))

        // Picking a day filters the list to that day, and a day without entries hides the list.
        tap(dayCell(calendar, otherDay))
        assertEquals(listOf("另一天"), listOf(text(item(list, 0), R.id.tv_title)))
        assertEquals(1, list.adapter!!.itemCount)
        tap(dayCell(calendar, emptyDay))
        assertEquals(View.GONE, list.visibility)

        tap(cal.findViewById(R.id.iv_right))
        // Paging wraps across years. From month 12 the next page is month 1 of y + 1, and from
        // month 1 one step right and two steps left reach month 12 of y - 1.
        assertEquals(if (m == 12) "${y + 1}年1月" else "${y}年${m + 1}月", text(cal, R.id.tv_solar))
        // All entries are in the current month, so today's number carries no mark on the next
        // page.
        assertFalse(marked(dayCell(calendar, d)))
        tap(cal.findViewById(R.id.iv_left))
        tap(cal.findViewById(R.id.iv_left))
        assertEquals(if (m == 1) "${y - 1}年12月" else "${y}年${m - 1}月", text(cal, R.id.tv_solar))
        tap(cal.findViewById(R.id.iv_right))
        assertEquals("${y}年${m}月", text(cal, R.id.tv_solar))

        tap(cal.findViewById(R.id.iv_add))
        val w = opened(cal, WriteDiaryActivityST::class.java)
        // The writer is expected to use the last picked day, emptyDay, even after paging away and
        // back.
        assertEquals("${m}月${emptyDay}日", text(w, R.id.tv_date))
        fill(w, "补记", "那天的事")
        tap(w.findViewById(R.id.iv_save))
        // The three seeded entries leave the counter at 3, so this save gets id 4.
        assertEquals(listOf(y, m, emptyDay), DiarySTUtils.getDiaryWithId(4)!!.time!!.toList())
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("补记", text(item(list, 0), R.id.tv_title))
        // Both the list and the day mark update for the new entry without the calendar being
        // reopened.
        assertTrue(marked(dayCell(calendar, emptyDay)))
    }
}

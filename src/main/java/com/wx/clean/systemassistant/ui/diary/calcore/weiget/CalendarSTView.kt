package com.wx.clean.systemassistant.ui.diary.calcore.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.diary.DiarySTUtils
import java.util.Calendar

/**
 * The chosen day handed to the single-choose listener: solar is year, month (from 1), day.
 */
class DateSTBean(val solar: IntArray)

/**
 * One month as a grid of day cells (weeks start on Sunday). The chosen day is highlighted and the
 * days that hold a diary carry a dot. Paging moves the shown month only; the chosen day stays.
 */
class CalendarSTView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Shown month as year * 12 + month - 1. */
    private var months = 0
    private var position = 0
    private var chosen: IntArray? = null
    private var onSingleChoose: ((View, DateSTBean) -> Unit)? = null
    private var onPagerChange: ((Int, IntArray) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** "y.m": the month shown first. */
    fun setInitDate(date: String): CalendarSTView {
        val ym = parse(date)
        months = ym[0] * 12 + ym[1] - 1
        return this
    }

    /** "y.m.d": the day chosen first. */
    fun setSingleDate(date: String): CalendarSTView {
        chosen = parse(date)
        return this
    }

    fun init() {
        refreshDay()
    }

    fun setOnSingleChooseListener(listener: (View, DateSTBean) -> Unit) {
        onSingleChoose = listener
    }

    fun setOnPagerChangeListener(listener: (Int, IntArray) -> Unit) {
        onPagerChange = listener
    }

    fun lastMonth() = turn(-1)

    fun nextMonth() = turn(1)

    private fun turn(step: Int) {
        months += step
        position += step
        refreshDay()
        onPagerChange?.invoke(position, intArrayOf(months / 12, months % 12 + 1))
    }

    /** Builds the shown month again, marking the days that hold a diary. */
    fun refreshDay() {
        removeAllViews()
        val year = months / 12
        val month = months % 12 + 1
        val diaryDays = DiarySTUtils.getDiaryList().mapNotNull { it.time }
            .filter { it[0] == year && it[1] == month }.map { it[2] }
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1)
        val offset = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val cells = "日一二三四五六".map { it.toString() } + List(offset) { "" } +
                (1..dayCount).map { it.toString() } + List((7 - (offset + dayCount) % 7) % 7) { "" }
        lateinit var row: LinearLayout
        cells.forEachIndexed { i, text ->
            if (i % 7 == 0) {
                row = LinearLayout(context)
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, (44 * resources.displayMetrics.density).toInt()))
            }
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.text = text
            cell.setTextColor(ContextCompat.getColor(context, if (i < 7) R.color.text_gray else R.color.text_main))
            val day = text.toIntOrNull()
            if (day != null) {
                val date = intArrayOf(year, month, day)
                if (date.contentEquals(chosen)) {
                    cell.setBackgroundResource(R.drawable.shape_diary_accent)
                    cell.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                if (day in diaryDays) {
                    cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_calendar_dot)
                }
                cell.setOnClickListener {
                    chosen = date
                    refreshDay()
                    onSingleChoose?.invoke(it, DateSTBean(date))
                }
            }
            row.addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    private fun parse(date: String): IntArray = date.split(".").map { it.toInt() }.toIntArray()
}

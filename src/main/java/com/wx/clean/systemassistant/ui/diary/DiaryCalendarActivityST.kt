/*
 * Runs the diary calendar screen: a month calendar, a year-month heading, and a list of the diary
 * records saved for the selected day. showAdapter filters DiarySTUtils.getDiaryList() to records
 * whose time equals cDate and keeps them in realList. The add button's five-per-day check and item
 * taps both read realList. Choosing a day updates cDate and refilters, while paging months only
 * rewrites the heading. The activity hands itself to WriteDiaryActivityST as the
 * EditDiaryInterface, so its edit() callback can refresh the list and the calendar.
 */
package com.wx.clean.systemassistant.ui.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.ui.diary.calcore.utils.CalendarSTUtil
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import kotlinx.android.synthetic.main.activity_calendar.*

class DiaryCalendarActivityST : BaseSTActivity(), EditDiaryInterface{

    // Indexed as year, month, day by initData; starts at the current date and is replaced by the
    // calendar's solar date on each single-day choice.
    var cDate = CalendarSTUtil.getCurrentDate()
    var diaryListAdapter: DiaryListSTAdapter? = null
    private var realList: List<WriteRecordSTBean>? = null

    private fun showAdapter(){
        val list = DiarySTUtils.getDiaryList()
        val realList = arrayListOf<WriteRecordSTBean>()
        list.forEach {
            // contentEquals compares element by element, so a record matches only when its whole
            // date equals cDate, not by reference.
            if (it.time.contentEquals(cDate)){
                realList.add(it)
            }
        }
        this.realList = realList
        if (realList.isNotEmpty()){
            rcv_diary.visibility = View.VISIBLE
            // Click positions then index realList.
            diaryListAdapter?.setNewInstance(realList)
        }else{
            rcv_diary.visibility = View.GONE
        }
    }

    override fun edit(status: String) {
        showAdapter()
        //添加日记成功以后，刷新日历，显示是否有日记
        calendarView.refreshDay()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_calendar
    }

    override fun initData() {
        tv_solar.text = "${cDate[0]}年${cDate[1]}月"
        // Opens the calendar on the month of cDate and preselects that exact day before init is
        // called.
        calendarView.setInitDate("${cDate[0]}.${cDate[1]}").setSingleDate("${cDate[0]}.${cDate[1]}.${cDate[2]}").init()

        showAdapter()
        calendarView.setOnSingleChooseListener { view, calendar ->
            cDate = calendar.solar
            showAdapter()
        }
        calendarView.setOnPagerChangeListener { position, date ->
            Log.e("position",position.toString())
            tv_solar.text = "${date[0]}年${date[1]}月"
        }

    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSTUtil.setPaddingSmart(this, rl_calendar_top)
        StatusBarSTUtil.darkMode(this, true)
        MmkvSTUtil.set("isFirst",true)
        MmkvSTUtil.set("isFirst4",true)

        iv_back.setOnClickListener{
            finish()
        }

        RxSTUtils.doubleClick(iv_left, object : RxSTUtils.OnEvent{
            override fun onEventClick() {
                calendarView.lastMonth()
            }
        })
        RxSTUtils.doubleClick(iv_right, object : RxSTUtils.OnEvent{
            override fun onEventClick() {
                calendarView.nextMonth()
            }
        })

        RxSTUtils.doubleClick(iv_add, object : RxSTUtils.OnEvent{
            override fun onEventClick() {
                // A null realList, before any filtering has run, counts as under the limit; five
                // or more entries for the day block adding another.
                if (realList != null && realList!!.size >= 5){
                    Toast.makeText(this@DiaryCalendarActivityST, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                }else{
                    // The new record is seeded with the selected day so it is filed under that
                    // date.
                    WriteDiaryActivityST.actionStart(this@DiaryCalendarActivityST, WriteRecordSTBean(time = cDate), this@DiaryCalendarActivityST)
                }
            }
        })

        // Vertical scrolling is turned off for the list, so it does not scroll on its own.
        val layoutManager = object : LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rcv_diary.layoutManager = layoutManager

        diaryListAdapter = DiaryListSTAdapter()
        rcv_diary.adapter = diaryListAdapter
        diaryListAdapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                WriteDiaryActivityST.actionStart(this@DiaryCalendarActivityST, realList!![position], this@DiaryCalendarActivityST)
            }
        })

    }
}

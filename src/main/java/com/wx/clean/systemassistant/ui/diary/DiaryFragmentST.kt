/*
 * Shows today's date on the diary home screen and offers two entry points: the calendar icon opens
 * DiaryCalendarActivityST, and the write button opens WriteDiaryActivityST with a new entry dated
 * today. The date array is read once, when the fragment is constructed, and is shared by the
 * header texts and the write check, so both always see the same day. Before it opens the editor,
 * the write button counts stored entries from DiarySTUtils that carry this date and refuses once
 * there are five.
 */
package com.wx.clean.systemassistant.ui.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTFragment
import com.wx.clean.systemassistant.ui.diary.calcore.utils.CalendarSTUtil
import com.wx.clean.systemassistant.util.DateSTUtils
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil

class DiaryFragmentST: BaseSTFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_diary
    }

    /**
     * Read as year, month and day at indexes 0, 1 and 2, the order the header texts format them
     * in.
     */
    private val cDate : IntArray = CalendarSTUtil.getCurrentDate()

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_date).text = (cDate[1].toString() + "." + cDate[2].toString() + "/")
        requireView().findViewById<TextView>(R.id.tv_week).text = DateSTUtils.getWeek(cDate[0], cDate[1], cDate[2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text = (cDate[0].toString() + "年" + cDate[1].toString() + "月" + cDate[2].toString() + "日")
    }

    override fun initView() {
        StatusBarSTUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))
        RxSTUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_cal), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), DiaryCalendarActivityST::class.java))
            }
        })
        RxSTUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_write_rj), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                val list: ArrayList<WriteRecordSTBean> = DiarySTUtils.getDiaryList()
                val listResult: ArrayList<WriteRecordSTBean> = ArrayList()
                for (bean in list) {
                    // contentEquals compares element by element, so only entries with the same
                    // year, month and day are counted; an entry whose time is null never matches.
                    if (bean.time.contentEquals(cDate)) {
                        listResult.add(bean)
                    }
                }
                if (listResult.size >= 5) {
                    Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                } else {
                    WriteDiaryActivityST.actionStart(requireActivity(), WriteRecordSTBean(time = cDate))
                }
            }
        })
    }
}

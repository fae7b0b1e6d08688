/*
 * Stores every diary entry as one Gson JSON list under the MMKV key "diary". Each operation loads
 * the whole list, changes it in memory and writes the whole list back, matching entries by id. An
 * empty list is stored as an empty string, and getDiaryList turns that back into an empty list.
 */
package com.wx.clean.systemassistant.ui.diary

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wx.clean.systemassistant.util.MmkvSTUtil

object DiarySTUtils {

    @JvmStatic
    fun getDiaryList(): ArrayList<WriteRecordSTBean> {
        val jsonStr: String = MmkvSTUtil.getString("diary")
        // An empty or null string means there are no entries, so no parsing is attempted.
        if (TextUtils.isEmpty(jsonStr)) {
            return ArrayList()
        } else {
            val type = object : TypeToken<List<WriteRecordSTBean?>?>() {}.type
            return Gson().fromJson<ArrayList<WriteRecordSTBean>>(jsonStr, type)
        }
    }

    private fun setDiaryList(list: MutableList<WriteRecordSTBean>) {
        if (list.isEmpty()) {
            MmkvSTUtil.set("diary", "")
        } else {
            MmkvSTUtil.set("diary", Gson().toJson(list))
        }
    }

    fun clearDiary() {
        val list: MutableList<WriteRecordSTBean> = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        setDiaryList(list)
    }

    /**
     * Removes every entry that shares the item's id, not just the first one; the item's other
     * fields are ignored.
     */
    fun deleteDiaryList(item: WriteRecordSTBean) {
        val list: MutableList<WriteRecordSTBean> = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        setDiaryList(list)
    }

    fun getDiaryWithId(id: Int): WriteRecordSTBean? {
        val list: ArrayList<WriteRecordSTBean> = getDiaryList()
        for (bean in list) {
            if (bean.id == id) {
                return bean
            }
        }
        return null
    }

    /**
     * Works as an upsert: entries with the same id are dropped and the item is appended, so ids
     * [1, 2, 3] given a new id 2 become [1, 3, 2].
     */
    fun insertDiary(item: WriteRecordSTBean) {
        val list: MutableList<WriteRecordSTBean> = getDiaryList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        list.add(item)
        setDiaryList(list)
    }

    /**
     * Copies the title, the content and the three beans onto each entry with a matching id, and
     * keeps that entry's id and time; with no match, the list is written back unchanged.
     */
    fun updateDiary(item: WriteRecordSTBean) {
        val list: MutableList<WriteRecordSTBean> = getDiaryList()
        for (bean in list) {
            if (bean.id == item.id) {
                bean.title = item.title
                bean.content = item.content
                bean.weatherBean = item.weatherBean
                bean.feelBean = item.feelBean
                bean.imageBean = item.imageBean
            }
        }
        setDiaryList(list)
    }
}

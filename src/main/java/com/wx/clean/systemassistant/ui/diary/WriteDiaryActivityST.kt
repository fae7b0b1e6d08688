/*
 * Lets the user write a new diary entry or view, edit and delete a stored one. The entry and the
 * caller's callback come in through companion fields that actionStart sets before it launches the
 * screen. An entry whose id is 0 counts as new: the fields are open and a save checks them, then
 * inserts the entry. Any other entry opens read-only, with defaults filling in a missing weather,
 * feel or image. Its save button opens a dialog that can unlock the fields or delete the entry.
 * The picker dialogs write into the selected beans and call the matching toSelect method to
 * refresh that panel.
 */
package com.wx.clean.systemassistant.ui.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.MmkvSTUtil
import com.wx.clean.systemassistant.util.ObjectUtils
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil
import com.wx.clean.systemassistant.util.StyleSTUtils

class WriteDiaryActivityST : BaseSTActivity() {
    /**
     * Id to be written on save. For a new entry it is the stored counter plus one; otherwise it is
     * the entry's own id.
     */
    private var diaryId: Int = 0
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Read only at indices 1 and 2 for the date label, so it must hold at least three values
     * before initData runs.
     */
    private var time: IntArray? = null
    /**
     * Set only by the edit choice in the read-only dialog. From then on, save and back treat the
     * entry like a new one, with checks and an exit prompt.
     */
    private var isEdit = false


    /**
     * Current picks shown in the three selector panels; toAddDiary copies them into the entry. On
     * a new entry they stay null until the user picks.
     */
    private var mWeatherBean: WeatherSTBean? = null
    private var mFeelBean: FeelSTBean? = null
    private var mImageBean: ImageSTBean? = null

    override fun setLayoutId(): Int {
        return 2131427359
    }

    override fun initData() {
        if (diaryBean?.id == 0) {

            findViewById<ImageView>(R.id.iv_save).setImageResource(2131492928)
            // An empty list starts ids at 1, whatever the stored counter holds. Otherwise a stored
            // counter of 4 gives the new entry id 5.
            if (DiarySTUtils.getDiaryList().size == 0) {//一篇都没有

                this.diaryId = 1

            } else {
                this.diaryId = getDiaryId() + 1
            }
            this.time = diaryBean?.time
        } else {

            findViewById<ImageView>(R.id.iv_save).setImageResource(2131492927)

            this.diaryId = diaryBean?.id ?: 0
            this.time = diaryBean?.time
            this.title = diaryBean?.title
            this.content = diaryBean?.content

            // Stored entries missing a weather, feel or image get fixed default beans, so every
            // panel shows something.
            mWeatherBean = if (diaryBean?.weatherBean != null) {
                diaryBean?.weatherBean
            } else {
                WeatherSTBean(2131492950, "晴天")
            }

            mFeelBean = if (diaryBean?.feelBean != null) {
                diaryBean?.feelBean
            } else {
                FeelSTBean(2131492937, "幸福")
            }

            mImageBean = if (diaryBean?.imageBean != null) {
                diaryBean?.imageBean
            } else {
                ImageSTBean(2131492916)
            }

            findViewById<EditText>(R.id.et_title).setText(title)
            findViewById<EditText>(R.id.et_content).setText(content)

            // These run after the beans are set, because each one returns early on null.
            toSelectWeather()
            toSelectFeel()
            toSelectBg()

            // A stored entry opens locked; only onEdit in the save dialog turns these views back
            // on.
            findViewById<EditText>(R.id.et_title).isEnabled = false
            findViewById<EditText>(R.id.et_content).isEnabled = false

            findViewById<LinearLayout>(R.id.ll_img).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = false


        }

        findViewById<TextView>(R.id.tv_date).text = "${this.time!![1]}月${this.time!![2]}日"
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarSTUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_write_top)
        )
        StatusBarSTUtil.darkMode(this, true)
        // Sets these two stored flags to true each time the screen builds its views.
        MmkvSTUtil.set("isFirst", true)
        MmkvSTUtil.set("isFirst4", true)
        findViewById<TextView>(R.id.tv_title).text = "日记详情页"
        // The back icon and the hardware back key share toDialog, so both follow the same exit
        // rules.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { toDialog() }
        RxSTUtils.doubleClick(findViewById<ImageView>(R.id.iv_save), object : RxSTUtils.OnEvent {
            override fun onEventClick() {
                tosave()
            }

        })

        // Each tap builds a new picker; its callback replaces the selection and redraws the panel
        // right away.
        findViewById<LinearLayout>(R.id.ll_img).setOnClickListener {
            val selectBGDialogST = SelectBGDialogST(
                this@WriteDiaryActivityST
            )
            selectBGDialogST.setOnSelectClickListence(object :
                SelectBGDialogST.OnSelectClickListence {
                override fun select(bean: ImageSTBean) {
                    mImageBean = bean
                    toSelectBg()
                }

            })
            selectBGDialogST.show()

        }


        findViewById<LinearLayout>(R.id.ll_select_weather).setOnClickListener {
            val addWeatherDialogST = AddWeatherDialogST(
                this@WriteDiaryActivityST
            )
            addWeatherDialogST.setOnSelectClickListence(object :
                AddWeatherDialogST.OnSelectClickListence {
                override fun select(bean: WeatherSTBean) {
                    mWeatherBean = bean
                    toSelectWeather()
                }

            })
            addWeatherDialogST.show()
        }

        findViewById<LinearLayout>(R.id.ll_select_feel).setOnClickListener {
            val addFeelDialogST = AddFeelDialogST(
                this@WriteDiaryActivityST
            )
            addFeelDialogST.setOnSelectClickListence(object :
                AddFeelDialogST.OnSelectClickListence {
                override fun select(bean: FeelSTBean) {
                    mFeelBean = bean
                    toSelectFeel()
                }

            })
            addFeelDialogST.show()
        }
    }

    private fun toSelectFeel() {
        // Guard for a new entry that has no pick yet, since the panel keeps its layout default
        // until one is chosen.
        if (mFeelBean == null) return

        findViewById<LinearLayout>(R.id.ll_select_feel).setBackgroundResource(2131165370)

        findViewById<ImageView>(R.id.iv_add_feel).setImageResource(mFeelBean!!.iconId)
        findViewById<TextView>(R.id.tv_add_feel).text = mFeelBean!!.name
        findViewById<TextView>(R.id.tv_add_feel).setTextColor(StyleSTUtils.getTextColor(this))
    }

    private fun toSelectWeather() {
        if (mWeatherBean == null) return
        findViewById<LinearLayout>(R.id.ll_select_weather).setBackgroundResource(2131165370)
        findViewById<ImageView>(R.id.iv_add_weather).setImageResource(mWeatherBean!!.iconId)
        findViewById<TextView>(R.id.tv_add_weather).text = mWeatherBean!!.name
        findViewById<TextView>(R.id.tv_add_weather).setTextColor(StyleSTUtils.getTextColor(this))
    }

    private fun toSelectBg() {
        if (mImageBean == null) return
        // Clears the panel background and swaps the placeholder layout for the chosen image.
        findViewById<LinearLayout>(R.id.ll_img).setBackgroundResource(0)
        findViewById<LinearLayout>(R.id.ll_default).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_select).setImageResource(mImageBean!!.iconId)

    }


    private fun tosave() {

        // New entries and unlocked ones are saved directly; titles and content that ObjectUtils
        // judges empty stop the save with a toast.
        if (diaryBean?.id == 0 || isEdit) {
            if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString())) {
                Toast.makeText(this, "请编辑日记标题", Toast.LENGTH_SHORT).show()
                return
            }

            if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())) {
                Toast.makeText(this, "请编辑日记内容", Toast.LENGTH_SHORT).show()
                return

            }

            toAddDiary()


        } else {
            // In read-only mode the save button opens a choice between edit and delete instead of
            // saving.
            val editDiarySTDialog =
                EditDiarySTDialog(this)
            editDiarySTDialog.setOnSelectClickListener(object :
                EditDiarySTDialog.OnSelectClickListener {
                override fun onEdit() {
                    isEdit = true
                    // Uses the same save icon a new entry gets, so the button shows the editable
                    // state.
                    findViewById<ImageView>(R.id.iv_save).setImageResource(2131492928)

                    findViewById<EditText>(R.id.et_title).isEnabled = true
                    findViewById<EditText>(R.id.et_content).isEnabled = true

                    findViewById<LinearLayout>(R.id.ll_img).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_select_weather).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_select_feel).isEnabled = true
                }

                override fun onDelete() {
                    // Removes the entry from storage, tells the caller "delete", then closes the
                    // screen.
                    if (diaryBean != null)
                        DiarySTUtils.deleteDiaryList(
                            diaryBean!!
                        )
                    editDiaryInterface?.edit("delete")
                    finish()
                }

            })
            editDiarySTDialog.show()

        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so the screen closes only through toDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun toDialog() {
        if (diaryBean?.id == 0 || isEdit) {

            // If either field is empty, the screen closes with no prompt, because there would be
            // nothing to save.
            if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_title).text.toString())
                || ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())
            ) {
                finish()
                return
            }


            // With both fields filled, leaving needs confirmation in DiaryOutDialogST; declining
            // keeps the editor open.
            val diaryOutDialogST = DiaryOutDialogST(this@WriteDiaryActivityST)
            diaryOutDialogST.setOnSelectClickListence(object :
                DiaryOutDialogST.OnSelectClickListence {
                override fun out() {
                    finish()
                }

            })
            diaryOutDialogST.show()

        } else {

            finish()
        }
    }

    private fun toAddDiary() {

        // The counter is stored only here, on a real save of a new entry, so leaving without saving
        // or editing an older entry uses up no id.
        if (diaryBean?.id == 0) setDiaryId(diaryId)
        diaryBean?.id = diaryId
        // Writes the screen state into the shared companion bean itself, so the caller's object
        // holds the new values too.
        diaryBean?.time = time
        diaryBean?.title = findViewById<EditText>(R.id.et_title).text.toString()
        diaryBean?.content = findViewById<EditText>(R.id.et_content).text.toString()
        diaryBean?.weatherBean = mWeatherBean
        diaryBean?.feelBean = mFeelBean
        diaryBean?.imageBean = mImageBean


        if (diaryBean != null)
            DiarySTUtils.insertDiary(
                diaryBean!!
            )
        // Tells the caller "add" for both a new entry and an edited one.
        editDiaryInterface?.edit("add")
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // A closed editor lets go of its caller's callback.
        if (isFinishing) editDiaryInterface = null
    }

    /**
     * Keeps the last id given out in MMKV under "diary_id", which getDiaryId reads when initData
     * starts a new entry.
     */
    fun setDiaryId(id: Int) {
        MmkvSTUtil.set("diary_id", id)
    }

    fun getDiaryId(): Int {
        return MmkvSTUtil.getInt("diary_id")
    }

    companion object {
        /**
         * Static fields carry the entry and callback into the activity instead of Intent extras,
         * so they must be set before launch; a later actionStart replaces them.
         */
        var diaryBean: WriteRecordSTBean? = null
        var editDiaryInterface: EditDiaryInterface? = null

        /**
         * The editor's mode comes from the bean's id: id 0 opens a new entry, any other id opens
         * that stored entry read-only.
         */
        fun actionStart(
            activity: Activity,
            diaryBean: WriteRecordSTBean,
            editInterface: EditDiaryInterface? = null
        ) {
            WriteDiaryActivityST.diaryBean = diaryBean
            editDiaryInterface = editInterface
            activity.startActivity(
                Intent(
                    activity,
                    WriteDiaryActivityST::class.java
                )
            )

        }
    }
}

/*
 * Shows the six diary background drawables in a three-column vertical grid inside a dialog. init
 * wires the close icon to dismiss, attaches a DiarySTAdapter filled with imageList, and handles
 * taps by passing the tapped bean to the registered listener. The dialog then closes. A caller
 * must register a listener before the tap to receive the choice; without one, a tap only closes
 * the dialog.
 */
package com.wx.clean.systemassistant.ui.diary

import app.dialog.BaseDialog

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wx.clean.systemassistant.R

//选择背景
class SelectBGDialogST(private val activity: Activity) : BaseDialog(activity) {


    /**
     * List order fixes grid order: position 0 is bg_diary_one and position 5 is bg_diary_six,
     * which the click handler relies on when it indexes this list.
     */
    private val imageList =
        arrayListOf(
            ImageSTBean(R.drawable.bg_diary_one),
            ImageSTBean(R.drawable.bg_diary_two),
            ImageSTBean(R.drawable.bg_diary_three),
            ImageSTBean(R.drawable.bg_diary_four),
            ImageSTBean(R.drawable.bg_diary_five),
            ImageSTBean(R.drawable.bg_diary_six)
        )
    private var adapter: DiarySTAdapter? = null


    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }

        })
        findViewById<RecyclerView>(R.id.rcv_image).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        adapter = DiarySTAdapter()
        findViewById<RecyclerView>(R.id.rcv_image).adapter = adapter
        // The click handler below looks up imageList by position, so the adapter must be filled
        // from this same list for a tap to map to the right bean.
        adapter?.setNewInstance(imageList)
        // Dismisses after every tap, whether or not a listener was registered.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (lisenter != null) {
                lisenter!!.select(imageList.get(position))
            }
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_image_diary
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }


    var lisenter: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun select(bean: ImageSTBean)
    }

}

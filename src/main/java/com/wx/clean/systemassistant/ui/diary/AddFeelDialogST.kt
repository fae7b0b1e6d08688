/*
 * Shows a dialog with a four-column grid of twelve feeling entries, each an icon resource id
 * paired with a label. A tap passes the entry to an optional listener, then closes the dialog.
 * init fills the shared fragment_diary_item layout, retitles it, wires the close icon, and hands
 * feelList to a DiaryFeelSTAdapter. The listener must be registered before the tap to receive the
 * choice.
 */
package com.wx.clean.systemassistant.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wx.clean.systemassistant.R
import app.dialog.BaseDialog

class AddFeelDialogST(val activity: Activity) : BaseDialog(activity) {

    var adapter: DiaryFeelSTAdapter? = null
    /**
     * Order matters: the adapter shows entries in this order, and a tapped position indexes back
     * into this same list to pick the bean passed to select.
     */
    private val feelList = arrayListOf(
        FeelSTBean(2131492931,"开心"),
        FeelSTBean(2131492935,"调皮"),
        FeelSTBean(2131492936,"得意"),
        FeelSTBean(2131492937,"幸福"),
        FeelSTBean(2131492938,"恐惧"),
        FeelSTBean(2131492939,"伤心"),
        FeelSTBean(2131492940,"焦虑"),
        FeelSTBean(2131492941,"生气"),
        FeelSTBean(2131492942,"思考"),
        FeelSTBean(2131492932,"失望"),
        FeelSTBean(2131492933,"恶心"),
        FeelSTBean(2131492934,"平静"),
    )

    interface OnSelectClickListence {
        fun select(bean: FeelSTBean)
    }

    var lisenter: OnSelectClickListence? = null

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_diary_item
    }

    override fun init() {
        // The layout is shared with the weather dialog, so its weather-named title view is reused
        // here for this dialog's own heading.
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@AddFeelDialogST.dismiss()
            }
        })

        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager =
            GridLayoutManager(this.context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryFeelSTAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter = adapter
        adapter?.setNewInstance(feelList)
        adapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (lisenter != null){
                    lisenter?.select(feelList[position])
                }
                // Runs on every tap, so a missing listener still closes the dialog without
                // reporting a choice.
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

}

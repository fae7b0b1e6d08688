/*
 * Binds each MortgageMonthST to an item_mortgage_month row, labelling the row by its list position
 * and showing its four amounts.
 */
package com.wx.clean.systemassistant.ui.mortgage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.clean.systemassistant.R

class STMortgageMonthAdapter : BaseQuickAdapter<MortgageMonthST, BaseViewHolder>(R.layout.item_mortgage_month) {

    override fun convert(holder: BaseViewHolder, item: MortgageMonthST) {
        //qi
        holder.setText(R.id.tv_month_num,"第${(holder.adapterPosition+1)}期" )
        //月供
        holder.setText(R.id.tv_down_payment, String.format("%.2f", item.monthlyPayment*10000))
        //月还本金
        holder.setText(R.id.tv_down_ben, String.format("%.2f", item.principal*10000))
        //月付利息
        holder.setText(R.id.tv_down_lx, String.format("%.2f", item.interest*10000))
        //剩余本金
        holder.setText(R.id.tv_down_remaining, String.format("%.2f",item.remainingLoan*10000 ))
    }
}

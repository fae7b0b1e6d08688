/*
 * Shows a mortgage repayment result screen: a caller stores the loan inputs in the companion's
 * mortgageST and starts the activity, then initData picks a calculation by the repayment way and
 * by which of the two loan amounts is present. Each of the four calculators turns the string
 * inputs (amount in units of 10,000, yearly rate in percent, term in years) into doubles and
 * builds one MortgageMonthST per month. It fills either the single-loan or the combined summary
 * panel and hides the other. Shown amounts are multiplied by 10000 and printed with two decimals.
 * The month list goes to the adapter created in initView, inside a list that does not scroll on
 * its own.
 */
package com.wx.clean.systemassistant.ui.mortgage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.util.StatusBarSTUtil

class MortgageResultSTActivity : BaseSTActivity() {

    /**
     * Created in initView; each calculator replaces its contents with the whole schedule.
     */
    var mortgageMonthAdapter: STMortgageMonthAdapter? = null

    companion object {
        /**
         * Static holder read by initData. It must be set before the activity starts, and this
         * class never clears it, so each launch through actionStart overwrites the previous input.
         */
        var mortgageST: MortgageST? = null
        /**
         * Stores the input before starting the activity, so initData reads this input and not an
         * earlier one.
         */
        fun actionStart(activity: Activity, mortgageST: MortgageST) {
            this.mortgageST = mortgageST
            activity.startActivity(Intent(activity, MortgageResultSTActivity::class.java))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_mortgage_result_st

    override fun initView(savedInstanceState: Bundle?) {
        var rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarSTUtil.setPaddingSmart(this, rlTop)
        StatusBarSTUtil.darkMode(this, true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "房贷计算"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The month list sits inside a scrolling page, so it does not scroll itself
        val layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        var rcvMonth = findViewById<RecyclerView>(R.id.rcv_month)
        rcvMonth.layoutManager = layoutManager
        mortgageMonthAdapter = STMortgageMonthAdapter()
        rcvMonth.adapter = mortgageMonthAdapter
    }

    override fun initData() {
        // A null mortgageST, or a way matching neither string, selects no branch, so no calculator
        // runs and the list is not filled.
        when (mortgageST?.way) {
            "等额本金" -> {
                // Only a commercial amount means a single commercial loan, and only a fund amount
                // means a single fund loan. Any other combination falls into the combined branch,
                // which needs both amounts and both rates non-null, because the !! throws
                // otherwise, for example when both amounts are null.
                if (mortgageST?.busAmount != null && mortgageST?.fundAmount == null) {
                    toBJResult(mortgageST?.busAmount!!, mortgageST?.busRate!!)
                } else if (mortgageST?.busAmount == null && mortgageST?.fundAmount != null) {
                    toBJResult(mortgageST?.fundAmount!!, mortgageST?.fundRate!!)
                } else {
                    toBJComResult(
                        mortgageST?.busAmount!!, mortgageST?.busRate!!,
                        mortgageST?.fundAmount!!, mortgageST?.fundRate!!
                    )
                }
            }
            "等额本息" -> {
                // Same three-way split as above, for the equal-payment formulas.
                if (mortgageST?.busAmount != null && mortgageST?.fundAmount == null) {
                    toBXResult(mortgageST?.busAmount!!, mortgageST?.busRate!!)
                } else if (mortgageST?.busAmount == null && mortgageST?.fundAmount != null) {
                    toBXResult(mortgageST?.fundAmount!!, mortgageST?.fundRate!!)
                } else {
                    toBXComResult(
                        mortgageST?.busAmount!!, mortgageST?.busRate!!,
                        mortgageST?.fundAmount!!, mortgageST?.fundRate!!
                    )
                }
            }
        }

    }

    /**
     * Constant-principal schedule for one loan: principal is split evenly over the months and each
     * month's interest is charged on what remains. Example: numStr "120", rateStr "4.8" and year
     * "10" give 120 months, monthAccruing 0.004 and monthCorpus 1.0; month 1 pays 1 + 120 × 0.004
     * = 1.48, shown as 14800.00, and month 2 pays 1 + 119 × 0.004 = 1.476.
     */
    private fun toBJResult(numStr: String, rateStr: String) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE
        var monthList = ArrayList<MortgageMonthST>()
        val num = numStr.toDouble()
        // The rate string is a yearly percentage; 4.8 becomes 0.048 here and 0.004 per month
        // below.
        val rate = rateStr.toDouble() * 0.01
        // year must parse as an integer. A value of "0" gives zero months, and monthlyPayments[0] below
        // then throws.
        val month = (mortgageST?.year)!!.toInt() * 12
        val monthAccruing = rate / 12
        val monthCorpus = num / month
        var totalPayment = 0.0
        var backTotal = num
        val monthlyPayments = DoubleArray(month)
        for (i in 0 until month) {
            // The balance before payment i+1 is num minus the i equal principal parts already
            // paid, so interest falls by monthCorpus × monthAccruing each month.
            val monthInterest = (num - i * monthCorpus) * monthAccruing
            monthlyPayments[i] = monthCorpus + monthInterest
            // backTotal is the balance after this payment; at the last month it reaches zero, up
            // to floating-point rounding.
            backTotal -= monthCorpus
            totalPayment += monthlyPayments[i]
            val monthST = MortgageMonthST(
                monthlyPayments[i],
                monthCorpus,
                monthInterest,
                backTotal
            )
            monthList.add(monthST)
        }
        // Interest total is everything paid less the principal, still in units of 10,000.
        val totalInterest = totalPayment - num


        findViewById<TextView>(R.id.tv_type).text = "首月月供"
        // monthlyPayments[0] is the largest payment of this schedule, since interest only falls;
        // the ×10000 turns the 万 input units into the 元 shown in the labels.
        findViewById<TextView>(R.id.tv_first_pay).text = String.format("%.2f", monthlyPayments[0] * 10000)
        findViewById<TextView>(R.id.tv_amount).text = numStr + "万元"
        findViewById<TextView>(R.id.tv_rate).text = rateStr + "%"
        findViewById<TextView>(R.id.tv_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：" + String.format("%.2f", totalInterest * 10000)
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：" + String.format("%.2f", totalPayment * 10000)

        // The check skips the list update if initView has not created the adapter.
        if (mortgageMonthAdapter != null) {
            mortgageMonthAdapter!!.setNewInstance(monthList)
        }
    }

    /**
     * Equal-payment schedule for one loan: the payment M = P·r·(1+r)^n / ((1+r)^n − 1) is the same
     * every month, with r the monthly rate and n the month count. Example: 100 at 12% for 1 year
     * gives r = 0.01, n = 12, (1.01)^12 ≈ 1.126825, so M ≈ 1 × 1.126825 / 0.126825 ≈ 8.8849, shown
     * as about 88849. A zero rate makes numerator and denominator both zero, so M is NaN and the
     * labels show NaN.
     */
    private fun toBXResult(numStr: String, rateStr: String) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE
        var monthList = ArrayList<MortgageMonthST>()

        val num = numStr.toDouble()
        val rate = rateStr.toDouble() * 0.01
        val month = (mortgageST?.year)!!.toInt() * 12
        val monthAccruing = rate / 12
        val monthlyPayment =
            num * monthAccruing * Math.pow(1 + monthAccruing, month.toDouble()) / (Math.pow(
                1 + monthAccruing,
                month.toDouble()
            ) - 1)
        // The total is M times n because every payment is equal.
        val totalPayment = monthlyPayment * month
        var totalInterest = totalPayment - num
        var backTotal = num

        findViewById<TextView>(R.id.tv_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_pay).text =
            String.format("%.2f", monthlyPayment * 10000)
        findViewById<TextView>(R.id.tv_amount).text = numStr + "万元"
        findViewById<TextView>(R.id.tv_rate).text = rateStr + "%"
        findViewById<TextView>(R.id.tv_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_extra).text =
            "累计利息(元)：" + String.format("%.2f", totalInterest * 10000)
        findViewById<TextView>(R.id.tv_backtotal).text =
            "累计还款金额(元)：" + String.format("%.2f", totalPayment * 10000)
        for (i in 0 until month) {
            // Principal part of payment i+1, P·r·(1+r)^i / ((1+r)^n − 1), which grows by the
            // factor 1+r each month; in the 100, 12%, 1-year example month 1 repays about 7.8849
            // of principal.
            val monthCorpus =
                num * monthAccruing * Math.pow(1 + monthAccruing, i.toDouble()) / (Math.pow(
                    1 + monthAccruing,
                    month.toDouble()
                ) - 1)
            // Interest part, P·r·((1+r)^n − (1+r)^i) / ((1+r)^n − 1), which adds to monthCorpus to
            // give monthlyPayment; month 1 of the example gives 100 × 0.01 = 1.0, interest on the
            // full balance.
            val monthInterest =
                num * monthAccruing * (Math.pow(
                    1 + monthAccruing,
                    month.toDouble()
                ) - Math.pow(1 + monthAccruing, i.toDouble())) / (Math.pow(
                    1 + monthAccruing,
                    month.toDouble()
                ) - 1)
            // The principal part reduces the balance, and it is passed second, in the same position
            // the constant-principal schedule uses for principal.
            backTotal -= monthCorpus
            // Every row carries the same payment, unlike the constant-principal list.
            val monthST = MortgageMonthST(
                monthlyPayment,
                monthCorpus,
                monthInterest,
                backTotal
            )
            monthList.add(monthST)
        }

        if (mortgageMonthAdapter != null) {
            mortgageMonthAdapter!!.setNewInstance(monthList)
        }
    }

    /**
     * Constant-principal schedule for a commercial and a fund loan over one term: each part runs
     * separately with its own rate, and each month row holds the sums of the two payments,
     * principals and interests. Example: commercial 60 at 4.8% and fund 60 at 3.6% for 10 years
     * give month 1 = (0.5 + 60 × 0.004) + (0.5 + 60 × 0.003) = 1.42.
     */
    private fun toBJComResult(
        busNumStr: String,
        busRateStr: String,
        fundNumStr: String,
        fundRateStr: String
    ) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE
        var monthList = ArrayList<MortgageMonthST>()

        val busNum = busNumStr.toDouble()
        val busRate = busRateStr.toDouble() * 0.01
        val fundNum = fundNumStr.toDouble()
        val fundRate = fundRateStr.toDouble() * 0.01
        val month = (mortgageST?.year)!!.toInt() * 12
        val busMonthAccruing = busRate / 12
        val busMonthCorpus = busNum / month
        val fundMonthAccruing = fundRate / 12
        val fundMonthCorpus = fundNum / month
        var comTotalPayment = 0.0
        // The balance starts at the sum of both amounts and falls by both principal parts each
        // month.
        var comBackTotal = busNum + fundNum
        val comMonthlyPayments = DoubleArray(month)
        for (i in 0 until month) {
            val busMonthInterest = (busNum - i * busMonthCorpus) * busMonthAccruing
            val fundMonthInterest = (fundNum - i * fundMonthCorpus) * fundMonthAccruing

            comMonthlyPayments[i] = busMonthCorpus + busMonthInterest + fundMonthCorpus + fundMonthInterest
            comBackTotal -= busMonthCorpus + fundMonthCorpus
            comTotalPayment += comMonthlyPayments[i]
            val monthST = MortgageMonthST(
                comMonthlyPayments[i],
                busMonthCorpus + fundMonthCorpus,
                busMonthInterest + fundMonthInterest,
                comBackTotal
            )
            monthList.add(monthST)
        }
        // Combined interest subtracts both principals from everything paid.
        val comTotalInterest = comTotalPayment - (busNum + fundNum)

        findViewById<TextView>(R.id.tv_com_type).text = "首月月供"
        findViewById<TextView>(R.id.tv_first_com_pay).text =
            String.format("%.2f", comMonthlyPayments[0] * 10000)
        // Both term labels repeat mortgageST.year, since one month count serves the two loans.
        findViewById<TextView>(R.id.tv_com_fund_amount).text = fundNumStr + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = fundRateStr + "%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_com_bus_amount).text = busNumStr + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = busRateStr + "%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_com_extra).text =
            "累计利息(元)：" + String.format("%.2f", comTotalInterest * 10000)
        findViewById<TextView>(R.id.tv_com_backtotal).text =
            "累计还款金额(元)：" + String.format("%.2f", comTotalPayment * 10000)

        if (mortgageMonthAdapter != null) {
            mortgageMonthAdapter!!.setNewInstance(monthList)
        }
    }

    /**
     * Equal-payment version for a commercial and a fund loan: each loan gets its own constant
     * payment from the annuity formula with its own rate, and the combined payment is their sum,
     * constant over the term. A zero rate on either loan makes that loan's payment NaN, and so
     * also the sum.
     */
    private fun toBXComResult(
        busNumStr: String,
        busRateStr: String,
        fundNumStr: String,
        fundRateStr: String
    ) {
        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE
        var monthList = ArrayList<MortgageMonthST>()

        val busNum = busNumStr.toDouble()
        val busRate = busRateStr.toDouble() * 0.01
        var fundNum = fundNumStr.toDouble()
        var fundRate = fundRateStr.toDouble() * 0.01
        var month = (mortgageST?.year)!!.toInt() * 12
        val busMonthAccruing = busRate / 12
        // afterBusNum is P·r for the commercial loan, the common factor of its payment, principal
        // and interest formulas below; afterFundNum plays the same role for the fund loan.
        val afterBusNum = busNum * busMonthAccruing
        val busMonthlyPayment =
            afterBusNum * Math.pow(1 + busMonthAccruing, month.toDouble()) / (Math.pow(
                1 + busMonthAccruing,
                month.toDouble()
            ) - 1)

        val fundMonthAccruing = fundRate / 12
        val afterFundNum = fundNum * fundMonthAccruing
        val fundMonthlyPayment =
            afterFundNum * Math.pow(1 + fundMonthAccruing, month.toDouble()) / (Math.pow(
                1 + fundMonthAccruing,
                month.toDouble()
            ) - 1)

        val comMonthlyPayment = busMonthlyPayment + fundMonthlyPayment
        // Both parts are constant, so the total is the combined payment times the month count.
        val comTotalPayment = comMonthlyPayment * month
        var comTotalInterest = comTotalPayment - (busNum + fundNum)
        var comBackTotal = busNum + fundNum

        findViewById<TextView>(R.id.tv_com_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_com_pay).text =
            String.format("%.2f", comMonthlyPayment * 10000)
        findViewById<TextView>(R.id.tv_com_fund_amount).text = fundNumStr + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = fundRateStr + "%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_com_bus_amount).text = busNumStr + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = busRateStr + "%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = (mortgageST?.year) + "年"
        findViewById<TextView>(R.id.tv_com_extra).text =
            "累计利息(元)：" + String.format("%.2f", comTotalInterest * 10000)
        findViewById<TextView>(R.id.tv_com_backtotal).text =
            "累计还款金额(元)：" + String.format("%.2f", comTotalPayment * 10000)
        for (i in 0 until month) {
            // As in the single-loan case, this is the principal part of payment i+1 for the
            // commercial loan. busMonthInterest below is its interest part.
            val busMonthCorpus =
                (afterBusNum * Math.pow(1 + busMonthAccruing, i.toDouble())) / (Math.pow(
                    1 + busMonthAccruing,
                    month.toDouble()
                ) - 1)
            val busMonthInterest =
                (afterBusNum * (Math.pow(1 + busMonthAccruing, month.toDouble()) - Math.pow(
                    1 + busMonthAccruing,
                    i.toDouble()
                ))) / (Math.pow(1 + busMonthAccruing, month.toDouble()) - 1)

            // Same split for the fund loan; each loan's principal and interest add to that loan's
            // own payment, so the row's two sums add to comMonthlyPayment.
            val fundMonthCorpus =
                (afterFundNum * Math.pow(1 + fundMonthAccruing, i.toDouble())) / (Math.pow(
                    1 + fundMonthAccruing, month.toDouble()
                ) - 1)
            val fundMonthInterest =
                (afterFundNum * (Math.pow(1 + fundMonthAccruing, month.toDouble()) - Math.pow(
                    1 + fundMonthAccruing,
                    i.toDouble()
                ))) / (Math.pow(1 + fundMonthAccruing, month.toDouble()) - 1)

            // Balance after payment i+1, across both loans.
            comBackTotal -= busMonthCorpus + fundMonthCorpus
            val monthST = MortgageMonthST(
                comMonthlyPayment,
                busMonthCorpus + fundMonthCorpus,
                busMonthInterest + fundMonthInterest,
                comBackTotal
            )

            monthList.add(monthST)
        }

        if (mortgageMonthAdapter != null) {
            mortgageMonthAdapter!!.setNewInstance(monthList)
        }
    }
}

/*
 * Checks the mortgage tab's three pages for business, provident fund and combined loans, and the
 * input checks behind each start button. It also covers the loan handed to the result screen and
 * the figures that screen computes. submit fills a page's fields in the order listed in fields,
 * taps the button from starts and returns the toast. handOff expects no toast and reads the loan
 * from the static MortgageResultSTActivity.mortgageST. result then builds the result screen with
 * no intent, so that screen works from the same field.
 */
package com.wx.clean.systemassistant.mortgage

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.AgreementConfig
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.MainSTActivity
import com.wx.clean.systemassistant.ui.mortgage.MortgageResultSTActivity
import com.wx.clean.systemassistant.ui.mortgage.MortgageST
import com.wx.clean.systemassistant.ui.mortgage.MortgageSTFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MortgageSTTest {
    private lateinit var main: MainSTActivity
    /**
     * The fragment found after switching to the fourth tab; its mViews holds the pages in pager
     * order.
     */
    private lateinit var frag: MortgageSTFragment

    /**
     * Field ids for each page, in the order submit fills them: amount, rate and years for the
     * single loans, then business amount and rate, fund amount and rate, and years for the
     * combination.
     */
    private val fields = arrayOf(
        intArrayOf(R.id.et_mor_amount, R.id.et_mor_rate, R.id.et_mor_time),
        intArrayOf(R.id.et_mor_provident_fund_amount, R.id.et_mor_provident_fund_rate, R.id.et_mor_provident_fund_time),
        intArrayOf(R.id.et_mor_bus_amount, R.id.et_mor_bus_rate, R.id.et_mor_fund_amount, R.id.et_mor_fund_rate, R.id.et_mor_com_time)
    )
    private val starts = intArrayOf(R.id.bt_start_1, R.id.bt_start_2, R.id.bt_start_3)

    @Before
    fun openMortgageTab() {
        AgreementConfig.setAgreementStatus(true)
        main = Robolectric.buildActivity(MainSTActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one mortgage fragment exists.
        frag = main.supportFragmentManager.fragments.filterIsInstance<MortgageSTFragment>().single()
    }

    /** Fills a page's fields in order, taps its start button and returns the toast shown, if any. */
    private fun submit(page: Int, vararg values: String): String? {
        values.forEachIndexed { i, v -> frag.mViews[page].findViewById<EditText>(fields[page][i]).setText(v) }
        // Moves the main looper on by a second before each tap, so submits made in a loop are
        // spaced apart on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clearing old toasts means a null result shows that this tap raised none, rather than
        // returning a toast from an earlier case.
        ShadowToast.reset()
        frag.mViews[page].findViewById<View>(starts[page]).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun handOff(page: Int, principal: Boolean, vararg values: String): MortgageST {
        // Without this click the page keeps its default way, which the handed loans show as 等额本息.
        if (principal) frag.mViews[page].findViewById<RadioButton>(R.id.mor_way_equal_principal).performClick()
        assertNull(submit(page, *values))
        assertEquals(MortgageResultSTActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // result() later builds the screen with no intent, so the loan handed over is this static
        // field.
        return MortgageResultSTActivity.mortgageST!!
    }

    private fun result(page: Int, principal: Boolean, vararg values: String): MortgageResultSTActivity {
        handOff(page, principal, *values)
        return Robolectric.buildActivity(MortgageResultSTActivity::class.java).setup().get()
    }

    private fun MortgageResultSTActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun tabsAndSwipesMoveBetweenPagesThatKeepTheirWayAndInput() {
        val root = frag.requireView()
        val pager = root.findViewById<ViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.mor_btn_business, R.id.mor_btn_provident_fund, R.id.mor_btn_combination)
            .map { root.findViewById<TextView>(it) }
        val white = main.getColor(R.color.white)
        // A highlighted tab has white text and a background; the other tabs have neither.
        fun assertHighlighted(page: Int) {
            assertEquals(page, pager.currentItem)
            tabs.forEachIndexed { i, tab ->
                if (i == page) assertEquals(white, tab.currentTextColor) else assertNotEquals(white, tab.currentTextColor)
                assertEquals(i == page, tab.background != null)
            }
        }
        assertHighlighted(0)
        tabs[1].performClick()
        assertHighlighted(1)
        // Setting currentItem stands for a swipe, and the tabs follow the pager just as they
        // follow a tap.
        pager.currentItem = 2
        assertHighlighted(2)

        frag.mViews[0].findViewById<EditText>(R.id.et_mor_amount).setText("88")
        frag.mViews[1].findViewById<RadioButton>(R.id.mor_way_equal_principal).performClick()
        // Input and the chosen way stay with their own page: changing page 1's way leaves way1 and
        // way3 as they were, and page 0 keeps its amount after moving away and back.
        assertEquals(listOf("等额本息", "等额本金", "等额本息"), listOf(frag.way1, frag.way2, frag.way3))
        pager.currentItem = 0
        assertHighlighted(0)
        assertEquals("88", frag.mViews[0].findViewById<EditText>(R.id.et_mor_amount).text.toString())
        frag.mViews[1].findViewById<RadioButton>(R.id.mor_way_equal_principal_interest).performClick()
        assertEquals("等额本息", frag.way2)
    }

    @Test
    fun startRefusesEachBadInputWithTheCodesMessage() {
        // Each case gives a page, its inputs and the expected toast, in the order the checks run.
        // Missing amount comes first, then missing rate, then missing years, with 0 counting as
        // missing. Unparsable or fractional numbers follow, then the amount limits, in units of
        // ten thousand yuan: 1 to 9999 for business and 1 to 100 for the fund. The last check is
        // at most 30 years.
        val cases = listOf(
            Triple(0, arrayOf("", "", ""), "请输入贷款金额！"),
            Triple(0, arrayOf("100", "", ""), "请输入利率！"),
            Triple(0, arrayOf("100", "4.9", ""), "请输入贷款年限！"),
            Triple(0, arrayOf("100", "4.9", "0"), "请输入贷款年限！"),
            Triple(0, arrayOf("1o0", "4.9", "30"), "输入的数字不合法！"),
            Triple(0, arrayOf("100", "4.9", "2.5"), "输入的数字不合法！"),
            Triple(0, arrayOf("9999.5", "4.9", "30"), "贷款金额最高为9999w元！"),
            Triple(0, arrayOf("0.5", "4.9", "30"), "贷款金额最低为1w元！"),
            Triple(0, arrayOf("100", "4.9", "31"), "贷款期限最高为30年！"),
            Triple(1, arrayOf("", "", ""), "请输入贷款金额！"),
            Triple(1, arrayOf("40", "", ""), "请输入利率！"),
            Triple(1, arrayOf("40", "3.25", ""), "请输入贷款年限！"),
            Triple(1, arrayOf("40", "3.25", "0"), "请输入贷款年限！"),
            Triple(1, arrayOf("40", "x", "20"), "输入的数字不合法！"),
            Triple(1, arrayOf("40", "3.25", "2.5"), "输入的数字不合法！"),
            Triple(1, arrayOf("100.01", "3.25", "20"), "公积金贷款金额最高为100w元！"),
            Triple(1, arrayOf("0.9", "3.25", "20"), "公积金贷款金额最低为1w元！"),
            Triple(1, arrayOf("40", "3.25", "31"), "贷款期限最高为30年！"),
            Triple(2, arrayOf("", "", "", "", ""), "请输入商业贷款金额！"),
            Triple(2, arrayOf("60", "", "", "", ""), "请输入商业贷款利率！"),
            Triple(2, arrayOf("60", "4.9", "", "", ""), "请输入公积金贷款金额！"),
            Triple(2, arrayOf("60", "4.9", "40", "", ""), "请输入公积金贷款利率！"),
            Triple(2, arrayOf("60", "4.9", "40", "3.25", ""), "请输入贷款年限！"),
            Triple(2, arrayOf("60", "4.9", "40", "3.25", "0"), "请输入贷款年限！"),
            Triple(2, arrayOf("60", "4.9", "40", "3.25", "2O"), "输入的数字不合法！"),
            Triple(2, arrayOf("60", "4.9", "40", "3.25", "2.5"), "输入的数字不合法！"),
            Triple(2, arrayOf("10000", "4.9", "40", "3.25", "20"), "商业贷款金额最高为9999w元！"),
            Triple(2, arrayOf("0.5", "4.9", "40", "3.25", "20"), "商业贷款金额最低为1w元！"),
            Triple(2, arrayOf("60", "4.9", "101", "3.25", "20"), "公积金贷款金额最高为100w元！"),
            Triple(2, arrayOf("60", "4.9", "0.5", "3.25", "20"), "公积金贷款金额最低为1w元！"),
            Triple(2, arrayOf("60", "4.9", "40", "3.25", "31"), "贷款期限最多30年！")
        )
        for ((page, values, message) in cases) {
            // The joined inputs serve as the failure message, and no case may open the result
            // screen.
            assertEquals(values.joinToString(), message, submit(page, *values))
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }

    @Test
    fun startHandsTheBuiltLoanToTheResultScreen() {
        // Each page fills only its own fields in the loan, the single-loan pages leave the other
        // pair null, and the way follows the radio choice.
        val handed = listOf(
            handOff(0, false, "100", "4.9", "30"),
            handOff(1, true, "40", "3.25", "20"),
            handOff(2, false, "60", "4.9", "40", "3.25", "20")
        ).map { listOf(it.way, it.busAmount, it.busRate, it.fundAmount, it.fundRate, it.year) }
        assertEquals(listOf("等额本息", "100", "4.9", null, null, "30"), handed[0])
        assertEquals(listOf("等额本金", null, null, "40", "3.25", "20"), handed[1])
        assertEquals(listOf("等额本息", "60", "4.9", "40", "3.25", "20"), handed[2])
    }

    @Test
    fun resultShowsOneLoanOnEachMethodWithItsSchedule() {
        // Amounts are in ten thousand yuan, so 100 means 1,000,000, and 4.9% a year is 0.0040833 a
        // month, making the first month's interest 4083.33. Equal payments then give 5307.27 a
        // month, of which 1223.93 is principal, leaving 998776.07 over 360 months.
        val bx = result(0, false, "100", "4.9", "30")
        assertEquals(View.GONE, bx.findViewById<View>(R.id.rl_mortgage_result_com).visibility)
        assertEquals(
            listOf("每月月供", "5307.27", "100万元", "4.9%", "30年", "累计利息(元)：910616.19", "累计还款金额(元)：1910616.19"),
            listOf(R.id.tv_type, R.id.tv_first_pay, R.id.tv_amount, R.id.tv_rate, R.id.tv_time, R.id.tv_extra, R.id.tv_backtotal).map { bx.text(it) }
        )
        assertFirstMonth(bx, 360, "第1期", "5307.27", "1223.93", "4083.33", "998776.07")

        // With equal principal each month repays 1,000,000 / 360 = 2777.78 plus that month's
        // interest, so the first payment is 6861.11. Total interest is 1,000,000 × 0.0040833 × 361
        // / 2 = 737041.67.
        val bj = result(0, true, "100", "4.9", "30")
        assertEquals(
            listOf("首月月供", "6861.11", "累计利息(元)：737041.67", "累计还款金额(元)：1737041.67"),
            listOf(R.id.tv_type, R.id.tv_first_pay, R.id.tv_extra, R.id.tv_backtotal).map { bj.text(it) }
        )
        assertFirstMonth(bj, 360, "第1期", "6861.11", "2777.78", "4083.33", "997222.22")
    }

    @Test
    fun resultShowsBothLoansOfACombination() {
        // The combination uses its own result panel and hides the single-loan one, and its
        // schedule has 20 × 12 = 240 rows.
        val bx = result(2, false, "60", "4.9", "40", "3.25", "20")
        assertEquals(View.GONE, bx.findViewById<View>(R.id.rl_mortgage_result).visibility)
        assertEquals(View.VISIBLE, bx.findViewById<View>(R.id.rl_mortgage_result_com).visibility)
        assertEquals(
            listOf("每月月供", "6195.45", "60万元", "4.9%", "20年", "40万元", "3.25%", "20年", "累计利息(元)：486907.36", "累计还款金额(元)：1486907.36"),
            listOf(
                R.id.tv_com_type, R.id.tv_first_com_pay, R.id.tv_com_bus_amount, R.id.tv_com_bus_rate, R.id.tv_com_bus_time,
                R.id.tv_com_fund_amount, R.id.tv_com_fund_rate, R.id.tv_com_fund_time, R.id.tv_com_extra, R.id.tv_com_backtotal
            ).map { bx.text(it) }
        )
        assertEquals(240, bx.findViewById<RecyclerView>(R.id.rcv_month).adapter!!.itemCount)

        // With equal principal the business part's first month is 600,000 / 240 + 600,000 × 4.9% /
        // 12 = 2500 + 2450. The fund part's is 400,000 / 240 + 400,000 × 3.25% / 12 = 1666.67 +
        // 1083.33, making 7700.00 in all.
        val bj = result(2, true, "60", "4.9", "40", "3.25", "20")
        assertEquals(
            listOf("首月月供", "7700.00", "累计利息(元)：425766.67", "累计还款金额(元)：1425766.67"),
            listOf(R.id.tv_com_type, R.id.tv_first_com_pay, R.id.tv_com_extra, R.id.tv_com_backtotal).map { bj.text(it) }
        )
    }

    /**
     * Checks the schedule length, then the first row's number, payment, principal, interest and
     * remaining balance in that order; the row must already be laid out.
     */
    private fun assertFirstMonth(activity: MortgageResultSTActivity, months: Int, vararg row: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rcv_month)
        assertEquals(months, list.adapter!!.itemCount)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(
            row.toList(),
            listOf(R.id.tv_month_num, R.id.tv_down_payment, R.id.tv_down_ben, R.id.tv_down_lx, R.id.tv_down_remaining)
                .map { item.findViewById<TextView>(it).text.toString() }
        )
    }
}

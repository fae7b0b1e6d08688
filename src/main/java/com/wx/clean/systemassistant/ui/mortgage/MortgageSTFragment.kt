/*
 * Builds a mortgage calculator screen with three input pages, for a business loan, a
 * provident-fund loan and a combination of both. The pages sit in a ViewPager and can be switched
 * by swiping or by three tab buttons. initView inflates each page once and keeps it in mViews, and
 * a PagerAdapter attaches and detaches those same views; the tab buttons and the page-change
 * listener share one highlight routine, updateDefault followed by styling the chosen tab. Each
 * page's radio group writes its repayment method into that page's own way field. Each page's start
 * button checks that page's text fields in a fixed order and stops at the first failure with a
 * Toast. Only input that passes every check is packed, with the page's way value, into a
 * MortgageST and passed to MortgageResultSTActivity.
 */
package com.wx.clean.systemassistant.ui.mortgage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTFragment
import com.wx.clean.systemassistant.util.RxSTUtils
import com.wx.clean.systemassistant.util.StatusBarSTUtil

/**
 * Fragment whose setup is split between initView, which wires all views and listeners, and
 * initData, which selects the first page; setLayoutResId supplies its layout id.
 */
class MortgageSTFragment : BaseSTFragment() {

    /**
     * Adapter built in initView; it stays null until initView runs and is then assigned to the
     * pager.
     */
    var mAdapter: PagerAdapter? = null

    /**
     * The three inflated pages in pager order: 0 business, 1 provident fund, 2 combination. The
     * adapter's count and position lookups both read this list, but the tab buttons and
     * onPageSelected only know indices 0 to 2.
     */
    val mViews: MutableList<View> = ArrayList()

    /**
     * Repayment method label for page 0, rewritten by that page's radio group and passed as the
     * first MortgageST argument. It starts with the same label the listener writes for
     * mor_way_equal_principal_interest, so an untouched group still submits a label.
     */
    var way1: String = "等额本息"

    /**
     * way2 and way3 play the same role for pages 1 and 2; each page keeps its own field, so
     * changing the method on one page does not change what the other pages submit.
     */
    var way2: String = "等额本息"

    var way3: String = "等额本息"

    /**
     * Single exit point of all three start buttons: it hands the MortgageST to
     * MortgageResultSTActivity.actionStart with the hosting activity. Every call comes after that
     * page's checks have all passed.
     */
    private fun toActivityResult(result: MortgageST) {
        MortgageResultSTActivity.actionStart(requireActivity(), result)
    }

    /**
     * Resets all three tab buttons to the unselected look: selected flag off, top_title_btn_color
     * text and no background. Every highlight path calls this first and then styles one button
     * white on shape_btn_top, so only one tab looks highlighted at a time.
     */
    private fun updateDefault() {
        requireView().findViewById<TextView>(R.id.mor_btn_business).isSelected = false
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).isSelected = false
        requireView().findViewById<TextView>(R.id.mor_btn_combination).isSelected = false
        requireView().findViewById<TextView>(R.id.mor_btn_business).setTextColor(resources.getColor(R.color.top_title_btn_color))
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setTextColor(resources.getColor(R.color.top_title_btn_color))
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setTextColor(resources.getColor(R.color.top_title_btn_color))
        requireView().findViewById<TextView>(R.id.mor_btn_business).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.mor_btn_combination).setBackgroundResource(0)
    }

    /**
     * Shows page 0, which matches the business button that initView styles as highlighted.
     */
    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
    }

    /**
     * Wires everything: status bar padding and dark mode, the title, the three tab buttons, the
     * three pages with their radio groups and start buttons, then the adapter and the page-change
     * listener. It calls requireView throughout, so it needs the fragment's view to exist.
     */
    override fun initView() {
        StatusBarSTUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarSTUtil.darkMode(requireActivity(), true)
        requireView().findViewById<TextView>(R.id.tv_title).text = "房贷计算"
        // Page 0 is the starting page, so its tab is styled as selected directly, without going
        // through updateDefault; the other two tabs keep their layout defaults.
        requireView().findViewById<TextView>(R.id.mor_btn_business)
            .setBackgroundResource(R.drawable.shape_btn_top)
        requireView().findViewById<TextView>(R.id.mor_btn_business)
            .setTextColor(resources.getColor(R.color.white))

        // Each tab button moves the pager to its index and restyles the tabs. When the page
        // actually changes, onPageSelected applies the same styling, so the result is the same
        // whichever path runs.
        requireView().findViewById<TextView>(R.id.mor_btn_business)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                    updateDefault()
                    requireView().findViewById<TextView>(R.id.mor_btn_business)
                        .setBackgroundResource(R.drawable.shape_btn_top)
                    requireView().findViewById<TextView>(R.id.mor_btn_business)
                        .setTextColor(resources.getColor(R.color.white))

                }
            })

        // Provident-fund tab, index 1, following the same pattern as the business tab.
        requireView().findViewById<TextView>(R.id.mor_btn_provident_fund)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1)
                    updateDefault()
                    requireView().findViewById<TextView>(R.id.mor_btn_provident_fund)
                        .setBackgroundResource(R.drawable.shape_btn_top)
                    requireView().findViewById<TextView>(R.id.mor_btn_provident_fund)
                        .setTextColor(resources.getColor(R.color.white))

                }
            })

        // Combination tab, index 2, following the same pattern.
        requireView().findViewById<TextView>(R.id.mor_btn_combination)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2)
                    updateDefault()
                    requireView().findViewById<TextView>(R.id.mor_btn_combination)
                        .setBackgroundResource(R.drawable.shape_btn_top)
                    requireView().findViewById<TextView>(R.id.mor_btn_combination)
                        .setTextColor(resources.getColor(R.color.white))

                }
            })

        // The pages are inflated with a null root, so they start detached; instantiateItem
        // attaches them to the pager container. Each page is inflated only once, so every later
        // lookup on tab01, tab02 or tab03 reaches the same widgets.
        val inflater: LayoutInflater = LayoutInflater.from(requireActivity());//取得一个LayoutInflater

        // business loan page
        val tab01: View = inflater.inflate(2131427432, null)

        // provident fund loan page
        val tab02: View = inflater.inflate(2131427435, null)

        // combination loan page
        val tab03: View = inflater.inflate(2131427434, null)


        // Each page has its own rb_way group. The listener maps the two known radio ids to the two
        // method labels and ignores any other id, which leaves way1 unchanged.
        tab01.findViewById<RadioGroup>(R.id.rb_way)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                    when (checkedId) {
                        R.id.mor_way_equal_principal_interest -> {
                            way1 = "等额本息"
                        }

                        R.id.mor_way_equal_principal -> {
                            way1 = "等额本金"
                        }

                    }


                }

            })

        // Same mapping as page 0, written to way2.
        tab02.findViewById<RadioGroup>(R.id.rb_way)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                    when (checkedId) {
                        R.id.mor_way_equal_principal_interest -> {
                            way2 = "等额本息"
                        }

                        R.id.mor_way_equal_principal -> {
                            way2 = "等额本金"
                        }

                    }

                }

            })

        // Same mapping, written to way3.
        tab03.findViewById<RadioGroup>(R.id.rb_way)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                    when (checkedId) {
                        R.id.mor_way_equal_principal_interest -> {
                            way3 = "等额本息"
                        }

                        R.id.mor_way_equal_principal -> {
                            way3 = "等额本金"
                        }

                    }

                }

            })


        // Start button of page 0. The checks run in a fixed order: empty amount, empty rate,
        // missing term, non-numeric input, amount above 9999, amount below 1, term above 30. Each
        // failure shows one Toast and returns, so the user sees only the first problem.
        RxSTUtils.doubleClick(
            tab01.findViewById<Button>(R.id.bt_start_1),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {


                    // Emptiness is tested before CheckNumST, so a blank field gets its own message
                    // instead of the general invalid-number one.
                    if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().isEmpty()) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入贷款金额！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString().isEmpty()) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入利率！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // The term text is read once and reused for the zero check, the upper bound
                    // and the MortgageST.
                    val yearStr =
                        tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()

                    // Catches a blank term and the exact text 0 before the format checks run.
                    if (yearStr.isEmpty() || yearStr == "0") {
                        Toast.makeText(
                            requireActivity(),
                            "请输入贷款年限！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }


                    if (!(CheckNumST.isNumber(tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString())
                            && CheckNumST.isNumber(
                            tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString()
                        )
                                && CheckNumST.isInteger(tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()))
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "输入的数字不合法！",
                            Toast.LENGTH_SHORT
                        ).show();
                        return
                    }

                    // Both bounds are strict comparisons, in the units the Toast texts name: 9999
                    // passes and 9999.5 is rejected here, while 1 passes and 0.5 is rejected by
                    // the next check.
                    if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString()
                            .toDouble() > 9999
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "贷款金额最高为9999w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // Upper term limit: 30 passes and 31 shows the Toast.
                    if (yearStr
                            .toInt() > 30
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "贷款期限最高为30年！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // The commercial page fills busAmount, busRate and year, leaving fundAmount
                    // and fundRate to the constructor defaults.
                    val mor = MortgageST(
                        way1,
                        busAmount = tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString(),
                        busRate = tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString(),
                        year = yearStr
                    );

                    // Reached only when every check above has passed.
                    toActivityResult(mor);


                }
            });


        // Start button of page 1. It runs the same order of checks as page 0, on the
        // provident-fund fields, with an amount cap of 100 instead of 9999.
        RxSTUtils.doubleClick(
            tab02.findViewById<Button>(R.id.bt_start_2),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {


                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入贷款金额！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入利率！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // Read once for the blank and zero checks. The later bound and the MortgageST
                    // read the same field again, which still holds the same text at that point.
                    var yearStr =
                        tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()


                    if (yearStr.isEmpty() || yearStr == "0") {
                        Toast.makeText(
                            requireActivity(),
                            "请输入贷款年限！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }


                    if (!(CheckNumST.isNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString())
                            && CheckNumST.isNumber(
                            tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString()
                        )
                                && CheckNumST.isInteger(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()))
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "输入的数字不合法！",
                            Toast.LENGTH_SHORT
                        ).show();
                        return
                    }

                    // The cap for this page is 100: 100 passes and 100.5 is rejected.
                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString()
                            .toDouble() > 100
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "公积金贷款金额最高为100w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "公积金贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // Same 30-year limit as page 0.
                    if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                            .toInt() > 30
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "贷款期限最高为30年！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // The provident-fund page fills fundAmount, fundRate and year, leaving
                    // busAmount and busRate to the constructor defaults.
                    val mor = MortgageST(
                        way2,
                        fundAmount = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString(),
                        fundRate = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString(),
                        year = tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                    );

                    toActivityResult(mor);


                }
            });



        // Start button of page 2, which checks both loans in this order: emptiness of the business
        // amount and rate, then of the provident-fund amount and rate, then the term. After that
        // come the format of all five fields, the business bounds 1 to 9999, the provident-fund
        // bounds 1 to 100 and the 30-year limit.
        RxSTUtils.doubleClick(
            tab03.findViewById<Button>(R.id.bt_start_3),
            object : RxSTUtils.OnEvent {
                override fun onEventClick() {

                    // The empty-field messages on this page name which of the two loans is missing
                    // a value, unlike the single-loan pages.
                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入商业贷款金额！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入商业贷款利率！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入公积金贷款金额！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "请输入公积金贷款利率！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    var yearStr =
                        tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()


                    // Same blank and zero check as the other pages, on the shared term field
                    // et_mor_com_time.
                    if (yearStr.isEmpty() || yearStr == "0") {
                        Toast.makeText(
                            requireActivity(),
                            "请输入贷款年限！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }


                    // All five fields must pass isNumber, the term isInteger, before any of them is
                    // converted to a number.
                    if (!(CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString())
                            && CheckNumST.isNumber(
                            tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString()
                        )
                                && CheckNumST.isNumber(tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString())
                                && CheckNumST.isNumber(
                            tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString()
                        )
                                && CheckNumST.isInteger(tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()))
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "输入的数字不合法！",
                            Toast.LENGTH_SHORT
                        ).show();
                        return
                    }

                    // Example: business 500 with provident fund 150 passes both business bounds,
                    // then stops at the provident-fund cap below.
                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString()
                            .toDouble() > 9999
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "商业贷款金额最高为9999w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "商业贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // The provident-fund part uses the same 1 to 100 range as page 1.
                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString()
                            .toDouble() > 100
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "公积金贷款金额最高为100w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "公积金贷款金额最低为1w元！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // Same 30-year limit as the other pages.
                    if (tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                            .toInt() > 30
                    ) {
                        Toast.makeText(
                            requireActivity(),
                            "贷款期限最多30年！",
                            Toast.LENGTH_SHORT
                        ).show();

                        return

                    }

                    // The combination page is the only one that fills all five fields.
                    val mor = MortgageST(
                        way3,
                        busAmount = tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString(),
                        busRate = tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString(),
                        fundAmount = tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString(),
                        fundRate = tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString(),
                        year = tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                    );

                    toActivityResult(mor);


                }
            });


        // The order of adding sets each page's pager index, which the tab buttons and
        // onPageSelected rely on.
        mViews.add(tab01);
        mViews.add(tab02);
        mViews.add(tab03);

        // Adapter over the fixed mViews list; it creates nothing per position.
        mAdapter = object : PagerAdapter() {
            // Detaches the stored view without discarding it, so instantiateItem can attach it
            // again and the page keeps the text entered earlier.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews[position])
            }

            override fun getCount(): Int {
                return mViews.size; //页卡数
            }

            // Adds the stored view to the container and returns the view itself as the page key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                val view: View = mViews[position]

                container.addView(view)

                return view

            }

            // Identity comparison is enough because the key that instantiateItem returns is the
            // view.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj;
            }

        }

        // Once the adapter is set, the pager gets its pages through instantiateItem.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter;

        // Keeps the tab highlight in step with swipes; onPageSelected is the only callback here
        // with a body.
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Reads the pager's current item, clears all tabs with updateDefault, then
                // highlights the matching button. An index outside 0 to 2 would leave all three
                // cleared.
                override fun onPageSelected(position: Int) {
                    val currentItem = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                    updateDefault()
                    when (currentItem) {
                        0 -> {

                            requireView().findViewById<TextView>(R.id.mor_btn_business)
                                .setBackgroundResource(R.drawable.shape_btn_top)
                            requireView().findViewById<TextView>(R.id.mor_btn_business)
                                .setTextColor(resources.getColor(R.color.white))

                        }

                        1 -> {
                            requireView().findViewById<TextView>(R.id.mor_btn_provident_fund)
                                .setBackgroundResource(R.drawable.shape_btn_top)
                            requireView().findViewById<TextView>(R.id.mor_btn_provident_fund)
                                .setTextColor(resources.getColor(R.color.white))
                        }

                        2 -> {
                            requireView().findViewById<TextView>(R.id.mor_btn_combination)
                                .setBackgroundResource(R.drawable.shape_btn_top)
                            requireView().findViewById<TextView>(R.id.mor_btn_combination)
                                .setTextColor(resources.getColor(R.color.white))
                        }


                    }
                }

                // Scroll state changes need no handling here.
                override fun onPageScrollStateChanged(state: Int) {

                }
            })

    }

    /**
     * Layout id returned to BaseSTFragment. Every id looked up through requireView, such as
     * rl_top, tv_title, the three tab buttons and viewPager, has to exist in the fragment's view.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_st_mortgage_fragmet
    }

}

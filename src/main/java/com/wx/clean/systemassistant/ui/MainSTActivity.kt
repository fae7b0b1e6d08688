/*
 * Hosts four tab pages in one content container and switches between them by hiding every known
 * page, then showing or lazily adding the chosen one, all in one fragment transaction. initView
 * first rebinds any fragments the fragment manager already holds, so a recreated activity reuses
 * them. It then shows home as the default and wires the four tab listeners. Each listener ignores
 * clicks on the tab that is already selected. Otherwise it resets all tab visuals, sets dark
 * status bar text, logs an analytics event, and highlights its own tab. Back must be pressed twice
 * within two seconds to finish.
 */
package com.wx.clean.systemassistant.ui

import com.gyf.immersionbar.ImmersionBar
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.umeng.analytics.MobclickAgent
import com.wx.clean.systemassistant.R
import com.wx.clean.systemassistant.ui.base.BaseSTActivity
import com.wx.clean.systemassistant.ui.diary.DiaryFragmentST
import com.wx.clean.systemassistant.ui.home.HomeFragmentST
import com.wx.clean.systemassistant.ui.mortgage.MortgageSTFragment
import com.wx.clean.systemassistant.ui.slim.SlimFragmentST
import kotlinx.android.synthetic.main.activity_main_st.*
import org.greenrobot.eventbus.EventBus

class MainSTActivity : BaseSTActivity() {
    /**
     * Each page field is null until the page is created on first selection or adopted from the
     * fragment manager in initView.
     */
    private var homeFragment: HomeFragmentST? = null
    private var slimFragment: SlimFragmentST? = null
    private var diaryFragment: DiaryFragmentST? = null
    private var mortgageFragment: MortgageSTFragment? = null


    override fun initData() {
    }


    override fun setLayoutId(): Int = 2131427399

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    /**
     * Time of the last back press that showed the prompt. It starts at zero, so the first press
     * always prompts.
     */
    private var firstTime: Long = 0

    /**
     * Example: a press at t=1000 prompts and records 1000. A press at t=2500, 1500 ms later,
     * finishes. A press at t=3500 instead would prompt again and record 3500.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }


    /**
     * Requires homeFragment to be non-null, which initView ensures before calling this; the !!
     * would throw otherwise.
     */
    private fun setDefaultFragment() {

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        // Fragments restored after a recreate are kept; only home stays shown, as tab one is selected.
        if (homeFragment!!.isAdded) {
            // Hiding every known page first keeps other restored pages from overlapping home in
            // the same container.
            hideFragment(transaction)
            transaction.show(homeFragment!!).commit()
        } else transaction.add(R.id.content, homeFragment!!).commit()
        // Marking tab one selected makes its own click listener return early, since home is
        // already shown.
        ll_one.isSelected = true
        tv_one.setTextColor(resources.getColor(2131034161))
        iv_one.setImageResource(2131492977)
    }

    /**
     * Puts all four tabs in their unselected look. Each listener calls this and then re-highlights
     * only its own tab.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false

        tv_one.setTextColor(resources.getColor(2131034175))
        tv_two.setTextColor(resources.getColor(2131034175))
        tv_three.setTextColor(resources.getColor(2131034175))
        tv_four.setTextColor(resources.getColor(2131034175))

        iv_one.setImageResource(2131492976)
        iv_two.setImageResource(2131492980)
        iv_three.setImageResource(2131492978)
        iv_four.setImageResource(2131492974)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // After a recreate, the fragment manager restores fragments itself. Matching them by type
        // points the fields at those instances, so tab clicks show them instead of adding second
        // copies.
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is HomeFragmentST -> homeFragment = fragment
                is SlimFragmentST -> slimFragment = fragment
                is DiaryFragmentST -> diaryFragment = fragment
                is MortgageSTFragment -> mortgageFragment = fragment
            }
        }
        // setDefaultFragment dereferences homeFragment, so it must exist before that call.
        if (homeFragment == null) {
            homeFragment = HomeFragmentST()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Reselecting the current tab does nothing, so no transaction, visual reset or
            // analytics event occurs.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            //隐藏所有Fragment
            hideFragment(transaction)
            // Clears all selection before this tab marks itself, so after this listener only tab
            // one is selected.
            updateDefault()
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            //统计
            MobclickAgent.onEvent(this, "qlzq")

            // The first visit adds the page to the container. Later visits show the existing
            // hidden instance, which keeps its state.
            if (homeFragment == null) {
                homeFragment = HomeFragmentST()
                transaction.add(R.id.content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(2131034161))
            iv_one.setImageResource(2131492977)
            ll_one.isSelected = true
            // The hides and the add or show are applied together when this transaction commits.
            transaction.commit()
        }

        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            //隐藏所有Fragment
            hideFragment(transaction)
            updateDefault()

            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            //统计
            MobclickAgent.onEvent(this, "qlzq")

            // Same add-or-show pattern as tab one, for the second page.
            if (slimFragment == null) {
                slimFragment = SlimFragmentST()
                transaction.add(R.id.content, slimFragment!!)
            } else {
                transaction.show(slimFragment!!)
            }

            tv_two.setTextColor(resources.getColor(2131034161))
            iv_two.setImageResource(2131492981)

            ll_two.isSelected = true
            transaction.commit()
        }



        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            //隐藏所有Fragment
            hideFragment(transaction)
            updateDefault()

            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            //统计
            MobclickAgent.onEvent(this, "qlzq")

            // Same add-or-show pattern, for the third page.
            if (diaryFragment == null) {
                diaryFragment = DiaryFragmentST()
                transaction.add(R.id.content, diaryFragment!!)
            } else {
                transaction.show(diaryFragment!!)
            }

            tv_three.setTextColor(resources.getColor(2131034161))
            iv_three.setImageResource(2131492979)

            ll_three.isSelected = true
            transaction.commit()
        }


        ll_four.setOnClickListener {
            if (ll_four.isSelected) {
                return@setOnClickListener
            }
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()

            //统计
            MobclickAgent.onEvent(this, "qlzq")

            // Same add-or-show pattern, for the fourth page.
            if (mortgageFragment == null) {
                mortgageFragment = MortgageSTFragment()
                transaction.add(R.id.content, mortgageFragment!!)
            } else {
                transaction.show(mortgageFragment!!)
            }
            tv_four.setTextColor(resources.getColor(2131034161))
            iv_four.setImageResource(2131492975)

            ll_four.isSelected = true


            transaction.commit()
        }
    }


    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity.
     * onDestroy clears whatever it has queued.
     */
    val handler: Handler = Handler()


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault ().unregister(this)
        // A null token removes every pending runnable and message, so none runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    //隐藏页面（非销毁）
    private fun hideFragment(transaction: FragmentTransaction) {
        // Only pages that have been created are hidden; the null checks skip tabs never opened.
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }

        if (slimFragment != null) {
            transaction.hide(slimFragment!!)
        }

        if (diaryFragment != null) {
            transaction.hide(diaryFragment!!)
        }

        if (mortgageFragment != null) {
            transaction.hide(mortgageFragment!!)
        }



    }


}

/*
 * Hosts a two-tab settlement screen for pending and settled orders. Each tab is a
 * ManageSettlementFragment, and both are given the same screening month. Each fragment sends its
 * first-page data back through onDataListener. The activity caches each total in cMoneyNum1 or
 * cMoneyNum2 and shows the one that matches currentPosition, so switching tabs redisplays a cached
 * total without a new request. The filter button opens a date picker, and the picked year and
 * month are pushed into both fragments, which then reload.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.viewpager.widget.ViewPager

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.toString0
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.utils.Logger

import kotlinx.android.synthetic.main.activity_manage_settlement.*

import java.util.ArrayList
import java.util.Calendar

class ManageSettlementActivity : BaseActivity() {


    /**
     * Tab titles, index-aligned with fragments; BaseFragmentAdapter receives both lists.
     */
    private val tabList: ArrayList<String> = ArrayList()
    private val fragments: ArrayList<ManageSettlementFragment> = ArrayList()


    /**
     * Latest order-income totals per tab: index 0 is pending and index 1 is settled. Each stays
     * 0.0 until that fragment's first page arrives, so an unloaded tab shows 0.0.
     */
    var cMoneyNum1:Double = 0.0
    var cMoneyNum2:Double = 0.0

    companion object{

        fun start(context: Context) {
            context.startActivity(Intent(context, ManageSettlementActivity::class.java))
        }
    }


    override fun layoutId() = R.layout.activity_manage_settlement



    /**
     * Index of the selected page; both data listeners read it to decide whether an arriving total
     * belongs on screen.
     */
    var currentPosition = 0
    @SuppressLint("SetTextI18n")
    override fun initView() {
        setTitle("结算管理")


            tabList.add("待结算")
            tabList.add("已结算")

        val fragment1 = ManageSettlementFragment.getInstance(ManageSettlementFragment.TYPE_WAIT)
            fragments.add(fragment1)
        val fragment2 = ManageSettlementFragment.getInstance(ManageSettlementFragment.TYPE_ALREADY)
        fragments.add(fragment2)


        // Sets the month before the adapter is attached and without refresh, so the fragments'
        // first load already carries screen_time.
        addRBody(getThisMonth())


        // Results can arrive for the hidden tab as well. The total is always cached but is only
        // written to tv_money_num when this tab is the one showing.
        fragment1.onDataListener={cData->
            cMoneyNum1 = cData.moneyNum
            if (currentPosition == 0) {
                tv_money_num.text = "订单收入  ￥" + cData.moneyNum
            }

        }
        fragment2.onDataListener={cData->

            cMoneyNum2 = cData.moneyNum

            if(currentPosition == 1) {
                tv_money_num.text = "订单收入  ￥" + cData.moneyNum
            }

        }


        mViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        // Equal to the page count, so the ViewPager keeps both pages loaded while swiping instead
        // of tearing down the off-screen one.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Redisplays the cached total for the newly selected tab; any position other than 0 is
            // treated as the settled tab.
            override fun onPageSelected(position: Int) {
                currentPosition = position

                if(position == 0){
                    tv_money_num.text = "订单收入  ￥" + cMoneyNum1

                }else{
                    tv_money_num.text = "订单收入  ￥" + cMoneyNum2

                }

            }
        })
        mTabLayout.setViewPager(mViewPager)
        mTabLayout.setBackgroundColor(Color.WHITE)

        btn_apply_settlement.visible(false)


        btn_screen.setOnClickListener {
            // Only the year and month of the picked date reach addRBody; refresh true makes both
            // tabs reload with the new filter.
            getTime {cTime->
                Logger.d(cTime)
                addRBody(cTime,true)
            }
        }

    }

    /**
     * Calendar.MONTH is zero-based, hence the +1; in March get returns 2 and the month part is
     * built from 3. getTime builds its string the same way, so addRBody's equality check matches
     * when the picked month is the current one.
     */
    private fun getThisMonth():String{
       return Calendar.getInstance().get(Calendar.YEAR).toString() + "-" + toString0(Calendar.getInstance().get(Calendar.MONTH) + 1)
    }



    // Applies the screening month to every tab and shows it on the filter button
    fun addRBody(time: String, refresh: Boolean=false){
        for (fragment in fragments){
            fragment.addRequestBody("screen_time",time)
            if(refresh){

                fragment.refreshData()
            }
        }
        // The current month shows a fixed label; any other month shows the raw year-month string.
        if(time == getThisMonth()) {
            btn_screen.text = "本月"
        }else{

            btn_screen.text = time
        }

    }


    /**
     * Last date the picker was set to, initialised to today. getTime overwrites these, so the next
     * dialog opens on the previously picked date.
     */
    var nowYear = Calendar.getInstance().get(Calendar.YEAR)
    var nowMonth = Calendar.getInstance().get(Calendar.MONTH)
    var nowDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    private fun getTime( listener: (String) -> Unit) {
        showDatePickerDialog(DatePickerDialog.OnDateSetListener {_, year, month, dayOfMonth ->

            nowYear = year
            nowMonth = month
            nowDayOfMonth = dayOfMonth

            val date = StringBuffer()
            date.append(year).append("-"+toString0(month+1))
            Logger.d(date.toString())
            listener(date.toString())

        })
    }

    private fun showDatePickerDialog(listener: DatePickerDialog.OnDateSetListener) {
        Logger.d("year=$nowYear"+",month=$nowMonth"+",dayOfMonth=$nowDayOfMonth")
        val datePickerDialog = DatePickerDialog(mContext,listener,nowYear,nowMonth,nowDayOfMonth)
        datePickerDialog.show()
    }

    override fun start() {
    }

    override fun initData() {
    }

}

/*
 * Checks shop 1's three merchant statistics screens by reading the summary texts, each data card's
 * count and the rows of the list page that card shows. card() switches the shown page by tapping a
 * card. rows() reads whichever page getShowFragment returns, so a read after card() sees the new
 * card's data. The sales test also changes the time range and the refund filter and checks that
 * totals and titles follow.
 */
package com.drarolix.lkhuimeiapp.merchantstats

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.business.statistics.BaseBusinessStatisticsActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsLiveActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsManagementActivity
import com.drarolix.lkhuimeiapp.view.dialog.ClassListSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sales, live and operation statistics of shop 1 (seed rows statlogs 3121-3136), today's range. */
class StatisticsTest : MerchantDataTest() {

    private fun BaseBusinessStatisticsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the data card at this position. */
    private fun BaseBusinessStatisticsActivity.card(position: Int) {
        val cards = findViewById<RecyclerView>(R.id.mRecyclerView_tab)
        // A card off screen has no view holder, so the list is scrolled first and the lookup waits
        // until the idle has let the scroll's layout run; the !! fails the test when the card is
        // still not laid out.
        cards.scrollToPosition(position)
        idle(1)
        cards.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The rows the shown list page holds: its three columns joined by "|" (or the one text of a wait-settlement row). */
    private fun BaseBusinessStatisticsActivity.rows(): List<String> {
        val rv = getShowFragment()!!.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Children holding neither R.id.text nor tv_title are skipped. A row with tv_title yields
        // that single text, and any other row yields its three column texts joined as a|b|c.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.text) != null || it.findViewById<View>(R.id.tv_title) != null }.map { row ->
            row.findViewById<TextView>(R.id.tv_title)?.text?.toString()
                    ?: listOf(R.id.text, R.id.text2, R.id.text3).joinToString("|") { row.findViewById<TextView>(it).text }
        }
    }

    @Test
    fun salesStatisticsByCardAndRefundState() {
        val sales = openMenu(workbench(), 203, BusinessStatisticsActivity::class.java).get()
        // 未付款数据
        assertEquals(listOf("2026-12-14|1500|2"), sales.rows())
        assertEquals("1500元", sales.text(R.id.tv_left_value))
        assertEquals("2笔", sales.text(R.id.tv_right_value))
        // The first card's count matches the 2笔 shown in the summary.
        assertEquals("2", sales.tabAdapter.data[0].count)
        // time range 今天 → 本月 adds an earlier unpaid day
        sales.findViewById<View>(R.id.btn_screen).performClick()
        idle(1)
        val times = latestDialog().findViewById<RecyclerView>(R.id.mRecyclerView)
        (0 until times.childCount).map { times.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text == "本月" }.performClick()
        idle()
        assertEquals(listOf("2026-12-14|1500|2", "2026-12-06|700|1"), sales.rows())
        // The month range adds a row of 700 with one order, so the unpaid amount grows from 1500
        // to 2200 while the existing row stays first.
        assertEquals("2200元", sales.text(R.id.tv_left_value))
        sales.card(1)
        // Card 1 is the wait-settlement page, whose row is read from tv_title alone, so the
        // expected value is one text rather than three columns.
        assertEquals(listOf("2026-12-14：900"), sales.rows())
        sales.card(2)
        assertEquals(listOf("2026-12-14|2600|3"), sales.rows())
        assertEquals("已付款金额", sales.text(R.id.tv_left_title))
        // the table head hidden on 待结算 is back
        assertEquals(View.VISIBLE, sales.findViewById<View>(R.id.layout_tab_table_head).visibility)
        // 已退款
        sales.findViewById<View>(R.id.btn_screen_right).performClick()
        idle()
        // The refund filter keeps the paid card but swaps its data to one refunded order of 400,
        // and the left title and value follow.
        assertEquals(listOf("2026-12-14|400|1"), sales.rows())
        assertEquals("已退款金额", sales.text(R.id.tv_left_title))
        assertEquals("400元", sales.text(R.id.tv_left_value))
    }

    @Test
    fun liveStatistics() {
        val live = openMenu(workbench(), 204, BusinessStatisticsLiveActivity::class.java).get()
        assertEquals("3h", live.text(R.id.tv_left_value))
        assertEquals("1", live.tabAdapter.data[0].count)
        assertEquals("2", live.tabAdapter.data[1].count)
        live.card(1)
        assertEquals(listOf("2026-12-14|1800|2"), live.rows())
        // Card 1 also rewrites the summary: the left value changes from card 0's 3h to this card's
        // 1800 amount.
        assertEquals("1800元", live.text(R.id.tv_left_value))
        live.card(2)
        assertEquals(listOf("2026-12-14|青花瓷瓶|1"), live.rows())
    }

    @Test
    fun operationStatisticsGoodsByKind() {
        val ops = openMenu(workbench(), 205, BusinessStatisticsManagementActivity::class.java).get()
        assertEquals(listOf("2026-12-14|15|27"), ops.rows())
        assertEquals("15", ops.tabAdapter.data[0].count)
        // 商品记录: first kind (竞拍商品), then 一口价商品 chosen in the kind dialog
        ops.card(2)
        assertEquals(listOf("2026-12-14|山水小品|2"), ops.rows())
        ops.findViewById<View>(R.id.btn_screen_type_list).performClick()
        idle(1)
        val dialog = latestDialog() as ClassListSelectDialog
        val kinds = dialog.findViewById<RecyclerView>(R.id.mRecyclerView)
        (0 until kinds.childCount).map { kinds.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_name).text == "一口价商品" }.performClick()
        idle()
        // Choosing 一口价商品 in the kind dialog reloads the goods-record page with that kind's row
        // only.
        assertEquals(listOf("2026-12-14|花鸟册页|5"), ops.rows())
    }
}

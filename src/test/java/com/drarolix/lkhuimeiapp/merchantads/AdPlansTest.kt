/*
 * Exercises the all-network ad plan screens, reached through GoodsExtensionActivity from icon 300.
 * plans opens the plan list. list and layOut give RecyclerViews a fixed tall size so their rows
 * are bound, and the row, titles and findAll helpers search those views. The tests add a plan and
 * toggle it between paused and running, filter the list by tab, read the consumption stats, and
 * recharge the promotion balance. Each step is checked against the server tables through rows.
 */
package com.drarolix.lkhuimeiapp.merchantads

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.activity.RechargeActivity
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.BusinessAdPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.BusinessAdPopularizeDetailsActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.BusinessStatisticsAdPopularizeActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit.AdPopularizeSelectActivity
import com.drarolix.lkhuimeiapp.ui.business.ad_popularize.edit.BusinessAddAdPopularizeActivity
import com.drarolix.lkhuimeiapp.view.dialog.GoodsTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.lzj.pass.dialog.PayPassDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** All-network ad plans (workbench icon 300, privilege open for shop 1 in seed row extlogs 3300). */
class AdPlansTest : MerchantDataTest() {

    /** Workbench → 全网推广 → "进入全网推广" → the plan list screen. */
    private fun plans(): ActivityController<BusinessAdPopularizeActivity> {
        // The button label shows the privilege is already open for shop 1 before the button is
        // used as the way in.
        val ext = openMenu(workbench(), 300, GoodsExtensionActivity::class.java).get()
        val confirm = ext.findViewById<TextView>(R.id.btn_confirm)
        assertEquals("进入全网推广", confirm.text.toString())
        confirm.performClick()
        // A controller is returned rather than the activity, so callers can later call comeBack on
        // it.
        return open(ext, BusinessAdPopularizeActivity::class.java)
    }

    /** The shown list (id mRecyclerView) of this screen or dialog, laid out tall so all its rows have views. */
    private fun list(activity: Activity) = list(activity.window.decorView)

    private fun list(root: View): RecyclerView {
        // Several views may carry the mRecyclerView id; isShown picks the visible one, and first
        // throws if none is shown.
        val rv = root.findAll<RecyclerView>().first { it.isShown && it.id == R.id.mRecyclerView }
        layOut(rv)
        return rv
    }

    private fun layOut(rv: RecyclerView) {
        // A RecyclerView lays out no children until it has a size. At 360×3000 every row of these
        // short lists gets a child view, so childCount covers all the data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 360, 3000)
    }

    /**
     * Rows without a tv_title give null entries instead of being skipped.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }

    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_title)?.text == title }

    /**
     * Flattens the view tree depth-first, parent before children, including this view itself.
     */
    private fun View.all(): List<View> =
            listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private inline fun <reified T : View> View.findAll(): List<T> = all().filterIsInstance<T>()

    /**
     * Each confirm prompt in these flows is expected to be a TipsDialog; the cast fails otherwise.
     */
    private fun confirm() = (latestDialog() as TipsDialog).findViewById<View>(R.id.btn_confirm).performClick()

    @Test
    fun addGoodsPlanThenPauseAndResumeIt() {
        val plans = plans()
        plans.get().findViewById<View>(R.id.btn_add).performClick()
        val add = open(plans.get(), BusinessAddAdPopularizeActivity::class.java).get()
        add.findViewById<View>(R.id.layout_input_name).findViewById<EditText>(R.id.et_value).setText("测试山水推广")
        // 经营分类: the server's second-level classes
        add.findViewById<View>(R.id.layout_input_type).performClick()
        // The class picker's list is the first shown RecyclerView in the dialog's window, laid out
        // so that the 山水画 row has a view.
        val types = latestDialog() as GoodsTypeDialog
        val classes = types.window!!.decorView.findAll<RecyclerView>().first { it.isShown }.also { layOut(it) }
        (0 until classes.childCount).map { classes.getChildAt(it) }.first { it.findAll<TextView>().any { t -> t.text == "山水画" } }.performClick()
        // 在售商品: the shop's goods of that class, all selected
        add.findViewById<View>(R.id.layout_input_goods).performClick()
        val select = open(add, AdPopularizeSelectActivity::class.java).get()
        select.findViewById<View>(R.id.btnSelect).performClick()
        select.findViewById<View>(R.id.btn_confirm).performClick()
        // Robolectric does not pass results between separately built activities. The selector's
        // result code and intent are therefore handed to add through receiveResult, against the
        // request add last started for a result.
        val result = shadowOf(select)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        // start time: date then hour
        pickDateAndTime(add.findViewById(R.id.layout_input_start_time))
        add.findViewById<View>(R.id.btn_add).performClick()
        confirm()
        idle()
        // single also proves that one save made exactly one row. class_id 11 and product 101 are
        // expected from the class and goods picked above.
        val row = rows("plans", "plan_name", "测试山水推广").single()
        assertEquals("0", row.get("zt").asString)
        assertEquals("11", row.get("class_id").asString)
        assertTrue(row.get("proList").asString.contains("101"))

        // back on the list, the new plan opens its details: pause, then start again
        val screen = plans.comeBack()
        list(screen).row("测试山水推广").performClick()
        val details = open(screen, BusinessAdPopularizeDetailsActivity::class.java).get()
        val suspend = details.findViewById<TextView>(R.id.btn_suspend)
        assertEquals("暂停推广", suspend.text.toString())
        // The same button toggles the plan. Each tap asks for confirmation, writes zt 1 or 0 to
        // the plan row, and relabels itself.
        suspend.performClick()
        confirm()
        idle()
        assertEquals("1", rows("plans", "plan_name", "测试山水推广").single().get("zt").asString)
        assertEquals("启动推广", suspend.text.toString())
        suspend.performClick()
        confirm()
        idle()
        assertEquals("0", rows("plans", "plan_name", "测试山水推广").single().get("zt").asString)
    }

    @Test
    fun planListByStatusShowsServerRows() {
        val screen = plans().get()
        assertTrue(list(screen).titles().containsAll(listOf("推广中的计划", "暂停中的计划")))
        // tab 已暂停 asks the server for zt 1 only
        screen.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(2)!!.select()
        idle()
        // list is called again after the tab switch, because the RecyclerView shown before may no
        // longer be the shown one.
        val paused = list(screen)
        assertTrue(paused.titles().contains("暂停中的计划"))
        assertFalse(paused.titles().contains("推广中的计划"))
        assertEquals("已暂停", paused.row("暂停中的计划").findViewById<TextView>(R.id.tv_state).text.toString())
    }

    @Test
    fun consumptionStatsShowServerNumbers() {
        val plans = plans().get()
        plans.findViewById<View>(R.id.btn_detailed).performClick()
        val stats = open(plans, BusinessStatisticsAdPopularizeActivity::class.java).get()
        val row = list(stats).row("商品全网推广")
        // The row's three texts and the bottom totals must carry the server's figures with 次 or 元
        // appended.
        assertEquals(listOf("14次", "7元", "1200元"), listOf(R.id.text, R.id.text2, R.id.text3).map { row.findViewById<TextView>(it).text.toString() })
        val totals = stats.findViewById<View>(R.id.layout_bottom)
        assertEquals("14次", totals.findViewById<TextView>(R.id.tv_all_1).text.toString())
        assertEquals("7元", totals.findViewById<TextView>(R.id.tv_all_2).text.toString())
    }

    @Test
    fun rechargeByAlipayIsNotPaidFromBalanceIs() {
        val plans = plans()
        plans.get().findViewById<View>(R.id.btn_recharge).performClick()
        val recharge = open(plans.get(), RechargeActivity::class.java).get()
        recharge.findViewById<EditText>(R.id.et_sum).setText("33")
        recharge.findViewById<View>(R.id.comit_btn).performClick()
        idle()
        shadowOf(TApp.context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.eg.android.AlipayGphone"; signatures = arrayOf(Signature(ByteArray(8))) })
        // last takes the newest PayTypeDialog, in case earlier ones are still in the shown list.
        val pay = ShadowDialog.getShownDialogs().filterIsInstance<PayTypeDialog>().last()
        val choices = list(pay.window!!.decorView)
        // Choices are matched by label prefix, so extra text after the name doesn't prevent a
        // match.
        fun choose(name: String) = (0 until choices.childCount).map { choices.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text?.startsWith(name) == true }.performClick()
        choose("支付宝")
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // the promotion-balance payment (type 8) for shop 1 is made, and Alipay's stand-in answers not paid
        rows("payments", "payment_type", "8").single { it.get("user_id").asString == "1" && it.get("payment_num").asDouble == 33.0 }
        // The failure toast arrives later: up to 80 idle(1) steps are spent waiting for it,
        // stopping once it appears.
        repeat(80) { if (ShadowToast.getTextOfLatestToast() != "支付失败") idle(1) }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The recharge screen stays open, so the same dialog is used again below to pay another
        // way.
        assertFalse(recharge.isFinishing)

        // paid from the shop's balance, the promotion balance rises by 33
        val fee = rows("shops", "shop_id", "1").single().get("shop_promotion_fee").asDouble
        choose("可用余额")
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        "123456".forEach { ShadowDialog.getShownDialogs().filterIsInstance<PayPassDialog>().last().payViewPass.press(it.toString()) }
        idle()
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
        // toInt drops any fraction, so the label is compared as a whole number.
        assertEquals("${(fee + 33).toInt()}", plans.comeBack().findViewById<TextView>(R.id.tv_left_value).text.toString())
    }
}

/*
 * Runs the merchant money flows as the owner of shop 3200: withdrawing to a bank card, a bond
 * recharge whose Alipay payment fails, cancelling and opening business categories, promotion
 * subscriptions, and the reputation lists with a fine appeal. Every test starts on that owner's
 * workbench through myWorkbench, acts through dialogs found with shown, and checks the shared
 * server tables through rows. row lays a list out before searching it and matches by substring,
 * unlike the exact-text helpers in the sibling tests. Payment flows are polled with single idle
 * steps, because the failure toast arrives some time after the confirm tap.
 */
package com.drarolix.lkhuimeiapp.merchantmoney

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.activity.CommissionWithdrawalsActivity
import com.drarolix.lkhuimeiapp.ui.activity.RechargeActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.ManagementClassActivity
import com.drarolix.lkhuimeiapp.ui.business.reputation.FineAppealActivity
import com.drarolix.lkhuimeiapp.ui.business.reputation.FineAppealRecordActivity
import com.drarolix.lkhuimeiapp.ui.business.reputation.ReputationSystemActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsPropertyActivity
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.lzj.pass.dialog.PayPassDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Asset center (withdraw), business categories (cancel / open by payment) and reputation (lists, appeal),
 * as merchant 13800003200 of shop 3200 (seed rows of its own, so shop 1's money stays as it is).
 */
class MerchantMoneyTest : MerchantDataTest() {

    private fun myWorkbench(): BusinessMainActivity {
        // Login comes before the flag and the build, so the workbench loads shop 3200's data. The
        // closing idle lets those first requests settle before the activity is used.
        login("13800003200")
        AppData.setBusinessMainPage(true)
        return Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Earlier dialogs of the same type stay in the shown list, so only the last one still showing
     * is taken. If none is showing, last throws NoSuchElementException.
     */
    private inline fun <reified T> shown(): T = ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T

    /**
     * This flattens the tree into its TextViews in depth-first order, with no filter, for callers
     * to test.
     */
    private fun texts(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull(v as? TextView)

    /** The row of the list showing this text (the list laid out first). */
    private fun row(rv: RecyclerView, text: String): View {
        // AT_MOST lets the list take its content height, up to 2000 pixels. The list is then laid
        // out at exactly that height, so every row that fits is created.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 360, rv.measuredHeight)
        // The match is on a substring, so a label that only contains the text is enough, and the
        // first such row wins.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { r -> texts(r).any { it.text.contains(text) } }
    }

    @Test
    fun withdrawBalanceToBankCard() {
        val assets = openMenu(myWorkbench(), 207, BusinessStatisticsPropertyActivity::class.java)
        assets.get().findViewById<View>(R.id.btn_screen_right).performClick()   // 余额 tab: 提现
        val withdraw = open(assets.get(), CommissionWithdrawalsActivity::class.java).get()
        val money = rows("shops", "shop_id", "3200").single().get("shop_money").asDouble   // 900, less a category paid for
        // Formatting the Double as "$money" gives a decimal form such as "600.0", so the screen
        // must show the balance with its fraction.
        assertEquals("$money", withdraw.findViewById<TextView>(R.id.tv_sum).text.toString())
        assertEquals("工商银行(3200)", withdraw.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        withdraw.findViewById<EditText>(R.id.et_sum).setText("300")
        withdraw.findViewById<View>(R.id.commit_btn).performClick()
        idle()
        "123456".forEach { shown<PayPassDialog>().payViewPass.press(it.toString()) }
        idle()
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast())
        val log = rows("walletlogs", "user_id", "3200").single()
        assertEquals("3200", log.get("mybank_id").asString)
        assertEquals(300.0, log.get("log_num").asDouble, 0.0)
        // A delta of 0.0 asks for an exact drop of 300 from the balance read before the
        // withdrawal.
        assertEquals(money - 300, rows("shops", "shop_id", "3200").single().get("shop_money").asDouble, 0.0)
        // the asset screen reloads its balance records and lists the withdrawal
        idle()
        val list = assets.get().getShowFragment()!!.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // A withdrawal shows as a negative amount in the reloaded records list, here "-300.0".
        assertEquals("-300.0", row(list, "提现").findViewById<TextView>(R.id.tv_money).text.toString())
    }

    @Test
    fun bondRechargeByAlipayIsNotPaid() {
        val assets = openMenu(myWorkbench(), 207, BusinessStatisticsPropertyActivity::class.java)
        val tabs = assets.get().findViewById<RecyclerView>(R.id.mRecyclerView_tab)
        // Scrolling first makes the bond tab a laid-out child, so row can find it.
        tabs.scrollToPosition(1)
        row(tabs, "店铺保证金").performClick()
        idle()
        assets.get().findViewById<View>(R.id.btn_add).performClick()
        val recharge = open(assets.get(), RechargeActivity::class.java).get()
        recharge.findViewById<EditText>(R.id.et_sum).setText("500")
        recharge.findViewById<View>(R.id.comit_btn).performClick()
        idle()
        // bshop_addBond makes the unpaid payment the pay choices pay for
        val bond = rows("payments", "shop_id", "3200").single()
        assertEquals(500.0, bond.get("log_num").asDouble, 0.0)
        // The Alipay package is registered before 支付宝 is chosen, so the flow finds the app
        // installed.
        installAlipay()
        val pay = shown<PayTypeDialog>()
        row(pay.findViewById(R.id.mRecyclerView), "支付宝").performClick()
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The Alipay payment is tied to the bond payment by join_id.
        val ali = rows("payments", "join_id", bond.get("payment_id").asString).single()
        assertEquals("6", ali.get("payment_type").asString)
        // This steps one idle at a time, up to 80 times, and stops stepping once the failure toast
        // has appeared.
        repeat(80) { if (ShadowToast.getTextOfLatestToast() != "支付失败") idle(1) }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // A failed payment leaves the stored bond as it was.
        assertEquals("600", rows("shops", "shop_id", "3200").single().get("shop_bond").asString)
        assertTrue(!recharge.isFinishing)
    }

    /**
     * Adds a package record under Alipay's package name to Robolectric's package manager, so the
     * app counts as installed.
     */
    private fun installAlipay() = shadowOf(TApp.context.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.eg.android.AlipayGphone"; signatures = arrayOf(Signature(ByteArray(8))) })

    @Test
    fun cancelCategoryAndSubscriptionOpenGoesToPayment() {
        val screen = openMenu(myWorkbench(), 209, ManagementClassActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val open = row(list, "山水画")
        // "取消" on the row means the category is currently open for the shop.
        assertEquals("取消", open.findViewById<TextView>(R.id.tv_open).text.toString())
        open.performClick()
        shown<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Confirming the cancel removes the shop's only openclass row, so the list for shop 3200
        // is empty.
        assertTrue(rows("openclass", "shop_id", "3200").isEmpty())
        assertEquals("去开通>", row(list, "山水画").findViewById<TextView>(R.id.tv_open).text.toString())

        // opening 茶具 (￥100) goes to the payment; Alipay's stand-in answers not paid
        installAlipay()
        row(list, "茶具").performClick()
        shown<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val pay = shown<PayTypeDialog>()
        row(pay.findViewById(R.id.mRecyclerView), "支付宝").performClick()
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Rows can share this join_id, so the payment is also filtered by user, and single
        // requires exactly one match.
        val payment = rows("payments", "join_id", "21").single { it.get("user_id").asString == "3200" }
        assertEquals("4", payment.get("payment_type").asString)
        repeat(80) { if (ShadowToast.getTextOfLatestToast() != "支付失败") idle(1) }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The failed Alipay payment must not open the category.
        assertTrue(rows("openclass", "shop_id", "3200").isEmpty())
        // paid from the shop's balance, 茶具 opens
        row(pay.findViewById(R.id.mRecyclerView), "可用余额").performClick()
        pay.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        "123456".forEach { shown<PayPassDialog>().payViewPass.press(it.toString()) }
        idle()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals("取消", row(list, "茶具").findViewById<TextView>(R.id.tv_open).text.toString())

        // the promotion subscriptions (金刚区推广): cancel 新人专享
        row(screen.findViewById(R.id.mRecyclerView_menu), "金刚区推广").performClick()
        row(list, "新人专享").also { assertEquals("取消", it.findViewById<TextView>(R.id.tv_open).text.toString()) }.performClick()
        shown<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Cancelling sets the subscription's extensionZt to "0" on the extlogs row instead of
        // deleting the row.
        assertEquals("0", rows("extlogs", "id", "3200").single().get("extensionZt").asString)
        assertEquals("去开通>", row(list, "新人专享").findViewById<TextView>(R.id.tv_open).text.toString())
    }

    @Test
    fun reputationListsAndFineAppeal() {
        val screen = openMenu(myWorkbench(), 210, ReputationSystemActivity::class.java)
        val pager = screen.get().findViewById<ViewPager>(R.id.mViewPager)
        // Every page the pager has attached is searched. runCatching turns a page without the text
        // into null, and firstNotNullOf fails only if no attached page has it.
        fun rowOf(text: String) = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.mRecyclerView) }
            .firstNotNullOf { rv -> runCatching { row(rv, text) }.getOrNull() }
        assertEquals("回复买家超时，扣除2信誉积分。", rowOf("回复买家超时").findViewById<TextView>(R.id.tv_name).text.toString())
        // Moving to the second page loads the fines list, so the fine rows exist before they are
        // searched.
        pager.currentItem = 1
        idle()
        val fine = rowOf("物流单号无效")
        assertTrue(texts(fine).any { it.text == "￥200" })
        fine.findViewById<View>(R.id.btn_appeal).performClick()
        val appeal = open(screen.get(), FineAppealActivity::class.java).get()
        appeal.findViewById<EditText>(R.id.mContentEdit).setText("单号有效，已附物流截图")
        appeal.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        // The stored appeal is found by the fine's id, and single shows exactly one was made.
        val stored = rows("appeals", "fine_id", "3200").single()
        assertEquals("3200", stored.get("shop_id").asString)
        assertEquals("单号有效，已附物流截图", stored.get("appeal_certificate_name").asString)
        assertTrue(appeal.isFinishing)

        // The fine row is looked up again after returning from the appeal, so the tap goes to the
        // current list row.
        rowOf("物流单号无效").findViewById<View>(R.id.btn_appeal_record).performClick()
        val records = open(screen.get(), FineAppealRecordActivity::class.java).get()
        val rec = row(records.findViewById(R.id.mRecyclerView), "单号有效，已附物流截图")
        assertEquals("待审核", rec.findViewById<TextView>(R.id.id_tv_state).text.toString())
    }
}

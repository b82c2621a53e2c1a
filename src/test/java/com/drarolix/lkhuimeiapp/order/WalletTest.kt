/*
 * Tests for the wallet's money flows: a WeChat recharge, and the withdrawal screen reached from
 * either the balance button or the commission button. wallet() logs in as user 1 and opens
 * MyWalletActivity. withdraw() drives the shared path of opening the withdrawal screen, picking
 * the first card from the bank dialog, typing a sum and committing. A test sets up the user's row
 * on the fake server first, such as the real-name flag or the commission, so the same commit shows
 * different outcomes. WeChat answers are simulated by calling BaseWxActivity.onWxResp directly
 * with a PayResp of the wanted error code.
 */
package com.drarolix.lkhuimeiapp.order

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.activity.AddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.CommissionWithdrawalsActivity
import com.drarolix.lkhuimeiapp.ui.activity.FillInfoAddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.GetCodeAddBankActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyWalletActivity
import com.drarolix.lkhuimeiapp.ui.activity.RechargeActivity
import com.drarolix.lkhuimeiapp.ui.activity.UnbindBankActivity
import com.drarolix.lkhuimeiapp.ui.setting.AuthenticationActivity
import com.drarolix.lkhuimeiapp.ui.setting.BindingActivity
import com.drarolix.lkhuimeiapp.wallet.ownUser
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WalletTest : AppTest() {

    /**
     * Tests change fields on the row this returns, so a change has to reach the server's user 1.
     */
    private fun buyer(): JsonObject = server.rows("users").first { it("user_id") == "1" }

    private fun wallet(): MyWalletActivity {
        login()
        return launch(MyWalletActivity::class.java) { MyWalletActivity.start(it, 0) }
    }


    /** WeChat recharge: the server makes the prepay order; only WeChat's answer 0 counts as paid. */
    @Test
    fun rechargeWithWeChat() {
        val screen = wallet()
        // Registers a package named com.tencent.mm with the package manager, so the app's check
        // for an installed WeChat passes and the WeChat option can be used.
        shadowOf(TApp.context.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(android.content.pm.Signature(ByteArray(8))) })
        screen.findViewById<View>(R.id.btn_recharge).performClick()
        val recharge = next(screen, RechargeActivity::class.java)
        // Tapping a preset amount fills et_sum. The value is passed through Double so that "100",
        // "100.0" and "100.00" all compare as "100.0".
        clickRow(recharge.findViewById<RecyclerView>(R.id.recycler_view))
        assertEquals("100.0", recharge.findViewById<EditText>(R.id.et_sum).text.toString().let { it.toDouble().toString() })
        recharge.findViewById<View>(R.id.btn_wechat).performClick()
        recharge.findViewById<View>(R.id.comit_btn).performClick()
        idle()
        // The recharge must have created a payments row for the chosen amount before any WeChat
        // answer arrives.
        assertEquals("100.0", server.rows("payments").last()("payment_num")!!.toDouble().toString())

        // A cancel answer (-2) must leave the recharge screen open; only the success answer after
        // it closes the screen.
        BaseWxActivity.onWxResp(PayResp().apply { errCode = -2 })
        assertFalse(recharge.isFinishing)
        BaseWxActivity.onWxResp(PayResp().apply { errCode = 0 })
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
        assertTrue(recharge.isFinishing)
    }

    /** From the wallet's withdrawal button, picks the first bank card, types the sum and commits. */
    private fun withdraw(screen: android.app.Activity, button: Int, sum: String): CommissionWithdrawalsActivity {
        screen.findViewById<View>(button).performClick()
        val withdraw = next(screen, CommissionWithdrawalsActivity::class.java)
        withdraw.findViewById<View>(R.id.tv_bank_name).performClick()
        // The bank list dialog appears only after the looper runs, so idle() must come before the
        // dialog is looked up.
        idle()
        clickRow(lastDialog<android.app.Dialog>().window!!.decorView)
        withdraw.findViewById<EditText>(R.id.et_sum).setText(sum)
        withdraw.findViewById<View>(R.id.commit_btn).performClick()
        return withdraw
    }

    @Test
    fun withdrawNeedsRealName() {
        // With the attestation field removed, user 1 counts as not real-name verified, so the
        // commit must be refused.
        buyer().remove("user_realname_attestation")
        val withdraw = withdraw(wallet(), R.id.btn_withdrawal, "100")
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast())
        // The refusal also starts the real-name screen from the withdrawal activity.
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(withdraw).nextStartedActivity.component!!.className)
    }

    /** A commission withdrawal is checked against and taken from the commission; the balance stays. */
    @Test
    fun withdrawCommission() {
        // The card belongs to user 9216, so the bank dialog in withdraw() has a row to pick.
        seed("banks", "mybank_id", JsonObject().apply {
            mapOf("mybank_id" to "9216", "user_id" to "9216", "mybank_man" to "钱九二一六", "mybank_code" to "6222020000009216", "bank_name" to "工商银行", "mybank_type" to "1")
                .forEach { addProperty(it.key, it.value) }
        })
        // The later balance check expects this 100 to stay unchanged after the withdrawal.
        ownUser("9216", "100")
        // Commission 80 is the amount the withdrawal is checked against, and attestation 2 lets
        // the commit pass the real-name check.
        server.rows("users").first { it("user_id") == "9216" }.apply { addProperty("user_commission", "80"); addProperty("user_realname_attestation", "2") }
        withdraw(launch(MyWalletActivity::class.java) { MyWalletActivity.start(it, 0) }, R.id.btn_withdrawal_commission, "30")
        idle()
        // The commit asks for the pay password, and only after that does the request reach the
        // server.
        enterPayPassword("123456")
        idle()
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast())
        val user = server.rows("users").first { it("user_id") == "9216" }
        // The withdrawn 30 is taken from the commission, 80 − 30 = 50, while user_money stays at
        // 100.
        assertEquals(50.0, user("user_commission")!!.toDouble(), 0.0)
        assertEquals("100", user("user_money"))
    }


}

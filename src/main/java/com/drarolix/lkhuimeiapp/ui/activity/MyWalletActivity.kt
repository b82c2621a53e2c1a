/*
 * Wallet screen. The header shows balance and commission, and a list fragment shows the log. The
 * fragment reports each load back through onDataChangeListener, which fills the header. A
 * successful recharge, opened for a result, makes the fragment reload.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogListBean
import com.drarolix.lkhuimeiapp.ui.fragment.WalletListFragment

/**
 * 我的钱包：余额、佣金，充值、提现和收支明细
 */
class MyWalletActivity : BaseActivity() {

    companion object {
        /**
         * Matched in onActivityResult to tell the recharge result apart from others.
         */
        private const val REQUEST_CODE_RECHARGE = 41

        /**
         * type is the wallet log type the list loads (0 = all).
         */
        fun start(context: Context, type: Int = 0) {
            context.startActivity(Intent(context, MyWalletActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type))
        }
    }

    /**
     * Kept so onActivityResult can ask the same fragment to reload.
     */
    private var mFragment: WalletListFragment? = null

    override fun layoutId(): Int = R.layout.activity_my_wallet

    override fun initData() {
    }

    override fun initView() {
        setTitle("我的钱包")
        mFragment = WalletListFragment.getInstance(intent.getIntExtra(Constants.BUNDLE_TYPE, 0)).apply {
            // The first page of each load carries the user's current balances.
            onDataChangeListener = { setWalletUI(it) }
        }
        // The !! cannot fail here because mFragment was assigned just above.
        addFragment(R.id.fl_content, mFragment!!)
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.btn_recharge).setOnClickListener {
            RechargeActivity.start(mContext, 0, false, REQUEST_CODE_RECHARGE)
        }
        findViewById<View>(R.id.btn_withdrawal).setOnClickListener {
            CommissionWithdrawalsActivity.start(mContext, CommissionWithdrawalsActivity.TYPE_BALANCE)
        }
        findViewById<View>(R.id.btn_withdrawal_commission).setOnClickListener {
            CommissionWithdrawalsActivity.start(mContext, CommissionWithdrawalsActivity.TYPE_COMMISSION)
        }
    }

    override fun start() {
    }

    private fun setWalletUI(data: IntegralLogListBean) {
        // Data without userInfo leaves the header as it was.
        val user = data.userInfo ?: return
        // A missing amount is shown as "0".
        findViewById<TextView>(R.id.tv_balance).text = user.user_money ?: "0"
        findViewById<TextView>(R.id.tv_commission).text = user.user_commission ?: "0"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finished recharge changes the balance, so the list and header reload.
        if (requestCode == REQUEST_CODE_RECHARGE && resultCode == Activity.RESULT_OK) {
            mFragment?.refreshData()
        }
    }
}

/*
 * Hosts the address list fragment and adds a button that opens the add-address screen. A caller
 * starts it with a mode, manage or select, carried as an intent extra. initData reads that mode
 * and getFragment passes it into the fragment. When a result for the add-address request code
 * comes back OK, the fragment is told to refresh its data.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.AddressListFragment

/** 地址管理页，实际内容在 AddressListFragment 中实现 */
class AddressListActivity : BaseFragmentActivity<AddressListFragment>(), View.OnClickListener {

    companion object {
        const val TYPE_MANAGE = 0
        const val TYPE_SELECT = 1
        const val REQUESTCODE_ADD_ADDRESS = 15
        /**
         * The context must be an Activity because the screen is started for a result. type
         * defaults to manage and requestCode to 0.
         */
        fun start(context: Context, type: Int = TYPE_MANAGE, requestCode: Int = 0) {
            (context as Activity).startActivityForResult(
                Intent(context, AddressListActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type),
                requestCode
            )
        }
    }

    var type = TYPE_MANAGE

    override fun layoutId(): Int = R.layout.activity_address_list

    override fun initData() {
        type = intent.getIntExtra(Constants.BUNDLE_TYPE, type)
    }

    override fun initView() {
        super.initView()
        title = "地址管理"
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)
    }

    override fun start() {

    }

    override fun getFragment(): AddressListFragment {
        return AddressListFragment.getInstance(type)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_address -> {
                AddAddressActivity.start(mContext)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or a cancelled result leave the list as it is, and a null fragment
        // is skipped.
        if (requestCode == REQUESTCODE_ADD_ADDRESS && resultCode == RESULT_OK) {
            mFragment?.refreshData()
        }
    }
}

/*
 * Shows the permission functions of one sub-account as a list of switches, with the sub-account
 * chosen by the sub_id passed in the intent. The list is fetched again on every resume. Flipping a
 * switch toggles the bean first and then sends the toggle request. If the request fails, the bean
 * is toggled back and its row redrawn, so the switch again matches the stored state.
 */
package com.drarolix.lkhuimeiapp.ui.sub_account

import android.content.Context
import android.content.Intent
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.FunctionBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService

class SubAccountPermissionActivity : BaseActivity() {
    var sub_id: String? = null
    var mAdapter: BaseAdapter<FunctionBean>? = null
    override fun layoutId(): Int = R.layout.activity_sub_account_permission

    override fun initData() {
        // This is null if the extra is missing, and that null is then sent as sub_id in both
        // requests.
        sub_id = intent.getStringExtra(Constants.BUNDLE_ID)
    }

    override fun initView() {
        setTitle("子账号权限开关")
        mAdapter = object : BaseAdapter<FunctionBean>(R.layout.layout_setting_push_item) {
            override fun convert(holder: BaseViewHolder, item: FunctionBean) {
                val sw = holder.setText(com.netease.nim.uikit.R.id.tv_title, item.function_name)
                    .getView<Switch>(R.id.sw)
                // The old listener is cleared before setting isChecked, so rebinding a recycled
                // view does not fire the previous row's listener and send an unwanted toggle.
                sw.setOnCheckedChangeListener(null)
                sw.isChecked = "1" == item.isOpen
                sw.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (("1" == item.isOpen) == isChecked) return@setOnCheckedChangeListener
                    // The bean is flipped before the request. The error listener depends on this,
                    // because toggling it again restores the original value.
                    item.toggle()
                    // The position is captured now, so the rollback redraws the same row.
                    toggleShopLiveSubJur(holder.layoutPosition, item)
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, replacing the adapter's list with the latest functionList.
        requestService(
            getService().getShopLiveSubFunction(
                HttpBody.getBody()
                    .add("sub_id", sub_id)
                    .toJson()
            ),
            successListener = {
                mAdapter?.setList(it?.functionList)
            }
        )
    }

    override fun start() {
    }

    private fun toggleShopLiveSubJur(position: Int, item: FunctionBean) {
        requestService(
            getService().toggleShopLiveSubJur(
                HttpBody.getBody()
                    .add("sub_id", sub_id)
                    .add("function_id", item.function_id)
                    .toJson()
            ),
            successListener = {},
            errorListener = { _, m ->
                item.toggle()
                mAdapter?.notifyItemChanged(position)
            }
        )
    }

    companion object {
        fun start(context: Context, id: String) {
            context.startActivity(
                Intent(context, SubAccountPermissionActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, id)
            )
        }
    }
}

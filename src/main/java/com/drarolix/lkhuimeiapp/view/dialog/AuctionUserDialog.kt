/*
 * Shows auction user records in a bottom list dialog built on BottomListDialog, with
 * AuctionUserAdapter drawing the rows. The dialog starts with an empty list, and the caller fills
 * it later through setList. initView sets the title and button text, then hides the confirm
 * button.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.AuctionUserBean
import com.drarolix.lkhuimeiapp.ui.adapter.AuctionUserAdapter
import com.drarolix.lkhuimeiapp.visible

class AuctionUserDialog(private val mActivity: BaseActivity) : BottomListDialog<AuctionUserBean>(mActivity) {

    override fun initAdapter(): BaseAdapter<AuctionUserBean> {
      return  AuctionUserAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "竞拍记录"
        findViewById<TextView>(R.id.btn_confirm).text = "知道了"
        findViewById<TextView>(R.id.btn_confirm).visible(false)
    }

    override fun getMActivity(): BaseActivity {
        return mActivity
    }


    /**
     * Returns a new empty list each time, so no rows show until setList is called.
     */
    override fun getList(): MutableList<AuctionUserBean> {
        return ArrayList()
    }

    override fun onConfirmClick(view: View) {
        dismiss()
    }

    /**
     * If mAdapter has not been created yet, the safe call drops the list without an error. Call
     * this after the base class has built the adapter.
     */
    fun setList(list:List<AuctionUserBean>){
        mAdapter?.setList(list)
    }

    override fun show() {
        super.show()
    }

    companion object {


    }
}

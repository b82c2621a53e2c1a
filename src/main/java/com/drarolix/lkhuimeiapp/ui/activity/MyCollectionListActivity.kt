/*
 * Hosts a collection-list fragment and adds a manage mode in which items can be selected, all
 * selected at once, and deleted through a network request. The fragment reports back through two
 * callbacks. One reports item selection changes, which drive the select-all icon. The other
 * reports data changes, which drive the count text. The shared mCurrentIsManager flag must be
 * followed by setManage and setIsManage after every change, so the button label, edit bar and
 * fragment stay in step.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.CollectionBean
import com.drarolix.lkhuimeiapp.net.requestDeleteGoodsCollections
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.ui.fragment.MyCollectionListFragment
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionListActivity : BaseFragmentActivity<MyCollectionListFragment>(),
    View.OnClickListener {

    override fun start() {

    }

    var mCurrentIsManager = false

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_my_collection
    }

    override fun initView() {
        super.initView()

        setTitle("收藏夹")

        btn_manage.setOnClickListener(this)

        btn_confirm.setOnClickListener(this)

        // Inverts the current all-selected state, so a partly selected list becomes fully
        // selected.
        btnSelect.setOnClickListener {
            getMFragment()?.setAllSelected(!isAllSelected())
        }

        // Because of the safe call, no count listener is attached if the fragment is null here.
        getMFragment()?.onDataChangeListener = {
            tv_num.text = "${it.collectionNum}件"
        }
    }

    override fun getFragment(): MyCollectionListFragment {
        return MyCollectionListFragment.getInstance().apply {

            // The callback receives whether every item is now selected.
            onItemStatusChangeListener = {
                updateAllSelectedUI(it)
            }
        }
    }

    fun updateAllSelectedUI(select: Boolean) {
        btnSelect.setDrawableRes(if (select) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal, 0)
    }

    fun isAllSelected(): Boolean {
        // A null fragment counts as not all selected, so the next tap selects everything.
        return getMFragment()?.isAllSelected() ?: false
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCollectionListActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_manage -> {
                mCurrentIsManager = !mCurrentIsManager

                setManage()

                getMFragment()?.setIsManage(mCurrentIsManager)

                if (mCurrentIsManager) {
                    // Manage mode always opens with nothing selected.
                    getMFragment()?.setAllSelected(false)
                }
            }
            R.id.btn_confirm -> {
                getMFragment()?.apply {

                    mAdapter?.data?.let {

                        // Keeps only beans whose isSelect is true; with 5 items and 2 selected, 2
                        // are sent.
                        val deleteList = mutableListOf<CollectionBean>().apply {
                            it.forEach { bean ->
                                if (bean.isSelect)
                                    add(bean)
                            }
                        }

                        // With an empty selection no request is sent and manage mode stays on.
                        if (deleteList.listIsNotEmpty()) {
                            requestDeleteGoodsCollections(deleteList) { updateDeleteUI() }

                        }
                    }
                }

            }
        }
    }

    private fun updateDeleteUI() {
        // Leaves manage mode only after the request callback fires.
        mCurrentIsManager = false
        getMFragment()?.deleteItem()
        setManage()
        getMFragment()?.setIsManage(mCurrentIsManager)
    }

    private fun setManage() {
        if (mCurrentIsManager) {
            btn_manage.text = "取消"
            layout_edit_operation.visibility = View.VISIBLE
        } else {
            btn_manage.text = "管理"
            layout_edit_operation.visibility = View.GONE
        }
    }
}

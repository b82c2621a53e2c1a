/*
 * Lets the user pick interest categories from two sources: a three-column grid filled from the
 * server's classList, and a flow of tap-to-toggle labels built from its recommendList. Both
 * sources record the choice on each ClassBean's isSelect flag, which onSubmit reads later. start()
 * triggers getList, and its response fills the grid and the labels. Submitting merges the selected
 * ids, requires at least three, and sends them comma-joined. The callback after a submit, and the
 * skip button, both open MainActivity and finish this screen.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_interest.*

class InterestActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InterestActivity::class.java))
        }
    }
    // Kept as a field because the labels are plain TextViews with no adapter, so onSubmit reads
    // their selections from these beans.
    var recommendList: List<ClassBean>? = null
    public var mAdapter: BaseAdapter<ClassBean>? = null
    override fun layoutId(): Int {
        return R.layout.activity_interest
    }

    override fun initView() {
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // Each cell shows the logo with 4-unit rounded corners, the name, and a checkbox that is
        // visible only while the item is selected.
        mAdapter = object : BaseAdapter<ClassBean>(R.layout.item_interest) {
            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                holder.loadImageFillet(R.id.iv_pic, item.class_logo, 4)
                        .setText(R.id.tv_name, item.class_name)
                        .setVisible(R.id.checkbox,item.isSelect)
                        .setOnClickListener {
                            // Toggling the flag and then notifying only this position rebinds the
                            // cell, so the checkbox visibility follows the new state.
                            item.isSelect = !item.isSelect
                            notifyItemChanged(holder.layoutPosition)
                        }
            }
        }
        mRecyclerView.adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()
        btn_confirm.setOnClickListener {
            onSubmit()
        }
        btn_go.setOnClickListener {
            toMain()
        }
    }

    private fun toMain() {
        MainActivity.start(mContext)
        finish()
    }

    override fun initData() {
    }

    override fun start() {
        getList()
    }

    /**
    `class_ids`: String, // 分类ID（多个分类ID用英文逗号「,」隔开）
     */
    private fun onSubmit() {
        // The contains checks keep an id only once when it is selected in both the grid and the
        // recommended labels.
        val list = ArrayList<String>()

        mAdapter?.data?.apply {
            for (bean in this) {
                if (bean.isSelect && !list.contains(bean.class_id)) {
                    list.add(bean.class_id!!)
                }
            }
        }
        recommendList?.apply {
            for (bean in this) {
                if (bean.isSelect && !list.contains(bean.class_id)) {
                    list.add(bean.class_id!!)
                }
            }
        }
        // Fewer than three distinct ids shows the "at least 3" toast and sends nothing.
        if (!listIsEmpty(list) && list.size >= 3) {
            val builder = StringBuilder()
            for (s in list) {
                builder.append(s).append(",")
            }
            // Every id is followed by a comma, so the last character is dropped, e.g. "3,7,9,"
            // becomes "3,7,9".
            val ids = builder.substring(0, builder.length - 1)
            Logger.d(ids)
            requestService(
                    this, RetrofitManager.getService().updateLikeProClass(HttpBody.getBody()
                    .add("class_ids", ids)
                    .toJson())
            ) {
                // Passed to requestService as its callback, so it navigates to main once the
                // request's response is handled.
                toMain()
            }
        } else {
            showToast(this,"至少选择3个")
        }
    }

    // Labels are appended in list order to flowLayout, one per recommended bean.
    private fun fillAutoSpacingLayout(list: List<ClassBean>) {
        for (info in list) {
            val flag = buildLabel(info)
            flowLayout.addView(flag)
        }
    }

    // Each label starts in the unselected style; every tap flips both its look and item.isSelect
    // together, so the two stay in step.
    private fun buildLabel(item: ClassBean): TextView {
        val tv = TextView(this)
        tv.text = item.class_name
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        tv.setPadding(dp2px(19f), dp2px(4f), dp2px(19f), dp2px(4f))
        tv.setBackgroundResource(R.drawable.artist_instroduce_bg)
        tv.setTextColor(ContextCompat.getColor(this.mContext, R.color.text_content))
        tv.setOnClickListener {
            val select = !item.isSelect
            if (select) {
                tv.setBackgroundResource(R.drawable.shape_bg_btn)
                tv.setTextColor(ContextCompat.getColor(this.mContext, R.color.white))
            } else {
                tv.setBackgroundResource(R.drawable.artist_instroduce_bg)
                tv.setTextColor(ContextCompat.getColor(this.mContext, R.color.text_content))
            }
            item.isSelect = select
        }
        return tv
    }

    private fun getList() {
        // The request body has no added fields, so the server decides which categories to return.
        requestService(
                this, RetrofitManager.getService().getLikeProClass(
                HttpBody.getBody()
                        .toJson()
        )
        ) { bean ->
            mAdapter?.setList(bean?.classList)
            // The recommended list is stored before labels are built from it, so onSubmit can
            // later find their selections.
            recommendList = bean?.recommendList
            recommendList?.apply {
                fillAutoSpacingLayout(this)
            }
        }
    }
}

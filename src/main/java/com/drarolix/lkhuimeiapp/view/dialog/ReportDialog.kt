/*
 * Shows a bottom dialog listing report reasons fetched from the server, lets the user tick exactly
 * one, and passes the chosen reason back on confirm. The constructor sets the layout and window
 * size and builds the list adapter through initView, so the adapter exists before any call to
 * show. Each show calls getList, which fetches reasons only while the list is still empty and
 * picks the goods or live endpoint from type. Tapping a row moves the single selection and reports
 * it to onTypeSelectListener, and the confirm button hands the selected item to onOkListener.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.listIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReportBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.showToast

/**
 * 选择举报类型
 */
class ReportDialog(val mActivity: BaseActivity, var type: Int = TYPE_GOODS) : Dialog(mActivity, R.style.dialog_default_style) {

    companion object {
        val TYPE_GOODS = 0
        val TYPE_LIVE = 1
    }

    var onOkListener: ((ReportBean) -> Unit)? = null
    @JvmName("setOnOkListenerFn") fun setOnOkListener(value: ((ReportBean) -> Unit)?) { onOkListener = value } // callers use the setter form
    var onTypeSelectListener: ((ReportBean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_report)
        window?.run {
            // Width -1 fills the screen width, and height is 70% of the screen height, so 2000 px
            // gives 1400 px. When the screen height is unknown, 600dp is used.
            setLayout(-1, DisplayManager.screenHeight?.times(0.7f)?.toInt()
                    ?: dp2px(600f))
            setGravity(Gravity.BOTTOM)
        }

        // Runs during construction, so the title reads type as it was passed in. A later change to
        // type only affects which endpoint getList calls.
        initView()
    }

    /**
     * Assigned in initView during init, so getList and the confirm click can always use it.
     */
    lateinit var mAdapter: BaseAdapter<ReportBean>

    override fun onStart() {
        super.onStart()
    }

    override fun show() {
        super.show()
        getList()
    }

    private fun initView() {
        if (type == TYPE_LIVE)
            findViewById<TextView>(R.id.tv_title).text="直播视频举报"
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // Walks the list in order and confirms the first ticked item. Row clicks keep at most
            // one item ticked.
            for (v in mAdapter.data) {
                if (v.isSelect) {
                    onOkListener?.invoke(v)
                    return@setOnClickListener
                }
            }
            showToast(mActivity, "请选择举报类型")
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.btn_close).setColorFilter(Color.parseColor("#999999"))
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        mAdapter = object : BaseAdapter<ReportBean>(R.layout.item_report_reason2) {
            override fun convert(holder: BaseViewHolder, item: ReportBean) {
                holder.setText(R.id.tv_name, item.report_name)
                        .setGone(R.id.icon, true)
                        .setImageResource(R.id.iv_selected, if (item.isSelect) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal)

                // Clears every flag before setting this one, so only one reason stays ticked.
                // notifyDataSetChanged then redraws every checkmark.
                holder.setOnClickListener {
                    for (v in data) {
                        v.isSelect = false
                    }
                    item.isSelect = true
                    notifyDataSetChanged()
                    onTypeSelectListener?.invoke(item)
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    private fun getList() {
        // The list survives between shows, so reasons load only once per dialog. If the server
        // returned nothing, the next show fetches again.
        if (listIsEmpty(mAdapter.data)) {
            // A type other than the two constants sends no request.
            when (type) {
                TYPE_GOODS ->
                    mActivity.requestService(RetrofitManager.service.getReportList(HttpBody.getBody()
                                    .toJson())
                    ) {
                        mAdapter.setList(it?.reportList)
                    }
                TYPE_LIVE ->
                    mActivity.requestService(RetrofitManager.service.getLiveReportList(HttpBody.getBody()
                                    .toJson())
                    ) {
                        mAdapter.setList(it?.reportsList)
                    }
            }
        }
    }


}
